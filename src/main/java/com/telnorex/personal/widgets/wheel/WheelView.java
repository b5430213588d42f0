/*
 * The wheel draws its items instead of holding them as children. itemsLayout is never attached,
 * and onMeasure and onDraw rebuild it from the adapter each time. The state is currentItem and
 * scrollingOffset: touches change them, and onDraw turns them into a canvas shift. setViewAdapter
 * must come first, because setCurrentItem ignores calls while there is no adapter.
 */
package com.telnorex.personal.widgets.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel showing five of its adapter's item views, the current one in the middle
 * between two lines, and empty items past either end. Dragging moves the current item by one
 * for each item height dragged; each change of the current item, by a drag or by
 * setCurrentItem, is reported to the changing listeners with the old and new index.
 */
public class WheelView extends View {

	/**
	 * Must be odd so the middle row is the current item; VISIBLE_ITEMS / 2 is 2, the rows above
	 * and below it.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private final LinearLayout itemsLayout;
	/**
	 * Listeners are called in the order added and are never removed, so one added twice hears each
	 * change twice.
	 */
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint linePaint = new Paint();
	private WheelViewAdapter viewAdapter;
	private int currentItem;
	/** How far the items are dragged down from their place, less than half an item. */
	private int scrollingOffset;
	private float lastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		linePaint.setColor(0xFFCCCCCC);
		linePaint.setStrokeWidth(2);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		viewAdapter = adapter;
		// The offset is cleared so the new items draw in their rows.
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/** Moves to the item at index, if there is one; the wheel moves at once, animated or not. */
	public void setCurrentItem(int index, boolean animated) {
		// An out-of-range index is dropped, not clamped, and an unchanged index returns early, so
		// listeners only hear real changes.
		if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		invalidate();
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	/** Fills itemsLayout with the visible items and one more at each side, measured to width. */
	private void buildItems(int widthSpec) {
		itemsLayout.removeAllViews();
		if (viewAdapter != null) {
			int count = viewAdapter.getItemsCount();
			// With currentItem 0 this runs from -3 to 3: seven views, the first three empty. The
			// extra row on each side covers the gap while the offset sits between rows.
			for (int i = currentItem - VISIBLE_ITEMS / 2 - 1; i <= currentItem + VISIBLE_ITEMS / 2 + 1; i++) {
				itemsLayout.addView(i >= 0 && i < count ? viewAdapter.getItem(i, null, itemsLayout)
						: viewAdapter.getEmptyItem(null, itemsLayout));
			}
		}
		itemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
	}

	private int itemHeight() {
		// The first row's height is used for every row, so item layouts should share one height.
		return itemsLayout.getChildCount() == 0 ? 0 : itemsLayout.getChildAt(0).getMeasuredHeight();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int mode = MeasureSpec.getMode(widthMeasureSpec);
		buildItems(mode == MeasureSpec.UNSPECIFIED ? widthMeasureSpec
				: MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST));
		// The height is five rows, 5 * 40 = 200 for 40-pixel rows, unless the parent's spec fixes
		// or limits it.
		setMeasuredDimension(resolveSize(itemsLayout.getMeasuredWidth(), widthMeasureSpec),
				resolveSize(itemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Rebuilt at the final width, since the views from onMeasure may belong to an older
		// current item.
		buildItems(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY));
		itemsLayout.layout(0, 0, getWidth(), itemsLayout.getMeasuredHeight());
		int h = itemHeight();
		int top = (getHeight() - h) / 2;
		canvas.save();
		canvas.clipRect(0, 0, getWidth(), getHeight());
		// top is where the middle row starts, and shifting up three rows puts row 3, the current
		// item, there. With height 200 and 40-pixel rows, top is 80 and the shift is 80 - 120 +
		// offset.
		canvas.translate(0, top - (VISIBLE_ITEMS / 2 + 1) * h + scrollingOffset);
		itemsLayout.draw(canvas);
		canvas.restore();
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, top + h, getWidth(), top + h, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int h = itemHeight();
		if (viewAdapter == null || h == 0) {
			// Touches are consumed even when nothing can move, so the parent never gets them.
			return true;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// lastY is set at the end of every event, so this is the movement since the previous
			// event.
			scrollingOffset += (int) (event.getY() - lastY);
			// A drag up by one item height brings the next item to the middle.
			int target = currentItem - Math.round(scrollingOffset / (float) h);
			// Clamped, so a drag past either end stops at the first or last item.
			target = Math.max(0, Math.min(target, viewAdapter.getItemsCount() - 1));
			// With 40-pixel rows, an offset of -50 gives round(-1.25) = -1 and target currentItem
			// + 1. The offset then becomes -50 + 40 = -10, which stays within half a row.
			scrollingOffset -= (currentItem - target) * h;
			setCurrentItem(target);
			// At an end the offset would keep growing, so it is zeroed and the wheel stays put.
			if (currentItem == 0 && scrollingOffset > 0
					|| currentItem == viewAdapter.getItemsCount() - 1 && scrollingOffset < 0) {
				scrollingOffset = 0;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// On release the wheel snaps straight to the current item's row, with no settling
			// animation.
			scrollingOffset = 0;
			invalidate();
			break;
		}
		lastY = event.getY();
		return true;
	}
}
