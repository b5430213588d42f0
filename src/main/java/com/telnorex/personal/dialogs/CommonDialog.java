/*
 * The constructor builds the whole view, so the message is fixed at creation. Until
 * setRightBtnListener is called, the right button does nothing. That listener must call dismiss
 * itself if the dialog should close.
 */
package com.telnorex.personal.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.android_wanzun.R;

/** A question with cancel (left, closes) and confirm (right, the caller's listener). */
public class CommonDialog extends Dialog {
	private View rightButton;

	public CommonDialog(Context context, String msg) {
		super(context, R.style.AlertDialogStyle);
		setContentView(R.layout.dialog_common);
		((TextView) findViewById(R.id.dialog_message)).setText(msg);
		findViewById(R.id.left_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Kept in a field so that setRightBtnListener can attach the listener after construction.
		rightButton = findViewById(R.id.right_button);
	}

	public void setRightBtnListener(View.OnClickListener listener) {
		rightButton.setOnClickListener(listener);
	}
}
