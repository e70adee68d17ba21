/*
 * Keeps at most one loading dialog on screen through static methods that share sDialog.
 * showLoading dismisses any dialog that is showing, then builds and shows a new one only for an
 * Activity context that is not finishing. stopLoading dismisses the dialog and clears the
 * reference. The methods are synchronized on the class, so a replacement cannot interleave with a
 * stop.
 */
package com.bellazo.remote.control.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.ybq.android.spinkit.style.Circle;
import com.bellazo.remote.control.R;

import java.lang.ref.WeakReference;

public class CustomProgressDialog extends Dialog implements DialogInterface.OnCancelListener {

	/**
	 * volatile makes a new dialog visible to readers on other threads; writes happen only inside
	 * the synchronized methods.
	 */
	private static volatile CustomProgressDialog sDialog;
	private WeakReference<Context> mContext = new WeakReference<Context>(null);

	/**
	 * Private, so dialogs are created only through showLoading; an empty message leaves the
	 * layout's own text unchanged.
	 */
	private CustomProgressDialog(Context context, CharSequence message) {
		super(context, R.style.CustomProgressDialog);
		mContext = new WeakReference<Context>(context);

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_custom_progress, null);
		TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
		if (!TextUtils.isEmpty(message)) {
			tvMessage.setText(message);
		}
		ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress);
		// Replaces the bar's indeterminate drawable with the SpinKit Circle animation.
		Circle circle = new Circle();
		progressBar.setIndeterminateDrawable(circle);
		addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setOnCancelListener(this);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		Context context = mContext.get();
	}

	/**
	 * Uses "loading..." as the message and makes the dialog cancelable.
	 */
	public synchronized static void showLoading(Context context, DialogInterface.OnDismissListener listener) {
		showLoading(context, "loading...", listener);
	}

	public synchronized static void showLoading(Context context, CharSequence message, DialogInterface.OnDismissListener listener) {
		showLoading(context, message, true, listener);
	}

	public synchronized static void showLoading(Context context, CharSequence message, boolean cancelable,
			DialogInterface.OnDismissListener listener) {
		if (sDialog != null && sDialog.isShowing()) {
			sDialog.dismiss();
		}
		// For a null or non-Activity context, no new dialog is created.
		if (context != null && (context instanceof Activity)) {

			sDialog = new CustomProgressDialog(context, message);
			sDialog.setCancelable(cancelable);
			sDialog.setOnDismissListener(listener);
			if (sDialog != null && !sDialog.isShowing()) {
				if (!((Activity) context).isFinishing()) {
					sDialog.show();
				}
			}
		}
	}

	public synchronized static void stopLoading() {
		if (sDialog != null && sDialog.isShowing()) {
			sDialog.dismiss();
		}
		// Clearing the reference drops the dialog and its Activity, so the next showLoading starts
		// fresh.
		sDialog = null;
	}
}
