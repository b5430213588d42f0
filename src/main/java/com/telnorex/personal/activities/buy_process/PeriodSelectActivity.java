/*
 * Shows two linked wheels for choosing a takeout reservation slot from the TakeoutPeriodEntity in
 * the "period" extra: dates on one wheel, and the chosen date's time slots on the other. Scrolling
 * the date wheel rebuilds the slot wheel. Confirm returns the picked date and slot text as "date"
 * and "time" extras with result code 100.
 */
package com.telnorex.personal.activities.buy_process;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.telnorex.personal.activities.BaseActivity;
import com.telnorex.personal.adapters.DateWheelAdapter;
import com.telnorex.personal.adapters.PeriodWheelAdapter;
import com.telnorex.personal.beans.result.TakeoutPeriodEntity;
import com.telnorex.personal.widgets.wheel.OnWheelChangedListener;
import com.telnorex.personal.widgets.wheel.WheelView;
import com.example.android_wanzun.R;

/**
 * 时间选择
 */
public class PeriodSelectActivity extends BaseActivity {

	private WheelView wv_date;
	private WheelView wv_period;

	private TakeoutPeriodEntity takeoutPeriodEntity;

	private DateWheelAdapter dateWheelAdapter;
	private PeriodWheelAdapter periodWheelAdapter;

	/**
	 * Indices into getReserveList() and into that date's getTimeList().
	 */
	private int selectedDateIndex = 0;
	private int selectedPeriodIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// let touches outside the window pass through and be reported
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		super.onCreate(savedInstanceState);

		// Both methods dereference takeoutPeriodEntity and the wheels, so these must be set by the
		// time super.onCreate returns; the slot wheel starts with the time list of date index 0.
		showDate();
		showPeriod();
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_period_wheel_select;
	}

	@Override
	protected void initData() {
		takeoutPeriodEntity = (TakeoutPeriodEntity) getIntent()
				.getSerializableExtra("period");
	}

	@Override
	protected void setData() {
		wv_date.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Stored before showPeriod, which builds its adapter from the time list at this
				// index; the slot wheel then goes back to its first item, because the new date's
				// list may be shorter.
				selectedDateIndex = newValue;
				showPeriod();
				wv_period.setCurrentItem(0);
			}
		});

		wv_period.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				selectedPeriodIndex = newValue;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_confirm:
			Intent data = new Intent();
			String date = takeoutPeriodEntity.getReserveList()
					.get(selectedDateIndex).getDate();
			String time = takeoutPeriodEntity.getReserveList()
					.get(selectedDateIndex).getTimeList()
					.get(selectedPeriodIndex).getTime();
			// A slot whose text contains this marker is refused with a toast, which leaves the
			// screen open with no result set.
			if (time.contains("今日预约已结束")) {
				Toast.makeText(this, "请选择其他时间段！", Toast.LENGTH_SHORT).show();
				return;
			} else {
				data.putExtra("date", date);
				data.putExtra("time", time);
				setResult(100, data);
				finish();
			}
			break;
		default:
			break;
		}
	}

	private void showDate() {
		dateWheelAdapter = new DateWheelAdapter(this,
				takeoutPeriodEntity.getReserveList());
		wv_date.setViewAdapter(dateWheelAdapter);
	}

	private void showPeriod() {
		periodWheelAdapter = new PeriodWheelAdapter(this,
				takeoutPeriodEntity.getReserveList().get(selectedDateIndex)
						.getTimeList());
		wv_period.setViewAdapter(periodWheelAdapter);
	}

}
