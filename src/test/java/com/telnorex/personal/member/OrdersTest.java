/*
 * Drives the main screen's orders tab and the four order-details screens as user u0001 in area
 * 330282, checking them against the orders seeded in ShopServer. openOrders runs before every test
 * and leaves main and list set once the first tab shows rows. The helpers row and rows skip the
 * list's header, tab switches tabs and waits for a given first row, and awaitStarted takes the
 * intent a click launched. Server records are read and changed only inside synchronized
 * (ShopServer.state). Several tests also hold that lock across clicks so that a request stays
 * unanswered, which lets them stage races between tabs.
 */
package com.telnorex.personal.member;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.android_wanzun.R;
import com.telnorex.personal.AppTestCase;
import com.telnorex.personal.activities.MainActivity;
import com.telnorex.personal.activities.buy_process.ConfirmOrderActivity;
import com.telnorex.personal.activities.buy_process.PayActivity;
import com.telnorex.personal.activities.member.AddressManageActivity;
import com.telnorex.personal.activities.member.DetailsCancelledActivity;
import com.telnorex.personal.activities.member.DetailsDoneActivity;
import com.telnorex.personal.activities.member.DetailsNonPaymentActivity;
import com.telnorex.personal.activities.member.DetailsOnGoingActivity;
import com.telnorex.personal.activities.member.MyCouponActivity;
import com.telnorex.personal.beans.AddressEntity;
import com.telnorex.personal.beans.result.CouponListEntity;
import com.telnorex.personal.widgets.x.XListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

/** The orders tab and the four order-details screens, as u0001 with the seeded orders O9001-O9008. */
public class OrdersTest extends AppTestCase
{
	private MainActivity main;
	/**
	 * Set inside the condition passed to settle in openOrders, because the view is looked up again
	 * on each check until the tab has rows.
	 */
	private XListView list;

	@Before
	public void openOrders()
	{
		chooseCity("330282", "慈溪市");
		loginAs("u0001");
		main = start(MainActivity.class, null);
		main.findViewById(R.id.ll_order).performClick();
		// The assignment sits inside the condition so that each check reads the current list view;
		// rows() is then safe to call because list is non-null.
		settle(() -> (list = main.findViewById(R.id.xlv_orders)) != null && rows() > 0);
	}

	@Test
	public void tabsShowEachStatusPagedAndPullRefreshes()
	{
		// row(0) is adapter position 1, because position 0 is the header.
		assertTrue(text(row(0)).contains("O9004")); // newest first
		// step[0] is an adapter position, so 3 and 2 are rows 2 and 1 once the header at position
		// 0 is counted; step[1] is the step label expected to turn green.
		for (int[] step : new int[][] { { 3, R.id.tv_paifa_text }, { 2, R.id.tv_paifa_text }, { 2, R.id.tv_paisong_text } })
		{
			// O9002's two steps and O9003's three, each on a row reused from O9004's one step, whose later steps are gray
			View reused = list.getAdapter().getView(step[0], row(0), list);
			assertEquals(app.getResources().getColor(R.color.green), ((TextView) reused.findViewById(step[1])).getCurrentTextColor());
		}
		// getCount() - 1 is the footer's position.
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick(); // the footer: more
		// Two rows before the click and four after it mean a second page was appended rather than
		// replacing the first.
		settle(() -> rows() == 4);
		assertEquals(View.GONE, list.findViewById(R.id.footer_hint_text).getVisibility()); // the last page: no more
		tab(R.id.ll_order_unpaid, "O9006");
		assertEquals(2, rows());
		assertTrue(text(row(1)).contains("O9005\n￥39.00"));
		tab(R.id.ll_order_cancel, "2件物品");
		tab(R.id.ll_order_finish, "O9008");
		// Moving O9008 to status "2" on the server takes it out of the finished tab, so the pull
		// refresh below must empty the tab: the list hides and the empty image shows.
		synchronized (ShopServer.state)
		{
			order("O9008").put("status", "2");
		}
		// A downward drag of 400 pixels from the top acts as the pull-to-refresh gesture.
		drag(list, 0, 400);
		settle(() -> list.getVisibility() == View.GONE && main.findViewById(R.id.iv_empty).isShown());
	}

	@Test
	public void aTabStillAskedForLoadsNoMoreAndTakesNoOtherTabsReply() throws Exception
	{
		// With the lock held, the tab click and the footer click both happen before the unpaid
		// reply arrives, so the footer click must not add a page: two rows are expected
		// afterwards.
		synchronized (ShopServer.state) // the unpaid tab is still being asked for
		{
			main.findViewById(R.id.ll_order_unpaid).performClick();
			list.getAdapter().getView(list.getCount() - 1, null, list).performClick(); // the footer: more
		}
		settle(() -> rows() == 2 && text(row(0)).contains("O9006"));
		tab(R.id.ll_order_ongoing, "O9004");
		// The adapter of the ongoing tab, kept to prove that the late reply below leaves it in
		// place.
		Object shown = list.getAdapter();
		synchronized (ShopServer.state)
		{
			drag(list, 0, 400); // a pull: the ongoing tab is asked again
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Waits until the server has answered the pull; the answer is not handled yet because the
		// main looper is idled only inside the next block, after the switch to the unpaid tab.
		while (requestsUnderWay())
			Thread.sleep(10);
		synchronized (ShopServer.state)
		{
			main.findViewById(R.id.ll_order_unpaid).performClick();
			shadowOf(Looper.getMainLooper()).idle(); // the ongoing tab's reply comes in
			// The ongoing tab's reply arrived after the user left that tab, so it must not replace
			// the list's adapter.
			assertSame(shown, list.getAdapter());
		}
		settle(() -> rows() == 2 && text(row(0)).contains("O9006"));
	}

	@Test
	public void remindMarksTheOngoingRow()
	{
		row(0).findViewById(R.id.btn_cuidan).performClick();
		settle(() -> text(row(0)).contains("已催单"));
		assertFalse(row(0).findViewById(R.id.btn_cuidan).isEnabled());
		assertTrue(order("O9004").getBooleanValue("cuidan"));
	}

	@Test
	public void deleteFromASwipedRowReloadsTheTab()
	{
		// Cancelled rows are matched by a date, not an order code.
		tab(R.id.ll_order_cancel, "2026-11-20");
		View row = row(0);
		// The row is measured and laid out 320 pixels wide so that the horizontal swipe has a size
		// to scroll within; an unmeasured row has zero width.
		row.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), 0);
		row.layout(0, 0, 320, row.getMeasuredHeight());
		// Moving 150 pixels left scrolls the row, and a positive scrollX shows the delete area was
		// revealed.
		drag(row, -150, 0); // swiped left: the delete area shows
		assertTrue(row.getScrollX() > 0);
		row.findViewById(R.id.holder).performClick();
		// O9007 was the only cancelled order, so deleting it leaves the reloaded tab empty.
		settle(() -> main.findViewById(R.id.iv_empty).isShown());
		assertNull(order("O9007"));
	}

	@Test
	public void buyAgainOpensConfirmOrderWithTheOrder()
	{
		tab(R.id.ll_order_finish, "O9008");
		row(0).findViewById(R.id.btn_resubmit_order).performClick();
		Intent next = awaitStarted(ConfirmOrderActivity.class);
		assertEquals("O9008", next.getStringExtra("orderCode"));
		assertEquals(3, next.getIntExtra("productType", 0));
	}

	@Test
	public void payFromTheListOpensThePayScreen()
	{
		tab(R.id.ll_order_unpaid, "O9006");
		row(0).findViewById(R.id.btn_pay).performClick();
		Intent pay = awaitStarted(PayActivity.class);
		assertNotNull(pay.getSerializableExtra("pay"));
	}

	@Test
	public void ongoingDetailsShowTheOrderAndRemind()
	{
		// Position 1 is the first order, because the header sits at 0.
		list.performItemClick(row(0), 1, 1);
		// The details screen is started from the intent the click produced, so it receives the
		// same extras.
		DetailsOnGoingActivity details = start(DetailsOnGoingActivity.class, awaitStarted(DetailsOnGoingActivity.class));
		settle(() -> details.findViewById(R.id.sv_content).isShown());
		String shown = visibleText(details.getWindow().getDecorView());
		assertTrue(shown, shown.contains("订单编号_O9004") && shown.contains("已下单\n12-04 18:05") && shown.contains("小明\n13800000001")
				&& shown.contains("￥20.00") && shown.contains("余额支付"));
		details.findViewById(R.id.btn_reminder).performClick();
		settle(() -> !details.findViewById(R.id.btn_reminder).isEnabled());
		assertTrue(order("O9004").getBooleanValue("cuidan"));
	}

	@Test
	public void unpaidDetailsTakeTheirEditsToPay()
	{
		tab(R.id.ll_order_unpaid, "O9006");
		View row = row(1);
		// drag with no displacement sends down, move and up at the same point, which the row takes
		// as a tap.
		drag(row, 0, 0); // a tap
		DetailsNonPaymentActivity details = start(DetailsNonPaymentActivity.class, awaitStarted(DetailsNonPaymentActivity.class));
		settle(() -> ((TextView) details.findViewById(R.id.et_message)).getText().toString().equals("少放辣"));
		String shown = visibleText(details.getWindow().getDecorView());
		assertTrue(shown, shown.contains("订单编号_O9005") && shown.contains("39.00") && shown.contains("￥44.00") && shown.contains("未使用"));
		details.findViewById(R.id.ll_youhuima).performClick(); // a share code, checked and re-priced by the server
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.et_coupon)).setText("SHARE11");
		dialog.findViewById(R.id.right_button).performClick();
		settle(() -> shown(details).contains("优惠码\n-3.00"));
		details.findViewById(R.id.ll_address).performClick(); // another address (a takeout order re-prices)
		AddressEntity a = new AddressEntity();
		a.setArea("浙江省宁波市慈溪市");
		a.setConsigneeAddress("新城大道120号");
		a.setConsigneeName("小红");
		a.setMobilePhone("13800000011");
		a.setPos_x("30.1655");
		a.setPos_y("121.2701");
		// Returns the new address with request code 101, as the address screen would; the details
		// screen then asks the server for a new quote.
		shadowOf(details).receiveResult(awaitStarted(AddressManageActivity.class), 101, new Intent().putExtra("address", a));
		settle(() -> !ShadowDialog.getLatestDialog().isShowing()); // the re-quote is back
		details.findViewById(R.id.rl_coupon).performClick(); // a coupon from the coupon list
		CouponListEntity c = new CouponListEntity();
		c.setCouponCode("Q1001");
		// Request code 222 carries the chosen coupon back; only its code is set, and the server
		// prices it.
		shadowOf(details).receiveResult(awaitStarted(MyCouponActivity.class), 222, new Intent().putExtra("Coupon", c));
		settle(() -> shown(details).contains("优惠券\n-5.00"));
		shown = shown(details);
		assertTrue(shown, shown.contains("优惠码\nSHARE11") && shown.contains("小红\n13800000011\n浙江省宁波市慈溪市 新城大道120号") && shown.contains("已使用"));
		((TextView) details.findViewById(R.id.et_message)).setText("不要辣");
		details.findViewById(R.id.btn_pay).performClick();
		awaitStarted(PayActivity.class);
		// Paying has saved the remark, receiver and share code to the order before the pay screen
		// opens.
		assertEquals("不要辣", order("O9005").getString("remark"));
		assertEquals("小红", order("O9005").getString("username"));
		assertEquals("SHARE11", order("O9005").getString("shareCode"));
	}

	@Test
	public void cancelledAndDoneDetailsShowTheOrderAndBuyAgain()
	{
		// The cancelled screen is opened directly with the CODE extra rather than from the list.
		DetailsCancelledActivity cancelled = start(DetailsCancelledActivity.class, new Intent().putExtra("CODE", "O9007"));
		settle(() -> cancelled.findViewById(R.id.sv_content).isShown());
		assertTrue(visibleText(cancelled.getWindow().getDecorView()).contains("订单编号_O9007"));
		assertFalse(cancelled.findViewById(R.id.re_method).isShown()); // never paid
		tab(R.id.ll_order_finish, "O9008");
		drag(row(0), 0, 0); // a tap
		DetailsDoneActivity done = start(DetailsDoneActivity.class, awaitStarted(DetailsDoneActivity.class));
		settle(() -> done.findViewById(R.id.sv_content).isShown());
		String shown = visibleText(done.getWindow().getDecorView());
		assertTrue(shown, shown.contains("提货码_836201") && shown.contains("已完成\n11-25 12:40"));
		done.findViewById(R.id.btn_again).performClick();
		assertEquals("O9008", awaitStarted(ConfirmOrderActivity.class).getStringExtra("orderCode"));
	}

	private static String shown(Activity screen)
	{
		return visibleText(screen.getWindow().getDecorView());
	}

	private int rows()
	{
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 2; // less the header and the footer
	}

	private View row(int i)
	{
		// Adds one to skip the header and passes no view to reuse, so the adapter builds a fresh
		// view for that row.
		return list.getAdapter().getView(i + 1, null, list);
	}

	private void tab(int id, String firstRowHas)
	{
		main.findViewById(id).performClick();
		settle(() -> list.isShown() && rows() > 0 && text(row(0)).contains(firstRowHas));
	}

	private static String text(View v)
	{
		return visibleText(v);
	}

	private Intent awaitStarted(Class<?> screen)
	{
		// A one-slot array, because the lambda cannot assign to a local variable.
		Intent[] found = new Intent[1];
		settle(() -> {
			// Drains every started intent, including those of other screens, and keeps the last
			// one whose class matches.
			for (Intent i; (i = nextStarted()) != null;)
				if (i.getComponent().getClassName().equals(screen.getName()))
					found[0] = i;
			return found[0] != null;
		});
		return found[0];
	}

	private static JSONObject order(String code)
	{
		synchronized (ShopServer.state)
		{
			// Returns the live record from server state, or null once the order has been deleted.
			return ShopServer.find("orders", "orderCode", code);
		}
	}

	/** A finger's down, move by (dx, dy) and up over v. */
	private static void drag(View v, float dx, float dy)
	{
		// Four events share one down time. They are stamped 0, 50, 100 and 100 ms after it and are
		// placed at the start, halfway and the full offset from (10, 10), with the up event at the
		// full offset.
		long t = SystemClock.uptimeMillis();
		float x = 10, y = 10;
		for (int[] step : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 1 }, { MotionEvent.ACTION_MOVE, 2 }, { MotionEvent.ACTION_UP, 2 } })
		{
			MotionEvent e = MotionEvent.obtain(t, t + step[1] * 50, step[0], x + dx * step[1] / 2, y + dy * step[1] / 2, 0);
			e.setLocation(x + dx * step[1] / 2, y + dy * step[1] / 2);
			v.dispatchTouchEvent(e);
			// Each event goes back to the pool after dispatch, since obtain takes it from there.
			e.recycle();
		}
	}
}
