/*
 * Backs a list of unpaid orders in which each row is wrapped in a SwipeItemView that can be slid
 * open to reveal a delete area. The adapter only posts Messages to the supplied Handler, with the
 * row position in arg1. It uses what 0 for pay, 1 for a tap on the row and 2 for delete, and pay
 * and delete also carry the order code in obj. A slide or touch on one row shrinks the previously
 * opened row, tracked in mLastSlideViewWithStatusOn, which is shared by every row.
 */
package com.telnorex.personal.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telnorex.personal.beans.result.UppainEntity;
import com.telnorex.personal.widgets.x.SwipeItemView;
import com.example.android_wanzun.R;

import java.util.List;

public class OrderUnpaidListViewAdapter extends android.widget.BaseAdapter {

	/**
	 * This is the row last reported by onSlide; touching or sliding a different row shrinks it
	 * first.
	 */
	private SwipeItemView mLastSlideViewWithStatusOn;
	private LayoutInflater mInflater;
	private List<UppainEntity> uppainEntities;
	private Context context;
	private Handler handler;
	/**
	 * Down and up coordinates of the current gesture, shared by all rows and overwritten on each
	 * gesture.
	 */
	float x1 = 0, x2 = 0, y1 = 0, y2 = 0;

	public OrderUnpaidListViewAdapter(Context context,
			List<UppainEntity> uppainEntities, Handler handler) {
		mInflater = LayoutInflater.from(context);
		this.uppainEntities = uppainEntities;
		this.context = context;
		this.handler = handler;
	}

	public List<UppainEntity> getList() {
		return uppainEntities;
	}

	public void addAll(List<UppainEntity> us) {
		uppainEntities.addAll(us);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return uppainEntities == null ? 0 : uppainEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return uppainEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is cast straight to SwipeItemView, so any recycled view passed back must be
		// one this method built.
		SwipeItemView slideView = (SwipeItemView) convertView;
		ViewHolder holder;
		if (slideView == null) {
			View itemView = mInflater.inflate(R.layout.item_order_unpaid, null);

			slideView = new SwipeItemView(context);
			slideView.setContentView(itemView);
			holder = new ViewHolder(slideView);
			slideView.setTag(holder);
		} else {
			holder = (ViewHolder) slideView.getTag();
		}
		// A recycled row is closed without animation, so it never shows the open state of the
		// order it held before.
		slideView.shrinkNoAnim();
		UppainEntity item = uppainEntities.get(position);
		// A null code or price leaves the previous text of a recycled row in place.
		if (item.getOrderCode() != null) {
			holder.tv_code.setText(item.getOrderCode());
		}
		if (item.getSumPrice() != null) {
			holder.tv_sumprice.setText("￥" + item.getSumPrice());
		}
		holder.btn_pay.setTag(position);
		holder.btn_pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				Message msg = Message.obtain();
				msg.what = 0;
				msg.arg1 = position;
				msg.obj = uppainEntities.get(position).getOrderCode();
				handler.sendMessage(msg);
			}

		});
		holder.deleteHolder.setTag(position);
		holder.deleteHolder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				Message msg = Message.obtain();
				msg.what = 2;
				msg.arg1 = position;
				msg.obj = getList().get(position).getOrderCode();
				handler.sendMessage(msg);
			}
		});

		// The position goes under a separate tag id because the plain tag already holds the
		// ViewHolder.
		slideView.setTag(R.id.tag_first, position);
		slideView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int positionp = (Integer) v.getTag(R.id.tag_first);
				SwipeItemView slideView = (SwipeItemView) v;

				if ((mLastSlideViewWithStatusOn != null)
						&& (mLastSlideViewWithStatusOn != slideView)) {
					mLastSlideViewWithStatusOn.shrink();
				}

				if (slideView != null) {
					slideView.onRequireTouchEvent(event);
				}

				// The event is handed to the row first, so sliding works either way. A gesture is
				// a tap only if the up point lies within 3 pixels of the down point on both axes.
				// For example, down at (100, 50) and up at (102, 53) sends message 1 and returns
				// false, while up at (104, 50) is consumed with no message.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					x1 = event.getX();
					y1 = event.getY();

				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					x2 = event.getX();
					y2 = event.getY();
					if (y1 - y2 > 3 || y2 - y1 > 3 || (x1 - x2 > 3)
							|| (x2 - x1 > 3)) {
						return true;
					} else {

						Message msg = Message.obtain();
						msg.what = 1;
						msg.arg1 = positionp;
						handler.sendMessage(msg);
						return false;
					}
				}

				return true;
			}
		});
		slideView.setOnSlideListener(new SwipeItemView.OnSlideListener() {

			@Override
			public void onSlide(View view, int status) {
				if ((mLastSlideViewWithStatusOn != null)
						&& (mLastSlideViewWithStatusOn != view)) {
					mLastSlideViewWithStatusOn.shrink();
				}
				mLastSlideViewWithStatusOn = (SwipeItemView) view;
			}
		});
		return slideView;
	}

	private static class ViewHolder {
		public Button btn_pay;
		public TextView tv_code;
		public TextView tv_sumprice;
		public ViewGroup deleteHolder;

		ViewHolder(View view) {
			btn_pay = (Button) view.findViewById(R.id.btn_pay);
			tv_code = (TextView) view.findViewById(R.id.tv_code);
			tv_sumprice = (TextView) view.findViewById(R.id.tv_sumprice);
			deleteHolder = (ViewGroup) view.findViewById(R.id.holder);
		}
	}
}
