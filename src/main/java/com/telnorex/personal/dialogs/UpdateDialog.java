/*
 * The constructor sets the layout, turns off cancelling and installs a default left listener that
 * dismisses. Calling setLeftBtnListener later replaces that default, since a view keeps only one
 * click listener. The right button does nothing until setRightBtnListener is called. Each setter
 * looks its view up again, so any setter works at any time after construction.
 */
package com.telnorex.personal.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.android_wanzun.R;

/**
 * Offers a new version: the body tells what it mends; the right button updates, the left one
 * closes unless the caller gives it another listener (a forced update exits the app). The back key
 * does not close it.
 */
public class UpdateDialog extends Dialog {

	public UpdateDialog(Context context) {
		super(context, R.style.AlertDialogStyle);
		setContentView(R.layout.dialog_update);
		setCancelable(false);
		setLeftBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setBodyText(String text) {
		((TextView) findViewById(R.id.tv_content)).setText(text);
	}

	public void setLeftBtnListener(View.OnClickListener listener) {
		findViewById(R.id.left_button).setOnClickListener(listener);
	}

	public void setRightBtnListener(View.OnClickListener listener) {
		findViewById(R.id.right_button).setOnClickListener(listener);
	}
}
