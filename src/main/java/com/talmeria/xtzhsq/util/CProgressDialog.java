/*
 * Builds a loading dialog whose image runs the loading animation. The static factory inflates the
 * layout, starts the animation and returns a plain Dialog with the loading_dialog style; the
 * constructor only stores the context.
 */
package com.talmeria.xtzhsq.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvatra.xtzhsq.R;

public class CProgressDialog extends Dialog {

	private Context	context;

	public CProgressDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * The animation starts on the image before the dialog is shown, and the caller must still call
	 * show(). The content view is the inner dialog_view layout, sized to wrap its content.
	 */
	public static Dialog getLoadingDialog(Context context) {
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		View mView = LayoutInflater.from(context).inflate(R.layout.progressdialog_loading, null);
		LinearLayout layout = (LinearLayout) mView.findViewById(R.id.dialog_view);
		ImageView loadingImg = (ImageView) mView.findViewById(R.id.progressdialog_loading_img);
		Animation loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_anim);

		loadingImg.startAnimation(loadingAnimation);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));// 设置布局
		return loadingDialog;
	}
}
