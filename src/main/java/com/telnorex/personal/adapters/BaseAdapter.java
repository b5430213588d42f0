/*
 * getView reuses an incoming convertView, inflates only when there is none, points contentView at
 * the row, and then calls onInitView. The set helpers, displayImage and setOnClickListener
 * therefore reach the right row only while onInitView runs. The child lookup cache lives on the
 * row view, so a recycled row keeps it across positions. Images share one ImageLoader and options
 * with memory and disk caching and RGB_565 bitmaps.
 */
package com.telnorex.personal.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnorex.personal.TelnoRexApplication;
import com.telnorex.personal.utils.ScreenUtils;
import com.example.android_wanzun.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * A list adapter over List<T>: each row is inflated from getContentView() and bound by
 * onInitView. While a row is bound, the helpers setText, setBackground... act on that row's views,
 * which get finds once and keeps with the row.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
	protected Context context;
	protected TelnoRexApplication telnoRexApplication;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions.Builder builder;
	protected DisplayImageOptions options;
	private List<T> list;
	/**
	 * The row bound by the latest getView call, and the one the helpers act on.
	 */
	private View contentView;

	public BaseAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
		telnoRexApplication = (TelnoRexApplication) context.getApplicationContext();
		imageLoader = ImageLoader.getInstance();
		builder = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
		options = builder.build();
	}

	public abstract int getContentView();

	public abstract void onInitView(View view, int position);

	public List<T> getList() {
		return list;
	}

	public void setList(List<T> list) {
		this.list = list;
	}

	public void addAll(List<T> items) {
		list.addAll(items);
		// The items go into the same list object that was passed in or set, and then the views
		// refresh.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows as empty instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when rows are added or removed before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against parent without attaching, so the layout's own size params apply.
			convertView = LayoutInflater.from(context).inflate(getContentView(), parent, false);
		}
		contentView = convertView;
		onInitView(convertView, position);
		return convertView;
	}

	/** The view with this id in the row, found once and then kept under the row's tag_second. */
	@SuppressWarnings("unchecked")
	public <V extends View> V get(View view, int id) {
		// The holder sits under a keyed tag, so the plain tag stays free, e.g. for
		// setOnClickListener's position on a child.
		SparseArray<View> holder = (SparseArray<View>) view.getTag(R.id.tag_second);
		if (holder == null) {
			holder = new SparseArray<View>();
			view.setTag(R.id.tag_second, holder);
		}
		View child = holder.get(id);
		if (child == null) {
			child = view.findViewById(id);
			// An id that is not found caches null, so it is looked up again on the next call.
			holder.put(id, child);
		}
		return (V) child;
	}

	public void setText(int id, CharSequence text) {
		((TextView) get(contentView, id)).setText(text);
	}

	public void setTextColor(int id, int color) {
		((TextView) get(contentView, id)).setTextColor(color);
	}

	public void setBackground(int id, int resId) {
		get(contentView, id).setBackgroundResource(resId);
	}

	public void setImageResource(int id, int resId) {
		((ImageView) get(contentView, id)).setImageResource(resId);
	}

	public void setVisibility(int id, int visibility) {
		get(contentView, id).setVisibility(visibility);
	}

	/** The listener reads the row position back from the view's tag. */
	public void setOnClickListener(int id, int position, View.OnClickListener listener) {
		View view = get(contentView, id);
		// The position replaces any earlier plain tag, so a recycled row's view always reports its
		// current row.
		view.setTag(position);
		view.setOnClickListener(listener);
	}

	/**
	 * Sizes the image view to widthScale of the screen width and heightWidthScale of its own width,
	 * then loads url into it; a null url leaves the view as it is.
	 */
	public void displayImage(int id, String url, float widthScale, float heightWidthScale) {
		if (url != null) {
			ImageView iv = get(contentView, id);
			ViewGroup.LayoutParams params = iv.getLayoutParams();
			// On a 1080-pixel-wide screen, widthScale 0.5 gives 540, and heightWidthScale 0.75
			// then gives 405; both values are truncated to int.
			params.width = (int) (ScreenUtils.getScreenWidth(context) * widthScale);
			params.height = (int) (params.width * heightWidthScale);
			iv.setLayoutParams(params);
			imageLoader.displayImage(url, iv, options);
		}
	}
}
