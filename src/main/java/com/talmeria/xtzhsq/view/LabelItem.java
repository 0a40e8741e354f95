/*
 * Shows one tappable label inside a LabelSelector as a single-line text view inflated from a
 * layout. Each item stores its own selection state in colorType (0 normal, 1 selected). On
 * touch-up it updates that state in single or multi mode and repaints every sibling the selector
 * holds. It then gives the selector the new list of selected items. The selector's listeners are
 * called for each item whose state is set, so the item must be built through the five-argument
 * constructor that links it to its selector.
 */
package com.talmeria.xtzhsq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvatra.xtzhsq.R;

import java.util.ArrayList;
import java.util.List;

// 自定义标签内容
public class LabelItem extends LinearLayout implements View.OnTouchListener {
	/**
	 * Copied from the selector when the item is built: 0 toggles one item and clears the rest, 1
	 * allows up to MaxNumber items. Any other value only repaints.
	 */
	private int type = 0;           //默认单选
	public String key = "";			//文本
	public String values = "";		//键值
	private TextView textView;      //文本域
	/**
	 * Selection reads only this value; the text view's selected flag and colors are set from it
	 * each time an item is repainted.
	 */
	private int colorType = 0;      //默认标签颜色
	private int backgroundColor=0;  //背景色
	private LabelSelector labelLayout;
	private Context context;
	private int MaxNumber; // 最大标签个数
	/**
	 * Both lists are rebuilt on every touch, so they never hold state from one tap to the next.
	 */
	private List<LabelItem> selectItemArray;// 选择的标签
	private List<LabelItem> allItemArray;

	public LabelItem(Context context) {
		super(context);
		init(context);
	}

	public LabelItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * The context stored here is the one setItemColor uses to look up text colors.
	 */
	public LabelItem(Context context, LabelSelector labelSlctor, int backgroundcolorType, int type, int maxNumber) {
		super(context);
		init(context);
		this.labelLayout = labelSlctor;
		this.type = type;
		this.MaxNumber = maxNumber;
		this.backgroundColor = backgroundcolorType;
		this.context = context;
	}

	/**
	 * The touch listener is set on the inner text view, not on this layout, so the view passed to
	 * onTouch is the text view and its id is what the code matches.
	 */
	public void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.labelitem, this, true);
		textView = (TextView) findViewById(R.id.textView);
		textView.setOnTouchListener(this);
		// 不换行显示，单行显示
		textView.setSingleLine(true);
	}

	/**
	 * Only ACTION_UP changes state. Returning false leaves the event unconsumed, and any exception
	 * is printed rather than passed on.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The list is fetched again on every tap because setLabelList replaces the selector's
		// list.
		allItemArray = labelLayout.getAllItemArray();
		selectItemArray = new ArrayList<LabelItem>();
		try {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				switch (type) {
				case 0: // 单选
					setSingleColorType(v);
					break;
				case 1: // 多选
					SetMultiSelectColorType();
					break;
				}

				// After the mode-specific update, every item is repainted from its colorType.
				// Items in state 1 are collected in display order, and the list, empty when none
				// is selected, is handed to the selector.
				for (int i = 0; i < allItemArray.size(); i++) {
					LabelItem p = allItemArray.get(i);
					p.setItemColor(backgroundColor);
					p.setItemBackGroundColor(backgroundColor);
					//判断是否selected, 1为被选中（状态）1，0为正常状态
					if (p.getColorType() == 1) {
						selectItemArray.add(p);
					}
				}
				labelLayout.setSelectItemArray(selectItemArray);
			}
		} catch (Exception e) {
			System.out.println("有异常");
			System.out.println(e.toString());
		}
		return false;
	}

	/**
	 * The tapped item is found by comparing ids, since the selector gives each item and its text
	 * view the same odd id. For example, with A, B, C and B selected, a tap on C sets A and B to 0
	 * and fires the deselect listener for each, then sets C to 1 and fires the select listener. A
	 * second tap on C sets it back to 0. Unselected items also get the deselect callback on every
	 * tap.
	 */
	private void setSingleColorType(View v) {
		// 将原来的标签变为未选中状态
		for (int i = 0; i < allItemArray.size(); i++) {
			if (allItemArray.get(i).getId() == v.getId()) {
				switch (allItemArray.get(i).getColorType()) {
				case 0:
					this.requestFocus();
					allItemArray.get(i).setColorType(1);
					if (labelLayout.getLabelSelectedListener() != null) {
						labelLayout.getLabelSelectedListener().onSelect(this);
					}
					break;
				case 1:
					allItemArray.get(i).setColorType(0);
					if (labelLayout.getLabelDisselectedListener() != null) {
						labelLayout.getLabelDisselectedListener().onSelect(this);
					}
					break;
				}
			} else {
				allItemArray.get(i).setColorType(0);
				if (labelLayout.getLabelDisselectedListener() != null) {
					labelLayout.getLabelDisselectedListener().onSelect(allItemArray.get(i));
				}
			}
		}
	}

	/**
	 * t is the number selected plus one, which is the count if this item were added. With
	 * MaxNumber 3 and three selected, t is 4: a selected item is then turned off, and an
	 * unselected one only shows the toast. With two selected, t is 3, so this item toggles. The
	 * select listener runs before colorType becomes 1, so it still sees this item as unselected.
	 */
	private void SetMultiSelectColorType() {
		int t = 1;
		for (int i = 0; i < allItemArray.size(); i++) {
			if (allItemArray.get(i).getColorType() == 1) {
				t++;
			}
		}
		if (t > MaxNumber) {
			if (colorType == 1) {
				colorType = 0;
				labelLayout.getLabelDisselectedListener().onSelect(this);
			} else {
				Toast.makeText(this.getContext(), "最多可以选择" + MaxNumber + "个", Toast.LENGTH_SHORT).show();
			}
		} else {
			if (colorType == 0) {
				this.requestFocus();
				labelLayout.getLabelSelectedListener().onSelect(this);
				colorType = 1;
			} else {
				colorType = 0;
				labelLayout.getLabelDisselectedListener().onSelect(this);
			}
		}
	}

	/*******************************************************************************
	 * description:设置标签颜色，colorType为0时为未选中状态，1时为选中状态
	 * @param backgroundcolorType  背景色
	*************************************************************************/
	public void setItemColor(int backgroundcolorType) {
		this.backgroundColor=backgroundcolorType;
		if(colorType==1){
			textView.setSelected(true);  
		}else{
			textView.setSelected(false);  
		}
		switch (backgroundcolorType) {
			case 1:
				if (colorType == 1){
					textView.setTextColor(context.getResources().getColor(R.color.textColor_select1));
				}else{
					textView.setTextColor(context.getResources().getColor(R.color.textColor_default1));
				}
				break;
			case 2:
				if (colorType == 1){
					textView.setTextColor(context.getResources().getColor(R.color.textColor_select2));
				}else{
					textView.setTextColor(context.getResources().getColor(R.color.textColor_default2));
				}
				break;
			default:
				if (colorType == 1){
					textView.setTextColor(context.getResources().getColor(R.color.textColor_select));
				}else{
					textView.setTextColor(context.getResources().getColor(R.color.textColor_default));
				}
				break;
		}
	}
	
	
	//带边框的边框
	public void setItemBorder(int backgroundcolorType){
		this.backgroundColor=backgroundcolorType;
		if(colorType==1){
			textView.setSelected(true);
		}else{
			textView.setSelected(false);
		}

		switch (backgroundcolorType) {
		case 1:
			textView.setBackgroundResource(R.drawable.checkable_background_1);
			break;
		case 2:
			textView.setBackgroundResource(R.drawable.checkable_background_secondary2);
			break;
		default:
			textView.setBackgroundResource(R.drawable.checkable_background_secondary);
			break;
	}
		
	}
	
	/**
	 * Called on every item at each tap and at build time, so the drawable always follows the
	 * current colorType through the selected flag.
	 */
	public void setItemBackGroundColor(int backgroundcolorType){
		this.backgroundColor=backgroundcolorType;
		if(colorType==1){
			textView.setSelected(true);
		}else{
			textView.setSelected(false);
		}
		switch (backgroundcolorType) {
		case 1:
			textView.setBackgroundResource(R.drawable.checkable_background_1);
			break;
		case 2:
			textView.setBackgroundResource(R.drawable.checkable_background_secondary2);
			break;
		default:
			textView.setBackgroundResource(R.drawable.checkable_background_secondary);
			break;
	    }
	}
	

	/*******************************************************************************
	 * description:设置文本及其ID
	 * @param textview 文本
	 * @param id ID
	*************************************************************************/
	public void setTextView(String textview, int id) {
		// The selector passes the same id it gives the item itself, which setSingleColorType
		// depends on to find the tapped item.
		this.textView.setId(id);
		this.textView.setText(textview);
		this.key = textview;
	}

	/*******************************************************************************
	 * description:获取标签颜色状态
	 * @return 标签颜色状态
	*************************************************************************/
	public int getColorType() {
		return colorType;
	}

	/*******************************************************************************
	 * description:设置标签颜色状态
	 * @param colorType 标签颜色状态
	*************************************************************************/
	public void setColorType(int colorType) {
		this.colorType = colorType;
	}

	/*******************************************************************************
	 * description:获取标签类型
	 * @return 标签类型
	*************************************************************************/
	public int getType() {
		return type;
	}

	/*******************************************************************************
	 * description:设置标签类型
	 * @param type 标签类型(单选or多选)
	*************************************************************************/
	public void setType(int type) {
		this.type = type;
	}

	/*******************************************************************************
	 * description:获取标签文本
	 * @return 标签文本
	*************************************************************************/
	public String getKey() {
		return key;
	}

	/*******************************************************************************
	 * description:设置标签文本
	 * @param key  标签文本
	*************************************************************************/
	public void setKey(String key) {
		this.key = key;
	}

	/*******************************************************************************
	 * description:获取键值
	 * @return 键值
	*************************************************************************/
	public String getValues() {
		return values;
	}

	/*******************************************************************************
	 * description:设置键值
	 * @param values 键值
	*************************************************************************/
	public void setValues(String values) {
		this.values = values;
	}

}
