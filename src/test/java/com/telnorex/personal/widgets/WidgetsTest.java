/*
 * Exercises three custom widgets by driving them the way touches and code calls would. The test
 * class is itself the XListView and wheel listener, and every callback appends a string to calls,
 * so each test ends by comparing the exact order of events. drag sends a down, one move and an up
 * at the given Y positions. Each test uses a fresh activity and a fresh calls list, because JUnit
 * creates a new instance for every test.
 */
package com.telnorex.personal.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import com.example.android_wanzun.R;
import com.telnorex.personal.widgets.wheel.AbstractWheelTextAdapter;
import com.telnorex.personal.widgets.wheel.OnWheelChangedListener;
import com.telnorex.personal.widgets.wheel.WheelView;
import com.telnorex.personal.widgets.x.XListView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the real application may not compile yet
public class WidgetsTest implements XListView.IXListViewListener, OnWheelChangedListener
{
	/**
	 * A started Activity gives the widgets a themed context and a window to be laid out in.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<String> calls = new ArrayList<String>();

	@Test
	public void xListViewPullRefreshesAndFooterLoadsMoreUntilStopped()
	{
		XListView lv = new XListView(activity, null);
		// A null adapter still yields header and footer rows, which the footer lookup below relies
		// on.
		lv.setAdapter(null); lv.setXListViewListener(this);
		// A 300-pixel pull refreshes; the second pull, made while the first refresh is still
		// running, adds nothing.
		drag(lv, 0, 300); drag(lv, 0, 300); // no second refresh while one runs
		// After stopRefresh, a 30-pixel pull stays under the threshold and only the 300-pixel one
		// refreshes again.
		lv.stopRefresh(); drag(lv, 0, 30); drag(lv, 0, 300); // a short pull is not enough
		// The footer is the last row of the list's own adapter.
		View footer = lv.getAdapter().getView(lv.getCount() - 1, null, lv);
		// Only the first of these clicks reports more, because loading is already in progress for
		// the second.
		footer.performClick(); footer.performClick(); // loading until stopped
		lv.stopLoadMore(); footer.performClick();
		// After stopLoadMore a click loads again; once loading is switched off, a click reports
		// nothing.
		lv.setPullLoadEnable(false); footer.performClick();
		assertEquals(Arrays.asList("refresh", "refresh", "more", "more"), calls);
	}

	@Test
	public void wheelReportsEachChangeOfItsCurrentItem()
	{
		WheelView wheel = new WheelView(activity, null); activity.setContentView(wheel);
		wheel.setViewAdapter(new AbstractWheelTextAdapter(activity, R.layout.wheelview_item_city, R.id.item_name) {
			protected CharSequence getItemText(int index) { return "item " + index; }
			public int getItemsCount() { return 10; }
		});
		// Moving from 0 to 3 is reported as 0>3; 10 is past the last index of 9, so it changes
		// nothing and is not reported.
		wheel.addChangingListener(this); wheel.setCurrentItem(3, true); wheel.setCurrentItem(10); // 10: no such item
		// Only the width of 200 is fixed; the height spec is 0, so the wheel chooses its own
		// height.
		wheel.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), 0);
		// From 200 to 120 is 80 pixels, so item 3 moves on to item 5, reported as 3>5.
		drag(wheel, 200, 120); // up by two items of 40
		assertEquals(Arrays.asList("0>3", "3>5"), calls);
	}

	@Test
	public void cycleViewPagerWrapsFromTheCopiesToTheRealPages()
	{
		CycleViewPager pager = new CycleViewPager(activity, null); activity.setContentView(pager);
		// Pages 1 to 3 are the real ones; page 4 repeats the first real page and page 0 repeats
		// the last, so the listener is given real indexes from 0 to 2.
		pager.show(Arrays.asList(new View(activity), new View(activity), new View(activity), new View(activity), new View(activity)));
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			public void onPageSelected(int position) { calls.add("real " + position); }
		});
		// Idling the looper lets the pager move off the copy before its position is read: landing
		// on page 4 reports real page 0 twice, then sits at page 1.
		pager.setCurrentItem(4, false); shadowOf(Looper.getMainLooper()).idle(); calls.add("at " + pager.getCurrentItem());
		pager.setCurrentItem(0, false); shadowOf(Looper.getMainLooper()).idle(); calls.add("at " + pager.getCurrentItem());
		assertEquals(Arrays.asList("real 0", "real 0", "at 1", "real 2", "real 2", "at 3"), calls); // pages 4 and 0 are copies
	}
	public void onRefresh() { calls.add("refresh"); } public void onLoadMore() { calls.add("more"); }
	public void onChanged(WheelView wheel, int oldValue, int newValue) { calls.add(oldValue + ">" + newValue); }

	private static void drag(View view, float fromY, float toY)
	{
		// Only Y changes: the down goes to fromY and both the move and the up to toY, so the whole
		// drag happens in one step.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) view.onTouchEvent(MotionEvent.obtain(0, 0, action, 0, action == MotionEvent.ACTION_DOWN ? fromY : toY, 0));
	}
}
