/*
 * WheelView asks getItem for each index in range and getEmptyItem for rows past the ends. Both go
 * through bind, which inflates the item layout when no view is given and reuses the given view
 * otherwise. Subclasses supply getItemText and the item count that WheelView reads from the
 * adapter.
 */
package com.telnorex.personal.widgets.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Base of the wheel adapters that show each item's text, getItemText(index), in the text view
 * itemTextResource of the item layout itemResource. An empty item is the same layout, blank.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	private final Context context;
	private final int itemResource;
	private final int itemTextResource;

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResource = itemResource;
		this.itemTextResource = itemTextResource;
	}

	/**
	 * Called for each visible index every time the wheel builds its rows, including on each draw,
	 * so it should be cheap.
	 */
	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		return bind(convertView, parent, getItemText(index));
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		return bind(convertView, parent, "");
	}

	private View bind(View view, ViewGroup parent, CharSequence text) {
		if (view == null) {
			// With attachToRoot false, parent only supplies layout params and the item view itself
			// is returned; the wheel adds it to its own layout.
			view = LayoutInflater.from(context).inflate(itemResource, parent, false);
		}
		((TextView) view.findViewById(itemTextResource)).setText(text);
		return view;
	}

	// The wheel reads the items each time it draws, so there is nothing to notify.
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}
