/*
 * Lists finished orders as swipeable rows, showing each order's code, total price and creation
 * date. Every user action goes to the Handler given at construction as a Message. Each row wraps
 * an inflated item_order_finish view in a SwipeItemView, with a ViewHolder in its default tag and
 * its position under R.id.tag_first. A tap on the row sends what 1, the delete area what 2 and the
 * resubmit button what 3, all with the position in arg1; 2 and 3 also put the order code in obj.
 * Touching or sliding a row first shrinks the one in mLastSlideViewWithStatusOn when that is a
 * different row.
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

import com.telnorex.personal.beans.result.OnFinishEntity;
import com.telnorex.personal.widgets.x.SwipeItemView;
import com.example.android_wanzun.R;

import java.util.List;

public class OrderFinishListViewAdapter extends android.widget.BaseAdapter {
	private Handler handler;
	private LayoutInflater mInflater;
	private  List<OnFinishEntity > finishEntities;
	private Context context;
	/**
	 * These coordinates are shared by all rows' touch listeners, so an ACTION_UP is measured
	 * against the most recent ACTION_DOWN on any row.
	 */
	float x1 = 0; 
	float x2 = 0; 
	float y1 = 0;  
	float y2 = 0; 
	public OrderFinishListViewAdapter(Context context,List<OnFinishEntity>finishEntities, Handler handler) {
		mInflater = LayoutInflater.from(context);
		this.finishEntities = finishEntities;
		this.context = context;
		this.handler = handler;
	}

	public List<OnFinishEntity> getList() {
		return finishEntities;
	}

	/**
	 * Adds to the list object handed to the constructor, then triggers a redraw.
	 */
	public void addAll(List<OnFinishEntity> us) {
		finishEntities.addAll(us);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		// A null list yields a count of 0, so no rows are drawn.
		return finishEntities == null ? 0 : finishEntities.size();
	}

	@Override
	public Object getItem(int position) {

		return finishEntities.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * The row most recently reported by onSlide. Touching or sliding another row shrinks it.
	 */
	private SwipeItemView mLastSlideViewWithStatusOn;


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SwipeItemView slideView = (SwipeItemView) convertView;
		ViewHolder viewHolder;
		if (slideView == null) {
			View itemView = mInflater.inflate(R.layout.item_order_finish, null);
			slideView = new SwipeItemView(context);
			slideView.setContentView(itemView);
			viewHolder = new ViewHolder(slideView);
			slideView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) slideView.getTag();
		}
		// A recycled view may still be slid open from the row it showed before, so it is closed at
		// once before new data is bound.
		slideView.shrinkNoAnim();
		OnFinishEntity orderEntity = finishEntities.get(position);
		// Each null field leaves that text untouched, so a recycled row keeps the earlier order's
		// value there.
		if (orderEntity.getOrderCode()!=null) {
			viewHolder.tv_code.setText(orderEntity.getOrderCode());
		}
		if (orderEntity.getSumPrice()!=null) {
			// The total is shown as the raw string with a currency sign in front.
			viewHolder.tv_sumprice.setText("￥"+orderEntity.getSumPrice());
		}
		if (orderEntity.getCreateDate()!=null) {
			viewHolder.tv_time.setText(orderEntity.getCreateDate());
		}
		// The listener is replaced on each bind and reads the position from the tag when clicked,
		// so the message carries this row's current order code.
		viewHolder.btn_resubmit_order.setTag(position);
		viewHolder.btn_resubmit_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int p = (Integer) v.getTag();
				Message message = Message.obtain();
				message.what = 3;
				message.arg1 = p;
				message.obj=finishEntities.get(p).getOrderCode();
				handler.sendMessage(message);
			}
		});
		viewHolder.deleteHolder.setTag(position);
		viewHolder.deleteHolder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int p = (Integer) v.getTag();
				Message message = Message.obtain();
				message.what = 2;
				message.arg1 = p;
				message.obj=getList().get(p).getOrderCode();
				handler.sendMessage(message);
			}
		});
		slideView.setTag(R.id.tag_first,position);
		// Every event is passed to the swipe view first so the row can slide. A release within 3px
		// of the press on both axes is then sent as a tap. For example, a press at (50,20) and
		// release at (53,22) send what 1 with arg1 set to the position, but a release at (50,30)
		// does not.
		slideView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int p=(Integer) v.getTag(R.id.tag_first);
				SwipeItemView slideView = (SwipeItemView) v;
				if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != slideView) {
					mLastSlideViewWithStatusOn.shrink();
				}
				if (slideView != null) {
					slideView.onRequireTouchEvent(event);
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					x1 = event.getX();
					y1=event.getY();
				} 
				if (event.getAction() == MotionEvent.ACTION_UP) {
					x2 = event.getX();
					y2=event.getY();
					// a release within 3px of the press counts as a tap
					if ((y1-y2)> 3   
							||(y2-y1)> 3
							||(x1-x2) > 3
							||(x2-x1) > 3) { 

					}else {
						Message message = Message.obtain();
						message.what =1;
						message.arg1=p;
						handler.sendMessage(message);
						// Returns false only for a tap, leaving that event unconsumed; all other
						// events return true.
						return false;
					}
				}
				return true;
			}
		});
		slideView.setOnSlideListener(new SwipeItemView.OnSlideListener() {
			@Override
			public void onSlide(View view, int status) {
				// The sliding row replaces the remembered one after any different remembered row
				// is shrunk.
				if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
					mLastSlideViewWithStatusOn.shrink();
				}
				mLastSlideViewWithStatusOn = (SwipeItemView) view;
			}
		});
		return slideView;
	}
	/**
	 * Looks up the widgets once for each new row, through the wrapping swipe view, so rebinding a
	 * recycled row skips the lookups.
	 */
	private static class ViewHolder {
		public Button btn_resubmit_order;
		public TextView tv_code,tv_sumprice,tv_time;
		public ViewGroup deleteHolder; 
		ViewHolder(View view) {
			btn_resubmit_order=(Button) view.findViewById(R.id.btn_resubmit_order);
			tv_code=(TextView) view.findViewById(R.id.tv_code);
			tv_sumprice=(TextView) view.findViewById(R.id.tv_sumprice);
			tv_time=(TextView) view.findViewById(R.id.tv_time);
			deleteHolder = (ViewGroup) view.findViewById(R.id.holder);
		}
	}

	
	
}
