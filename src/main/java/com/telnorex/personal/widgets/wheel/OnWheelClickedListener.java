/*
 * Declares one callback that takes the wheel and the clicked item's index.
 */
package com.telnorex.personal.widgets.wheel;

/**
 *此接口在wheel中的某项被选中后会回调
 *
 */
public interface OnWheelClickedListener {

	abstract void onItemClicked(WheelView wheel, int itemIndex);

}
