/*
 * A touch outside the dialog does not close it. The back key still does, since setCancelable keeps
 * Dialog's default.
 */
package com.telnorex.personal.dialogs;

import android.app.Dialog;
import android.content.Context;

import com.example.android_wanzun.R;

/** The spinner shown while a request runs; the requester dismisses it when the answer comes. */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.LoadingDialog);
		setContentView(R.layout.dialog_loading);
		setCanceledOnTouchOutside(false);
	}
}
