/*
 * The bar and the text are set by separate calls, so each update needs both with the same value;
 * setProgressText(42) shows "42%". Cancelling is off, so only dismiss closes the dialog.
 */
package com.telnorex.personal.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.android_wanzun.R;

/** The download's progress in percent, as a bar and as text; it stays until the download ends. */
public class UpdateProgressDialog extends Dialog {

	public UpdateProgressDialog(Context context) {
		super(context, R.style.AlertDialogStyle);
		setContentView(R.layout.dialog_update_progress);
		setCancelable(false);
	}

	public void setProgress(int progress) {
		((ProgressBar) findViewById(R.id.progressbar)).setProgress(progress);
	}

	public void setProgressText(int progress) {
		((TextView) findViewById(R.id.tv_progress)).setText(progress + "%");
	}
}
