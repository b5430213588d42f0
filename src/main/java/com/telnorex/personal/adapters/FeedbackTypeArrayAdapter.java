/*
 * Feeds FeedbackTypeEntity items to a spinner by letting ArrayAdapter build each row from
 * item_feedback_type and then replacing its text with the entity's type.
 */
package com.telnorex.personal.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telnorex.personal.beans.result.FeedbackTypeEntity;
import com.example.android_wanzun.R;

import java.util.List;

/** The feedback types for the spinner, each shown by its type text, closed and dropped down. */
public class FeedbackTypeArrayAdapter extends ArrayAdapter<FeedbackTypeEntity> {

	public FeedbackTypeArrayAdapter(Context context, List<FeedbackTypeEntity> list) {
		super(context, R.layout.item_feedback_type, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast needs the layout's root to be a TextView, which ArrayAdapter also requires when
		// built without a field id; its default toString text is overwritten on the next line.
		TextView tv = (TextView) super.getView(position, convertView, parent);
		tv.setText(getItem(position).getType());
		return tv;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) super.getDropDownView(position, convertView, parent);
		tv.setText(getItem(position).getType());
		return tv;
	}
}
