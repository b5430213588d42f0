/*
 * The constructor builds the view from the dialog_coupon layout and sets the title and the field's
 * hint. The right listener receives the button as v, so it reads the text with ((EditText)
 * v.getTag()).getText(). Only the left button closes the dialog, so that listener must call
 * dismiss itself.
 */
package com.telnorex.personal.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.android_wanzun.R;

/**
 * A title and one text field, with cancel (left, closes) and confirm (right, the caller's
 * listener). The confirm button carries the field as its tag, where the listener reads the text.
 */
public class EdittextDialog extends Dialog {
	private View rightButton;

	public EdittextDialog(Context context, String title, String hint) {
		super(context, R.style.AlertDialogStyle);
		setContentView(R.layout.dialog_coupon);
		((TextView) findViewById(R.id.dialog_title)).setText(title);
		EditText editText = (EditText) findViewById(R.id.et_coupon);
		editText.setHint(hint);
		findViewById(R.id.left_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		rightButton = findViewById(R.id.right_button);
		// Because of the tag, one listener can serve several of these dialogs, each finding its
		// own field through the clicked button.
		rightButton.setTag(editText);
	}

	public void setRightBtnListener(View.OnClickListener listener) {
		rightButton.setOnClickListener(listener);
	}
}
