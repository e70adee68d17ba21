/*
 * Shows one detail dialog at a time through static showLoading overloads, which all lead to the
 * six-argument version, while stopLoading dismisses the dialog and clears it. The dialog inflates
 * dialog_program_detail, fills in the message and title when given, and can set a background on
 * the forward button. Each new call first dismisses any dialog still showing. The static field
 * holds the current dialog between calls, and every static method is synchronized on the class.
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
import android.widget.TextView;

import com.bellazo.remote.control.R;

import java.lang.ref.WeakReference;

public class CustomDetailDialog extends Dialog implements DialogInterface.OnCancelListener {
    
    /**
     * Volatile, so the latest dialog written is visible to other threads.
     */
    private static volatile CustomDetailDialog sDialog;
    private WeakReference<Context> mContext = new WeakReference<Context>(null);

    private CustomDetailDialog(Context context, CharSequence message, CharSequence title,int buttonRes) {
        super(context, R.style.CustomProgressDialog);
        mContext = new WeakReference<Context>(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_program_detail, null);
       TextView text = (TextView) v.findViewById(R.id.tv_message);
        // A null or empty message leaves the layout's default text.
        if (!TextUtils.isEmpty(message)) {
            text.setText(message);
        }
        // A null title leaves the title view untouched; otherwise the title is shown at size 20.
        if (title != null){
        	
        	TextView t = (TextView) v.findViewById(R.id.text_title);
        	t.setTextSize(20);
        	t.setText(title);
        }

// Zero or a negative value keeps the button's layout background.
if(buttonRes>0){
	
	v.findViewById(R.id.button_forward).setBackgroundResource(buttonRes);
}
        this.addContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.setOnCancelListener(this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Context context = mContext.get();
    }

    public static synchronized void showLoading(Context context , DialogInterface.OnDismissListener listener) {
        // Defaults are the message "loading...", cancelable true, no title and no button
        // background.
        showLoading(context, "loading...", listener);
    }

    public static synchronized void showLoading(Context context, CharSequence message , DialogInterface.OnDismissListener listener) {
        showLoading(context, message, true, listener);
    }

    public static synchronized void showLoading(Context context, CharSequence message, boolean cancelable , DialogInterface.OnDismissListener listener) {
        showLoading(context, message,null,0, cancelable, listener);
    }

    public static synchronized void showLoading(Context context, CharSequence message,CharSequence title, int buttonRes,boolean cancelable, DialogInterface.OnDismissListener listener) {
        // unsafe dialog is showing, force to dismiss
        if (sDialog != null && sDialog.isShowing()) {
            sDialog.dismiss();
        }
        // Returns without showing anything for a null or non-Activity context; any earlier dialog
        // was already dismissed, but sDialog still refers to it.
        if (context == null || !(context instanceof Activity)) 
            return;
        sDialog = new CustomDetailDialog(context, message,title,buttonRes);
        sDialog.setCancelable(cancelable);
        sDialog.setOnDismissListener(listener);
        // Skips show when the Activity is finishing, but sDialog is still assigned, so stopLoading
        // can clear it later.
        if (sDialog != null && !sDialog.isShowing() && !((Activity) context).isFinishing())
            sDialog.show();
    }

    public static synchronized void stopLoading() {
        if (sDialog != null && sDialog.isShowing()) {
            sDialog.dismiss();
        }
        // Cleared even when nothing was showing, so the next showLoading starts fresh.
        sDialog = null;
    }
}
