/*
 * Bottom tab bar built as a LinearLayout that inflates five image tabs into itself. A tap maps the
 * tab's view id to a position from 0 to 4, marks that tab as selected, and then passes the view
 * and position to one registered listener. MainActivity switches on these same position constants
 * to choose which page to load.
 */
package com.talmeria.xtzhsq;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvatra.xtzhsq.R;

/**
 * @function 底部导航栏
 * 
 */
public class NavigatorFragment extends LinearLayout implements View.OnClickListener {

	/**
	 * Positions 0–4 are shared with MainActivity's switch in onNavigatorClick; changing a value
	 * changes which page a tab loads.
	 */
	public static final int INDEXPAGE_POSITION = 0;
	public static final int LIFECIRCLE_POSITION = 1;
	public static final int INTERACTCOMMUNITY_POSITION = 2;
	public static final int CONVENIENTSERVICE_POSITION = 3;
	public static final int MYPAGE_POSITION = 4;

	private ImageView mIndexImg;
	private ImageView mConvenientServiceImg;
	private ImageView mInteractCommunityImg;
	private ImageView mLifeCircleImg;
	private ImageView mMyPageImg;

	/**
	 * Only one listener is held; setting a new one replaces the previous one.
	 */
	private onNavigatorClickListener listener;

	public interface onNavigatorClickListener {
		void onNavigatorClick(View view, int position);
	}

	public NavigatorFragment(Context context) {
		super(context);
		initViews(context);
	}

	public NavigatorFragment(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		// With attachToRoot true, inflate returns this view itself, so the lookups search the tabs
		// just added.
		View view =	LayoutInflater.from(context).inflate(R.layout.fragment_bottom, this, true);

		mIndexImg = (ImageView) view.findViewById(R.id.main_bottom_image_index);
		mConvenientServiceImg = (ImageView) view.findViewById(R.id.main_bottom_image_convenientService);
		mInteractCommunityImg = (ImageView) view.findViewById(R.id.main_bottom_image_interactCommunity);
		mLifeCircleImg = (ImageView) view.findViewById(R.id.main_bottom_image_lifeCircle);
		mMyPageImg = (ImageView) view.findViewById(R.id.main_bottom_image_myPage);

		mIndexImg.setOnClickListener(this);
		mConvenientServiceImg.setOnClickListener(this);
		mLifeCircleImg.setOnClickListener(this);
		mInteractCommunityImg.setOnClickListener(this);
		mMyPageImg.setOnClickListener(this);

		// The index tab starts out selected so the bar matches the first page.
		setSelected(INDEXPAGE_POSITION);
	}

	/**
	 * Each case sets all five backgrounds, the "2" drawable for the chosen tab and "1" for the
	 * rest, so no earlier selection is left over; an unknown position changes nothing.
	 */
	public void setSelected(int position) {
		switch (position) {
		case INDEXPAGE_POSITION:
			mIndexImg.setBackgroundResource(R.drawable.homepage2);
			mLifeCircleImg.setBackgroundResource(R.drawable.lifecircle1);
			mInteractCommunityImg.setBackgroundResource(R.drawable.interactcommunity1);
			mConvenientServiceImg.setBackgroundResource(R.drawable.convenientservice1);
			mMyPageImg.setBackgroundResource(R.drawable.mypage1);
			break;
		case LIFECIRCLE_POSITION:
			mIndexImg.setBackgroundResource(R.drawable.homepage1);
			mLifeCircleImg.setBackgroundResource(R.drawable.lifecircle2);
			mInteractCommunityImg.setBackgroundResource(R.drawable.interactcommunity1);
			mConvenientServiceImg.setBackgroundResource(R.drawable.convenientservice1);
			mMyPageImg.setBackgroundResource(R.drawable.mypage1);
			break;
		case INTERACTCOMMUNITY_POSITION:
			mIndexImg.setBackgroundResource(R.drawable.homepage1);
			mLifeCircleImg.setBackgroundResource(R.drawable.lifecircle1);
			mInteractCommunityImg.setBackgroundResource(R.drawable.interactcommunity2);
			mConvenientServiceImg.setBackgroundResource(R.drawable.convenientservice1);
			mMyPageImg.setBackgroundResource(R.drawable.mypage1);
			break;
		case CONVENIENTSERVICE_POSITION:
			mIndexImg.setBackgroundResource(R.drawable.homepage1);
			mLifeCircleImg.setBackgroundResource(R.drawable.lifecircle1);
			mInteractCommunityImg.setBackgroundResource(R.drawable.interactcommunity1);
			mConvenientServiceImg.setBackgroundResource(R.drawable.convenientservice2);
			mMyPageImg.setBackgroundResource(R.drawable.mypage1);
			break;
		case MYPAGE_POSITION:
			mIndexImg.setBackgroundResource(R.drawable.homepage1);
			mLifeCircleImg.setBackgroundResource(R.drawable.lifecircle1);
			mInteractCommunityImg.setBackgroundResource(R.drawable.interactcommunity1);
			mConvenientServiceImg.setBackgroundResource(R.drawable.convenientservice1);
			mMyPageImg.setBackgroundResource(R.drawable.mypage2);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		// An unknown view id falls back to the index position.
		int position = INDEXPAGE_POSITION;
		switch (view.getId()) {
		case R.id.main_bottom_image_index:
			position = INDEXPAGE_POSITION;
			break;
		case R.id.main_bottom_image_lifeCircle:
			position = LIFECIRCLE_POSITION;
			break;
		case R.id.main_bottom_image_interactCommunity:
			position = INTERACTCOMMUNITY_POSITION;
			break;
		case R.id.main_bottom_image_convenientService:
			position = CONVENIENTSERVICE_POSITION;
			break;
		case R.id.main_bottom_image_myPage:
			position = MYPAGE_POSITION;
			break;
		default:
			break;
		}

		// The highlight changes before the listener runs, and with no listener the tap only
		// changes the highlight.
		setSelected(position);

		if (listener != null) {
			listener.onNavigatorClick(view, position);
		}
	}

	public void setOnNavigatorClickListener(onNavigatorClickListener listener) {
		this.listener = listener;
	}

}
