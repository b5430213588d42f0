/*
 * Exercises the cart tab, the confirm-order screen, the delivery target screen, the address book,
 * the area picker and the pickup-point tab as u0001 in area 330282, against ShopServer. Tests seed
 * or edit server records inside synchronized (ShopServer.state) and then drive the screens. Some
 * tests hold that lock across clicks so that replies come in after a tap. A route can be replaced
 * to fail with ShopServer.route, and AddressApi.register puts the address routes back afterwards,
 * so later steps and tests see normal answers. The static helpers seed cart lines, read the newest
 * order, count list items and get laid-out rows; tipAfterARefusal and dialogInput are form steps
 * shared by several tests.
 */
package com.telnorex.personal.order;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.android_wanzun.R;
import com.telnorex.personal.AppTestCase;
import com.telnorex.personal.activities.MainActivity;
import com.telnorex.personal.activities.buy_process.ConfirmOrderActivity;
import com.telnorex.personal.activities.buy_process.DeliveryManageActivity;
import com.telnorex.personal.activities.buy_process.PayActivity;
import com.telnorex.personal.beans.AddressEntity;
import com.telnorex.personal.beans.result.MultiCategoryEntity;
import com.telnorex.personal.beans.result.ProductListEntity;
import com.telnorex.personal.beans.result.RecommendEntity;
import com.telnorex.personal.widgets.wheel.WheelView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.AddressApi;
import shopserver.ShopServer;

/** The cart tab, the confirm-order screen and the delivery target, as u0001 in 慈溪市. */
public class CartOrderTest extends AppTestCase
{
	@Before
	public void user()
	{
		chooseCity("330282", "慈溪市");
		loginAs("u0001");
	}

	/**
	 * Adds a cart line straight to the server for u0001 in 330282. The totals asserted later come
	 * to 9.9 and 5.5 per item, not the "0" price stored here.
	 */
	static void cart(String product, int count)
	{
		synchronized (ShopServer.state)
		{
			ShopServer.list("carts").add(ShopServer.of("userCode", "u0001", "areaCode", "330282", "productCode", product, "count", count, "price", "0"));
		}
	}

	static JSONObject lastOrder()
	{
		synchronized (ShopServer.state)
		{
			// The newest order is the last one appended; an empty orders list makes this index -1
			// and the call throws.
			return ShopServer.list("orders").getJSONObject(ShopServer.list("orders").size() - 1);
		}
	}

	/** The item count of a list once it has an adapter, else -1. */
	static int count(Activity a, int id)
	{
		ListView lv = a.findViewById(id);
		// -1 tells a list that has not been loaded apart from one that loaded empty (0).
		return lv == null || lv.getAdapter() == null ? -1 : lv.getAdapter().getCount();
	}

	static View row(ListView lv, int i)
	{
		// Lays out the list's children so getChildAt returns a view; i is a child index, which
		// counts a header row if the list has one.
		shadowOf(lv).populateItems();
		return lv.getChildAt(i);
	}

	/** Shows a key's street tips, types on while the server refuses tips, and taps a tip still shown: it is the one taken. */
	void tipAfterARefusal(Activity form)
	{
		EditText address = form.findViewById(R.id.et_address);
		address.setText("慈溪");
		// Three street tips are expected for "慈溪" before the route is made to fail.
		settle(() -> count(form, R.id.lv_addresses) == 3);
		ShopServer.route("streets/findStreetsBykeyWord.json", q -> ShopServer.fail("500", "服务器忙"));
		// This edit triggers a tip request that now gets the 500 refusal.
		address.append("市");
		settleRequests();
		ListView tips = form.findViewById(R.id.lv_addresses);
		// Tapping the second tip still shown must put that tip's text in the field, not the typed
		// text.
		tips.performItemClick(row(tips, 1), 1, 0);
		assertEquals("慈溪市新城大道", address.getText().toString());
		// Puts the normal street-tip route back for the steps that follow.
		AddressApi.register();
	}

	void dialogInput(String text)
	{
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_coupon)).setText(text);
		ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
	}

	@Test
	public void cartTabSelectsCountsDeletesAndChecksOut()
	{
		cart("p01", 2);
		cart("p02", 1);
		synchronized (ShopServer.state)
		{
			// basePrice 30 is the minimum order that the submit button is checked against.
			ShopServer.state.getJSONObject("market").put("basePrice", "30");
		}
		MainActivity main = start(MainActivity.class, null);
		// The select-all tap lands before the cart reply is handled, so the later select-all tap
		// is expected to select both lines.
		synchronized (ShopServer.state) // select all before the cart is in
		{
			main.findViewById(R.id.ll_shopcart).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			main.findViewById(R.id.iv_message).performClick();
		}
		settle(() -> count(main, R.id.lv_shopcart) == 2);
		ListView lv = main.findViewById(R.id.lv_shopcart);
		assertTrue(visibleText(row(lv, 0)).contains("红富士苹果"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_like).getVisibility()); // products not in the cart
		main.findViewById(R.id.iv_message).performClick(); // select all
		assertEquals("￥25.30", text(main, R.id.tv_total_fee)); // 2 x 9.9 + 5.5
		// 30 - 25.30 = 4.70 is still missing, so submit stays disabled.
		assertEquals("还差4.70元起送", text(main, R.id.btn_submit)); // the minimum order
		assertFalse(main.findViewById(R.id.btn_submit).isEnabled());
		row(lv, 0).findViewById(R.id.btn_add).performClick();
		// A third p01 brings the total to 3 × 9.9 + 5.5 = 35.20, above 30, so submit becomes
		// enabled.
		settle(() -> text(main, R.id.tv_total_fee).equals("￥35.20"));
		assertEquals(3, ShopServer.find("carts", "productCode", "p01").getIntValue("count"));
		assertTrue(main.findViewById(R.id.btn_submit).isEnabled());
		row(lv, 0).findViewById(R.id.iv_product_selected).performClick(); // only the bananas stay selected
		main.findViewById(R.id.btn_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
		// Only p02 was selected, so deleting leaves the one p01 line.
		settle(() -> lv.getAdapter().getCount() == 1);
		assertNull(ShopServer.find("carts", "productCode", "p02"));
		row(lv, 0).findViewById(R.id.iv_product_selected).performClick();
		// Only p01 is selected again: 3 × 9.9 = 29.70.
		settle(() -> text(main, R.id.tv_total_fee).equals("￥29.70"));
		main.findViewById(R.id.btn_submit).performClick();
		// After submit, either the recommendation panel shows or the next screen starts at once;
		// both ways are accepted.
		if (main.findViewById(R.id.rl_recommend).getVisibility() != View.VISIBLE)
			settle(() -> main.findViewById(R.id.rl_recommend).getVisibility() == View.VISIBLE || shadowOf(app).peekNextStartedActivity() != null);
		if (main.findViewById(R.id.rl_recommend).getVisibility() == View.VISIBLE)
			main.findViewById(R.id.ibtn_submit).performClick();
		Intent it = nextStarted();
		assertEquals(ConfirmOrderActivity.class.getName(), it.getComponent().getClassName());
		// productType 0 is what a cart checkout passes on.
		assertEquals(0, it.getIntExtra("productType", -1));
		synchronized (ShopServer.state)
		{
			ShopServer.list("carts").clear(); // as an order takes the goods
		}
		main.findViewById(R.id.ll_shopcart).performClick();
		// With the server cart emptied, reopening the tab hides the list, zeroes the total and
		// empties the app's cart list.
		settle(() -> !lv.isShown());
		assertEquals("￥0.00", text(main, R.id.tv_total_fee));
		assertTrue(app.getShopcartGoods().isEmpty());
	}

	@Test
	public void confirmTakeoutOrderWithAddressPeriodCouponAndShareCode() throws Exception
	{
		ProductListEntity g = new ProductListEntity();
		g.setProCode("g0101");
		g.setProName("鲜肉生煎");
		g.setCurrPrice("12");
		g.setNum(3);
		Intent in = new Intent(app, ConfirmOrderActivity.class).putExtra("productType", 1).putExtra("shopCode", "s01")
				.putExtra("selectedList", new ArrayList<ProductListEntity>(Arrays.asList(g))).putExtra("recommendList", new ArrayList<RecommendEntity>());
		ConfirmOrderActivity coa = start(ConfirmOrderActivity.class, in);
		settle(() -> coa.findViewById(R.id.sv_content).getVisibility() == View.VISIBLE);
		// 3 × 12 = 36.00 of goods.
		assertEquals("36.00", text(coa, R.id.tv_total_fee));
		assertEquals("-5.00", text(coa, R.id.tv_discount)); // 满30减5
		// 36 - 5 discount + 5 delivery = 36.00.
		assertEquals("￥36.00", text(coa, R.id.tv_pay)); // + 5.00 delivery
		assertTrue(text(coa, R.id.tv_address).contains("青少年宫路8号")); // the default address
		coa.findViewById(R.id.btn_pay).performClick();
		// Paying before a delivery way is chosen only shows this toast.
		assertEquals("请在顶部选择配送方式！", ShadowToast.getTextOfLatestToast());

		coa.findViewById(R.id.rl_address).performClick();
		this.<Activity>pick(coa, a -> {
			ListView lv = a.findViewById(R.id.lv_address);
			settle(() -> lv.getAdapter() != null);
			lv.performItemClick(row(lv, 0), 0, 0);
		});
		coa.findViewById(R.id.fl_send_period).performClick();
		this.<Activity>pick(coa, a -> {
			((WheelView) a.findViewById(R.id.wv_date)).setCurrentItem(1); // tomorrow: today's slots may be over
			a.findViewById(R.id.btn_confirm).performClick();
		});
		assertTrue(text(coa, R.id.tv_delivery_way).startsWith("配送时间"));
		coa.findViewById(R.id.ll_youhuima).performClick();
		dialogInput("SHARE11");
		settle(() -> text(coa, R.id.tv_used_code).equals("-3.00"));
		coa.findViewById(R.id.rl_coupon).performClick();
		this.<Activity>pick(coa, a -> {
			ListView lv = a.findViewById(R.id.lv_coupon);
			settle(() -> lv.getAdapter() != null);
			lv.performItemClick(row(lv, 0), 0, 0);
		});
		settle(() -> text(coa, R.id.tv_used_quan).equals("-5.00"));
		assertEquals("￥28.00", text(coa, R.id.tv_pay)); // 36 - 5 + 5 - 3 - 5
		// Clears the pickers' intents so that the next started intent is the one pay launches.
		while (nextStarted() != null) // the pickers
			;
		coa.findViewById(R.id.btn_pay).performClick();
		settle(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(PayActivity.class.getName(), nextStarted().getComponent().getClassName());
		JSONObject o = lastOrder();
		// The saved order is status "1", priced 28.00, with reserveType 1 and the share code.
		assertEquals(Arrays.asList("1", "28.00", 1, "SHARE11"), Arrays.asList(o.get("status"), o.get("payPrice"), o.get("reserveType"), o.get("shareCode")));
		// Using coupon Q1001 sets its server status to "2".
		assertEquals("2", ShopServer.find("userCoupons", "couponCode", "Q1001").getString("status"));
	}

	@Test
	public void cartCheckoutListsTheSelectedLinesAndQuotesTheChosenAddress() throws Exception
	{
		synchronized (ShopServer.state)
		{
			// A second address in 黄浦区 is added, not as the default, for the quote check below.
			ShopServer.list("addresses").add(ShopServer.of("userCode", "u0001", "area", "上海市黄浦区", "consigneeAddress", "南京东路1号",
					"consigneeName", "小刚", "mobilePhone", "13900000002", "pos_x", "31.2317", "pos_y", "121.4846", "isDefault", 0));
		}
		for (String code : new String[] { "p04", "p05" })
		{
			MultiCategoryEntity line = new MultiCategoryEntity();
			line.setProductCode(code);
			line.setNumber(1);
			// Only the selected line goes to checkout, so the goods list has one item straight
			// away.
			line.setSelected(code.equals("p04")); // p05 stays in the cart
			app.getShopcartGoods().add(line);
		}
		ConfirmOrderActivity c = start(ConfirmOrderActivity.class, new Intent().putExtra("productType", 0).putExtra("recommendList", new ArrayList<RecommendEntity>()));
		assertEquals(1, count(c, R.id.lv_goods));
		settle(() -> c.findViewById(R.id.sv_content).getVisibility() == View.VISIBLE);
		assertEquals("5.00", text(c, R.id.tv_shipment));
		c.findViewById(R.id.rl_address).performClick();
		this.<Activity>pick(c, a -> {
			settle(() -> count(a, R.id.lv_address) == 2);
			ListView lv = a.findViewById(R.id.lv_address);
			lv.performItemClick(row(lv, 1), 1, 0);
		});
		// Choosing the 黄浦区 address makes the quote report no delivery.
		settle(() -> text(c, R.id.tv_shipment).equals("不配送")); // 黄浦区 is not served
	}

	@Test
	public void aReopenedTakeoutOrderIsQuotedForTheChosenWay()
	{
		synchronized (ShopServer.state)
		{
			// The reopened order is given no coupons.
			ShopServer.find("orders", "orderCode", "O9005").put("couponList", new com.alibaba.fastjson.JSONArray()); // none on it
		}
		ConfirmOrderActivity c = start(ConfirmOrderActivity.class, new Intent().putExtra("productType", 3).putExtra("orderCode", "O9005"));
		settle(() -> c.findViewById(R.id.sv_content).getVisibility() == View.VISIBLE);
		assertEquals("5.00", text(c, R.id.tv_shipment));
		// Switching to pickup makes the new quote drop the 5.00 delivery fee.
		c.findViewById(R.id.fl_from_mentioning).performClick(); // picked up: no delivery fee
		settle(() -> text(c, R.id.tv_shipment).equals("0.00"));
	}

	@Test
	public void deliveryTargetAddsAnAddressAndPicksAPickupPoint() throws Exception
	{
		DeliveryManageActivity dm = start(DeliveryManageActivity.class, new Intent());
		// u0001 starts with one saved address.
		settle(() -> count(dm, R.id.lv_address) == 1);
		dm.findViewById(R.id.btn_add_address).performClick();
		this.<Activity>pick(dm, add -> {
			((EditText) add.findViewById(R.id.et_person)).setText("小刚");
			((EditText) add.findViewById(R.id.et_mobile)).setText("13900000002");
			add.findViewById(R.id.ll_area).performClick();
			// pick can throw a checked exception, which this lambda body cannot pass on, so it is
			// rethrown unchecked.
			try
			{
				this.<Activity>pick(add, area -> area.findViewById(R.id.btn_confirm).performClick());
			} catch (Exception e)
			{
				throw new RuntimeException(e);
			}
			assertTrue(text(add, R.id.tv_area).contains("慈溪市"));
			tipAfterARefusal(add);
			((EditText) add.findViewById(R.id.et_address)).setText("新城");
			ListView tips = add.findViewById(R.id.lv_addresses);
			settle(() -> tips.getAdapter() != null);
			tips.performItemClick(row(tips, 0), 0, 0);
			add.findViewById(R.id.btn_save).performClick();
			settle(add::isFinishing);
		});
		assertEquals(2, count(dm, R.id.lv_address));
		// The new address takes its position from the tapped street tip.
		assertEquals("30.1655", ShopServer.list("addresses").getJSONObject(1).getString("pos_x")); // the street tip's place
		ListView mine = dm.findViewById(R.id.lv_address);
		ShopServer.route("address/defaultAddress.json", q -> ShopServer.fail("201", "设置失败"));
		row(mine, 1).findViewById(R.id.ll_default).performClick(); // refused: the row is not marked
		settle(() -> ShadowToast.showedToast("设置失败"));
		// After the refusal the adapter's item keeps isDefault 0.
		assertEquals(0, ((AddressEntity) mine.getAdapter().getItem(1)).getIsDefault());
		AddressApi.register();

		((android.widget.RadioButton) dm.findViewById(R.id.rbtn_delivery_address)).setChecked(true);
		settle(() -> count(dm, R.id.lv_delivery) > 3);
		ListView points = dm.findViewById(R.id.lv_delivery);
		assertEquals("浒山街道", text(dm, R.id.tv_street));
		((android.widget.CheckBox) row(points, 2).findViewById(R.id.cb_address)).setChecked(true); // row 0 is the header
		points.getAdapter().getView(3, row(points, 2), points); // scrolling reuses the checked row for the next point
		dm.findViewById(R.id.btn_ok).performClick();
		assertTrue(dm.isFinishing());
		// Result code 101 carries an address that combines u0001's name and phone with the chosen
		// pickup point.
		AddressEntity a = (AddressEntity) shadowOf(dm).getResultIntent().getSerializableExtra("address");
		assertEquals(101, shadowOf(dm).getResultCode());
		assertEquals(Arrays.asList("小明", "13800000001"), Arrays.asList(a.getConsigneeName(), a.getMobilePhone()));
		assertTrue(a.getConsigneeAddress().contains("青少年宫自提点"));
	}

	@Test
	public void addressBookEditsSetsTheDefaultAndDeletes() throws Exception
	{
		synchronized (ShopServer.state)
		{
			ShopServer.list("addresses").add(ShopServer.of("userCode", "u0001", "area", "浙江省宁波市慈溪市", "consigneeAddress", "新城大道1号",
					"consigneeName", "小刚", "mobilePhone", "13900000002", "pos_x", "30.1655", "pos_y", "121.2701", "isDefault", 0));
		}
		// types "1" is passed to the address book; the test then edits, sets the default and
		// deletes.
		Activity book = start(com.telnorex.personal.activities.member.AddressManageActivity.class, new Intent().putExtra("types", "1"));
		settle(() -> count(book, R.id.lv_address) == 2);
		ListView lv = book.findViewById(R.id.lv_address);
		row(lv, 0).findViewById(R.id.ll_edit).performClick();
		this.<Activity>pick(book, edit -> {
			settle(() -> !((EditText) edit.findViewById(R.id.et_person)).getText().toString().isEmpty());
			tipAfterARefusal(edit);
			((EditText) edit.findViewById(R.id.et_address)).setText("三北大街99号"); // no tip: geocoded in the address's city
			edit.findViewById(R.id.btn_save).performClick();
			settle(edit::isFinishing);
		});
		assertTrue(visibleText(row(lv, 0)).contains("三北大街99号"));
		assertEquals("三北大街99号", ShopServer.list("addresses").getJSONObject(0).getString("consigneeAddress"));
		ShopServer.route("address/defaultAddress.json", q -> ShopServer.fail("201", "设置失败"));
		row(lv, 1).findViewById(R.id.ll_default).performClick(); // refused: the row is not marked
		settle(() -> ShadowToast.showedToast("设置失败"));
		assertEquals(0, ((AddressEntity) lv.getAdapter().getItem(1)).getIsDefault());
		AddressApi.register();
		row(lv, 1).findViewById(R.id.ll_default).performClick();
		// Once the normal route is back, setting the default moves it from the first address to
		// the second on the server.
		settle(() -> ShopServer.list("addresses").getJSONObject(1).getIntValue("isDefault") == 1);
		assertEquals(0, ShopServer.list("addresses").getJSONObject(0).getIntValue("isDefault"));
		row(lv, 1).findViewById(R.id.ll_delete).performClick();
		// Deleting asks for confirmation in a popup window, not a dialog.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_certain).performClick();
		settle(() -> count(book, R.id.lv_address) == 1);
		assertEquals(1, ShopServer.list("addresses").size());
	}

	@Test
	public void areaPickerOpensBeforeAnyCityIsChosen()
	{
		// Clears the chosen city, so the picker opens with no area set.
		chooseCity("", "");
		Activity area = start(com.telnorex.personal.activities.member.ProCityZoneSelectActivity.class, null);
		area.findViewById(R.id.btn_confirm).performClick();
		// Confirming without a choice returns "北京市 东城区".
		assertEquals("北京市 东城区", shadowOf(area).getResultIntent().getStringExtra("address"));
	}

	@Test
	public void pickupNeedsTheTermsAndAReceiver() throws Exception
	{
		ActivityController<DeliveryManageActivity> screen = Robolectric.buildActivity(DeliveryManageActivity.class, new Intent()).setup();
		// The tab switch and the street tap both happen before the district reply is handled.
		synchronized (ShopServer.state) // the districts are not in yet
		{
			((android.widget.RadioButton) screen.get().findViewById(R.id.rbtn_delivery_address)).setChecked(true);
			shadowOf(Looper.getMainLooper()).idle();
			screen.get().findViewById(R.id.ll_street).performClick();
		}
		settle(() -> count(screen.get(), R.id.lv_address) == 1 && count(screen.get(), R.id.lv_delivery) > 3);
		// recreate rebuilds the activity the way a rotation does.
		screen.recreate(); // turned: each tab's restored fragment, once
		DeliveryManageActivity dm = screen.get();
		// Two children means each tab's restored fragment was added once and not duplicated.
		assertEquals(2, ((ViewGroup) dm.findViewById(R.id.fl_content)).getChildCount());
		settle(() -> count(dm, R.id.lv_delivery) > 3);
		ListView points = dm.findViewById(R.id.lv_delivery);
		((android.widget.CheckBox) dm.findViewById(R.id.cb_ordinance)).setChecked(false);
		// Unchecking the terms disables the OK button.
		assertFalse(dm.findViewById(R.id.btn_ok).isEnabled());
		((android.widget.CheckBox) dm.findViewById(R.id.cb_ordinance)).setChecked(true);
		dm.findViewById(R.id.tv_ordinance).performClick();
		// Tapping the terms text opens a page whose url ends in pickUpCont.html.
		assertTrue(nextStarted().getStringExtra("url").endsWith("pickUpCont.html"));
		dm.findViewById(R.id.rl_info).performClick();
		this.<Activity>pick(dm, m -> {
			((EditText) m.findViewById(R.id.et_mobile)).setText("123");
			m.findViewById(R.id.btn_save).performClick();
			// An invalid phone number and no name keep the receiver form open.
			assertFalse(m.isFinishing());
			((EditText) m.findViewById(R.id.et_name)).setText("老王");
			((EditText) m.findViewById(R.id.et_mobile)).setText("13700000003");
			m.findViewById(R.id.btn_save).performClick();
		});
		assertEquals("收货人:老王", ((TextView) dm.findViewById(R.id.rl_info).findViewById(R.id.tv_name)).getText().toString());
		dm.findViewById(R.id.btn_ok).performClick();
		// A receiver alone is not enough; a pickup point must be chosen.
		assertEquals("请先选择配送点！", ShadowToast.getTextOfLatestToast());
		((android.widget.CheckBox) row(points, 2).findViewById(R.id.cb_address)).setChecked(true);
		dm.findViewById(R.id.ll_search).performClick();
		((EditText) dm.findViewById(R.id.et_search)).setText("机场");
		dm.findViewById(R.id.tv_search).performClick();
		// The search for "机场" finds no pickup point, so the list hides.
		settle(() -> !points.isShown()); // no such pickup point
		// Clears the recorded toasts, so the assertion below sees the toast from this tap and not
		// the earlier one.
		ShadowToast.reset();
		dm.findViewById(R.id.btn_ok).performClick();
		// The point checked before the search does not count after a search that found nothing, so
		// OK is refused again.
		assertEquals("请先选择配送点！", ShadowToast.getTextOfLatestToast());
		assertFalse(dm.isFinishing());
	}
}
