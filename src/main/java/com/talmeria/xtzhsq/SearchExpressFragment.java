/*
 * Builds a search screen with a text field, back and search buttons, and a label selector filled
 * with ten fixed entries. onCreateView inflates the layout and passes the root view to initView,
 * which looks up the widgets, registers this fragment as the click handler for both buttons and
 * configures the selector. A back press reaches the host only through a SearchExpressFragmentBack
 * set with setExpressFragmentBack beforehand; with none set, the press is ignored.
 */
package com.talmeria.xtzhsq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.talmeria.xtzhsq.view.LabelItem;
import com.talmeria.xtzhsq.view.LabelSelector;
import com.dalvatra.xtzhsq.R;

import java.util.ArrayList;
import java.util.List;

public class SearchExpressFragment extends Fragment implements View.OnClickListener {

	EditText editInput;
	ImageButton back;
	ImageButton search;
	Activity activity;
	LinearLayout linearLayout;
	private LabelSelector labelSelector;
	private Context mContext;
	SearchExpressFragmentBack expressFragmentBack;

	public SearchExpressFragment() {
		super();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The host activity doubles as the context for inflation and label creation, so this must
		// run while the fragment is attached.
		mContext = getActivity();
		View rootView = LayoutInflater.from(mContext).inflate(R.layout.activity_select_express, container, false);
		initView(rootView);
		return rootView;
	}

	/**
	 * Every id is looked up in the inflated activity_select_express root, so the view passed in
	 * must come from that layout.
	 */
	private void initView(View view) {
		editInput = (EditText) view.findViewById(R.id.editInput);
		back = (ImageButton) view.findViewById(R.id.back);
		search = (ImageButton) view.findViewById(R.id.search);
		back.setOnClickListener(this);
		search.setOnClickListener(this);

		linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
		labelSelector = (LabelSelector) view.findViewById(R.id.labelSelector);
		List<String> lists = new ArrayList<>();
		lists.add("EMS");
		lists.add("圆通快递");
		lists.add("申通快递");
		lists.add("天天快递");
		lists.add("德邦快递");
		lists.add("全峰快递");
		lists.add("急宅送");
		lists.add("忧速");
		lists.add("百事通快递");
		lists.add("苏宁易购");

		// The selector's mode values and the limit of 3 are set before setLabelList receives the
		// ten labels.
		labelSelector.setType(0);
		labelSelector.setBackgroundcolorType(1);
		labelSelector.setLayoutType(0);
		labelSelector.setMaxNumber(3);
		labelSelector.setLabelList(mContext, lists);
		// The listener ignores the selected label.
		labelSelector.setLabelSelectedListener(new LabelSelector.LabelSelectedListener() {
			@Override
			public void onSelect(LabelItem labelItem) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Both buttons share this handler and are told apart by view id; a click from any other id
		// matches no case and does nothing.
		switch (v.getId()) {
			case R.id.back:
				if (expressFragmentBack!=null){
					expressFragmentBack.back();
				}
				break;
			case R.id.search:
				editInput.getText().toString().trim();
				break;
		}
	}

	public SearchExpressFragmentBack getExpressFragmentBack() {
		return expressFragmentBack;
	}

	public void setExpressFragmentBack(SearchExpressFragmentBack expressFragmentBack) {
		this.expressFragmentBack = expressFragmentBack;
	}

	/**
	 * A host implements this to be told when the back button is pressed.
	 */
	public interface SearchExpressFragmentBack {
		void back();
	}
}
