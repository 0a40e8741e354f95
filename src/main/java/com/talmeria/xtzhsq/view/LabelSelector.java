/*
 * Holds a group of selectable LabelItem tags built from a list of strings and tracks which are
 * selected. The selection type, maximum count and background type must be set before setLabelList,
 * because each item copies them when it is built. Taps are handled in LabelItem, which reads the
 * item list from here and writes the selected list back. Callers register select and deselect
 * listeners to follow changes and read the result through getSelectValue or getSingleValue.
 */
package com.talmeria.xtzhsq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.galnenor.android.scanner.view.LinearLayoutLabel;

import java.util.ArrayList;
import java.util.List;

public class LabelSelector extends LinearLayout {

	private Context context;        			// 上下文
	private LabelSelectedListener labelSelectedListener;
	private LabelDisselectedListener labelDisselectedListener;

	private List<LabelItem> AllItemArray;			//存放全部标签
	private List<LabelItem> selectItemArray;		//存放选中标签

	/**
	 * Values other than 0 and 1 give items that only repaint when tapped.
	 */
	private int type = 0; //是否为多选，默认为单选，1为多选(可多选)
	private int layoutType = 0;    			//使用何种布局，默认为0，为CustomLabel自定义布局（固定）
	/**
	 * Used only in multi-select mode, where an unselected item cannot be turned on once this many
	 * are selected.
	 */
	private int maxNumber = 5; 					// 最大允许选择的标签个数

	int backgroundcolorType = 0;          		// 背景色类型

	/**
	 * Both listener types have the same shape; an item passes itself on each selection or
	 * deselection.
	 */
	public interface LabelSelectedListener {
		void onSelect(LabelItem button);
	}

	public interface LabelDisselectedListener {
		void onSelect(LabelItem button);
	}

	public LabelSelector(Context context) {
		super(context);
	}

	public LabelSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LabelSelector(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	/*******************************************************************************
	 * <pre>
	 * description:设置标签内容
	 * @param context 当前资源内容
	 * @param labelsType 标签组
	*************************************************************************/
	public void setLabelList(Context context, List<String> labelsType) {
		// Old children are removed first, so calling this again replaces the whole label set and
		// clears the selection.
		this.removeAllViews();
		this.context = context;

		// The margins are raw pixel values, 5 on each side, and the same params object is passed
		// for every item.
		MarginLayoutParams lp = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = 5;
		lp.rightMargin = 5;
		lp.topMargin = 5;
		lp.bottomMargin = 5;

		// 0 wraps the labels in CustomLabel, 1 in a LinearLayoutLabel with its default
		// orientation, and any other value in a vertical LinearLayoutLabel.
		if (layoutType == 0) {//使用CustomLabel
			ViewGroup viewGroup = new CustomLabel(context);
			initView(labelsType, lp, viewGroup);
		} else if (layoutType == 1) {//按照LinearLayout布局显示
			ViewGroup viewGroup = new LinearLayoutLabel(context);
			initView(labelsType, lp, viewGroup);
		} else {//按照LinearLayout纵向显示
			LinearLayoutLabel view = new LinearLayoutLabel(context);
			view.setOrientation(LinearLayout.VERTICAL);
			initView(labelsType, lp, view);
		}
	}

	/*******************************************************************************
	 * <pre>
	 * description:布局初始化方法
	 * @param labelsType 标签内容
	 * @param lp 边距
	 * @param viewGroup viewgroup
	*************************************************************************/
	private void initView(List<String> labelsType, MarginLayoutParams lp, ViewGroup viewGroup) {

		// Fresh lists mean items from an earlier call are no longer seen by taps.
		AllItemArray = new ArrayList<LabelItem>();//全部标签
		selectItemArray = new ArrayList<LabelItem>();//选中标签


		if (labelsType != null && labelsType.size() > 0) {
			for (int i = 0; i < labelsType.size(); i++) {
					LabelItem item = new LabelItem(context, this, backgroundcolorType, getType(), getMaxNumber());
					item.setTextView(labelsType.get(i), i * 2 + 1);
					item.setItemColor(backgroundcolorType);
					item.setItemBackGroundColor(backgroundcolorType);
					// Ids are odd numbers from 1 (i=0 gives 1, i=2 gives 5), matching the id given
					// to the text view in setTextView.
					item.setId(i * 2 + 1);
					AllItemArray.add(item);
					viewGroup.addView(item, lp);
			}
		}
		this.addView(viewGroup);
	}


	/**
	 * Returns the last selected item in display order, or null when the list is null or empty. In
	 * single mode at most one item is selected.
	 */
	public LabelItem getSingleValue() {
		List<LabelItem> list = getSelectValue();
		LabelItem item = null;
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				item = list.get(i);
			}
		}
		return item;
	}

	/**
	 * Null until setLabelList has run. Every tap replaces it through setSelectItemArray with the
	 * items then selected, in display order, so it is empty when none is.
	 */
	public List<LabelItem> getSelectValue() {

		return selectItemArray;
	}


	public LabelSelectedListener getLabelSelectedListener() {
		return labelSelectedListener;
	}

	public void setLabelSelectedListener(LabelSelectedListener labelSelectedListener) {
		this.labelSelectedListener = labelSelectedListener;
	}

	public LabelDisselectedListener getLabelDisselectedListener() {
		return labelDisselectedListener;
	}

	public void setLabelDisselectedListener(LabelDisselectedListener labelDisselectedListener) {
		this.labelDisselectedListener = labelDisselectedListener;
	}

	public int getBackgroundcolorType() {
		return backgroundcolorType;
	}

	/*******************************************************************************
	 * <pre>
	 * description:设置标签背景色类型
	 * @param backgroundcolorType 标签背景色类型
	*************************************************************************/
	public void setBackgroundcolorType(int backgroundcolorType) {
		this.backgroundcolorType = backgroundcolorType;
	}

	/*******************************************************************************
	 * <pre>
	 * description:设置是否为多选
	 * @param type 是否为多选
	*************************************************************************/
	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public int getLayoutType() {
		return layoutType;
	}

	/*******************************************************************************
	 * <pre>
	 * description:设置布局类型
	 * @param labelType 布局类型
	*************************************************************************/
	public void setLayoutType(int labelType) {
		this.layoutType = labelType;
	}

	public int getMaxNumber() {
		return maxNumber;
	}

	public void setMaxNumber(int maxnumber) {
		this.maxNumber = maxnumber;
	}

	/**
	 * Each tap reads this list to find and repaint the siblings.
	 */
	public List<LabelItem> getAllItemArray() {
		return AllItemArray;
	}

	/**
	 * Replacing this list changes which items a tap clears, repaints and counts.
	 */
	public void setAllItemArray(List<LabelItem> allItemArray) {
		AllItemArray = allItemArray;
	}

	public List<LabelItem> getSelectItemArray() {
		return selectItemArray;
	}

	/**
	 * Called by LabelItem at each touch-up with the items then selected.
	 */
	public void setSelectItemArray(List<LabelItem> selectItemArray) {
		this.selectItemArray = selectItemArray;
	}
}
