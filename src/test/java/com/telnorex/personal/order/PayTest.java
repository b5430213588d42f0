/*
 * Drives the pay screen, the wallet top-up screen and the order confirmation against the
 * in-process ShopServer, and asserts both what the screens show and what the server's state holds
 * afterwards. Every test runs as user u0001 in a chosen city. After each test the WeChat stub is
 * put back to answering unpaid, so a test that flips it cannot leak into the next. payScreen seeds
 * an unpaid order and opens the pay screen on it, and password answers the latest dialog. next
 * turns the next started intent into a live screen, which is how the tests follow the app from one
 * screen to the next.
 */
package com.telnorex.personal.order;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.android_wanzun.R;
import com.telnorex.personal.AppTestCase;
import com.telnorex.personal.activities.buy_process.ConfirmOrderActivity;
import com.telnorex.personal.activities.buy_process.PayActivity;
import com.telnorex.personal.activities.buy_process.PaySucessActivity;
import com.telnorex.personal.activities.member.AddMoneyToAccountActivity;
import com.telnorex.personal.activities.member.AddPaySucess;
import com.telnorex.personal.beans.result.MultiCategoryEntity;
import com.telnorex.personal.beans.result.PayTypeEntity;
import com.telnorex.personal.beans.result.RecommendEntity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Paying an order and topping up the wallet, and the rules of the quote, the submit and the payments. */
public class PayTest extends AppTestCase
{
	@Before
	public void user()
	{
		chooseCity("330282", "慈溪市");
		// Every test starts logged in as u0001, whose balance the assertions below count from
		// 200.00.
		loginAs("u0001");
	}

	@After
	public void wechatAsIs()
	{
		// Needed because topUpGoesThroughWeChatWhichNeverPays switches the stub to answer paid
		// part way through.
		WXAPIFactory.answerPaidForTest(false);
	}

	/**
	 * Looks up a record in a server list by one field, under the same lock that every other read
	 * and write of ShopServer.state in these tests takes.
	 */
	static JSONObject state(String key, String field, String value)
	{
		synchronized (ShopServer.state)
		{
			return ShopServer.find(key, field, value);
		}
	}

	/**
	 * Seeds order O20001 for u0001 with status 1, the given pay price and an empty type list, then
	 * opens the pay screen on a PayTypeEntity with the same code and price. The tests read status
	 * 1 as unpaid and 0 as paid.
	 */
	PayActivity payScreen(String price)
	{
		synchronized (ShopServer.state)
		{
			ShopServer.list("orders").add(ShopServer.of("orderCode", "O20001", "userCode", "u0001", "status", "1", "payPrice", price, "typeList",
					new com.alibaba.fastjson.JSONArray()));
		}
		PayTypeEntity pay = new PayTypeEntity();
		pay.setOrderCode("O20001");
		pay.setPayPrice(price);
		PayActivity p = start(PayActivity.class, new Intent().putExtra("pay", pay));
		// Returns only once the pay type list has an adapter, so callers can populate and click
		// its rows straight away.
		settle(() -> ((ListView) p.findViewById(R.id.lv_pay_type)).getAdapter() != null);
		return p;
	}

	/**
	 * Types into the latest dialog's input and confirms it. It must follow the click that shows
	 * the password dialog, or it answers whichever dialog was shown last.
	 */
	void password(String pw)
	{
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_coupon)).setText(pw);
		ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
	}

	/** The screen the app started last, set up. */
	Activity next()
	{
		// Peeks first, so the intent is taken only once a start has been recorded. setup then
		// creates, starts and resumes the screen built from that intent.
		settle(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent in = nextStarted();
		try
		{
			return Robolectric.buildActivity(Class.forName(in.getComponent().getClassName()).asSubclass(Activity.class), in).setup().get();
		} catch (ClassNotFoundException e)
		{
			// A class named in a started intent that cannot be loaded fails the test as an
			// unchecked error.
			throw new RuntimeException(e);
		}
	}

	@Test
	public void walletPaysAnOrderTheAppSubmitted() throws Exception
	{
		MultiCategoryEntity line = new MultiCategoryEntity(); // the cart's selected line
		line.setProductCode("p04");
		line.setNumber(2);
		line.setSelected(true);
		// With productType 0 below, the confirmation takes its lines from this in-memory cart, not
		// from the server's cart.
		app.getShopcartGoods().add(line);
		ConfirmOrderActivity c = start(ConfirmOrderActivity.class, new Intent().putExtra("productType", 0).putExtra("recommendList", new ArrayList<RecommendEntity>()));
		// Opens the address list and picks its first row. populateItems creates the child views
		// that performItemClick is handed.
		c.findViewById(R.id.rl_address).performClick();
		this.<Activity>pick(c, a -> {
			ListView lv = a.findViewById(R.id.lv_address);
			settle(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
			shadowOf(lv).populateItems();
			lv.performItemClick(lv.getChildAt(0), 0, 0);
		});
		// 59.80 is two p04 at 29.90 each. At 49 and above no delivery is added, so the pay total
		// equals the goods total.
		settle(() -> "￥59.80".equals(text(c, R.id.tv_pay)));
		while (nextStarted() != null) // the address screen
			;
		c.findViewById(R.id.btn_pay).performClick();
		// The pay button submits the order and opens the pay screen, which must be the next start
		// after the drain above.
		Activity p = next();
		assertEquals(PayActivity.class, p.getClass());
		settle(() -> ((ListView) p.findViewById(R.id.lv_pay_type)).getAdapter() != null);
		// Read before paying, so the spend record asserted below can be found by the same order
		// code.
		String order = CartOrderTest.lastOrder().getString("orderCode");
		p.findViewById(R.id.btn_pay).performClick();
		// 123456 pays. weChatAnswersUnpaidAndAWrongPasswordPaysNothing shows 654321 refused.
		password("123456");
		Activity done = next();
		assertEquals(PaySucessActivity.class, done.getClass());
		settle(() -> "支付成功".equals(text(done, R.id.title)));
		// SHARE01 is the same code that quoteSumsSupermarketAndCartOrdersAndRefusesWhatItMust
		// shows refused as a coupon for this user.
		assertEquals("SHARE01", text(done, R.id.tv_code));
		// Payment moves the order from status 1 to 0.
		assertEquals("0", state("orders", "orderCode", order).getString("status"));
		// 200.00 − 59.80 = 140.20.
		assertEquals("140.20", state("users", "userCode", "u0001").getString("balance"));
		// The spend is filed under the payment label followed by the order code, for the amount
		// paid.
		assertEquals("59.80", state("spends", "spendName", "订单支付 " + order).getString("spendMoney"));
	}

	@Test
	public void topUpGoesThroughWeChatWhichNeverPays()
	{
		// Tops up 50 without clicking a pay type. The screen the pay button starts finishes at
		// once with the cancelled toast.
		AddMoneyToAccountActivity a = start(AddMoneyToAccountActivity.class, new Intent());
		settle(() -> ((ListView) a.findViewById(R.id.lv_pay_type)).getAdapter() != null);
		((EditText) a.findViewById(R.id.et_money)).setText("50");
		a.findViewById(R.id.btn_pay).performClick();
		Activity wx = next();
		assertEquals("支付已取消！", ShadowToast.getTextOfLatestToast());
		assertTrue(wx.isFinishing());
		// The recharge made for this attempt stays at status 1. Its code is read from the screen's
		// static addMoneyEntity.
		assertEquals("1", state("recharges", "rechargeCode", AddMoneyToAccountActivity.addMoneyEntity.getRechargeCode()).getString("status"));
		// Even a client that reports the top-up paid gets nothing credited.
		WXAPIFactory.answerPaidForTest(true);
		a.findViewById(R.id.btn_pay).performClick();
		// The first start is the WeChat entry screen and the second the top-up success screen, so
		// they have to be taken in that order.
		next();
		Activity done = next();
		assertEquals(AddPaySucess.class, done.getClass());
		settle(() -> "充值尚未到账".equals(ShadowToast.getTextOfLatestToast()));
		// Still the starting 200.00, so the reported top-up of 50 left no mark on the wallet.
		assertEquals("200.00", state("users", "userCode", "u0001").getString("balance"));
	}

	@Test
	public void weChatAnswersUnpaidAndAWrongPasswordPaysNothing()
	{
		PayActivity p = payScreen("9.90");
		shadowOf((ListView) p.findViewById(R.id.lv_pay_type)).populateItems();
		((ListView) p.findViewById(R.id.lv_pay_type)).getChildAt(1).findViewById(R.id.iv_pay_icon).performClick(); // WeChat
		p.findViewById(R.id.btn_pay).performClick();
		Activity wx = next();
		assertEquals(app.getPackageName() + ".wxapi.WXPayEntryActivity", wx.getClass().getName()); // the build's own copy
		assertEquals("支付已取消！", ShadowToast.getTextOfLatestToast());
		assertTrue(wx.isFinishing());
		// After the cancelled WeChat attempt the order is still at status 1.
		assertEquals("1", state("orders", "orderCode", "O20001").getString("status"));
		// The success screen's report of a payment marks nothing paid.
		PaySucessActivity s = start(PaySucessActivity.class, new Intent().putExtra("orderCode", "O20001").putExtra("sumPrice", "9.90").putExtra("payType", "00003"));
		// Opening the success screen with a price and a pay type changes nothing: its title shows
		// the order unpaid and the status stays 1.
		settle(() -> "订单尚未支付".equals(((TextView) s.findViewById(R.id.title)).getText().toString()));
		assertEquals("1", state("orders", "orderCode", "O20001").getString("status"));

		// Populated again so the wallet row, at position 0, has a view to click.
		shadowOf((ListView) p.findViewById(R.id.lv_pay_type)).populateItems();
		((ListView) p.findViewById(R.id.lv_pay_type)).getChildAt(0).findViewById(R.id.iv_pay_icon).performClick(); // the wallet
		p.findViewById(R.id.btn_pay).performClick();
		// Not the 123456 that pays in walletPaysAnOrderTheAppSubmitted.
		password("654321");
		settle(() -> "支付密码错误！".equals(ShadowToast.getTextOfLatestToast()));
		// The refusal leaves the pay screen open for another try, the order at 1 and the balance
		// at its starting 200.00.
		assertFalse(p.isFinishing());
		assertEquals("1", state("orders", "orderCode", "O20001").getString("status"));
		assertEquals("200.00", state("users", "userCode", "u0001").getString("balance"));
	}

	@Test
	public void quoteSumsSupermarketAndCartOrdersAndRefusesWhatItMust()
	{
		synchronized (ShopServer.state)
		{
			// The server-side cart that the supermarket confirmation below reads, since it is
			// opened without a productType: two p04 at 29.9.
			ShopServer.list("carts").add(ShopServer.of("userCode", "u0001", "areaCode", "330282", "productCode", "p04", "count", 2, "price", "29.9"));
		}
		// The supermarket: the lines come from the cart; 49 and more ship free.
		ConfirmOrderActivity c = start(ConfirmOrderActivity.class, new Intent().putExtra("recommendList", new ArrayList<RecommendEntity>()));
		settle(() -> ((TextView) c.findViewById(R.id.tv_pay)).getText().length() > 0);
		// 2 × 29.90 = 59.80, which is 49 or more, so delivery is 0.00.
		assertEquals("59.80", ((TextView) c.findViewById(R.id.tv_total_fee)).getText().toString());
		assertEquals("0.00", ((TextView) c.findViewById(R.id.tv_shipment)).getText().toString());
		assertEquals("￥59.80", ((TextView) c.findViewById(R.id.tv_pay)).getText().toString());
		// A refused share code leaves the sums.
		c.findViewById(R.id.ll_youhuima).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_coupon)).setText("SHARE01"); // the user's own
		// SHARE01 is the logged-in user's own code, so it is refused. No discount is shown and the
		// sums stay as they were.
		ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
		settle(() -> "优惠码无效！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", ((TextView) c.findViewById(R.id.tv_youhuima)).getText().toString());
		// No address: no order.
		c.findViewById(R.id.btn_pay).performClick();
		assertEquals("请选择收货地址！", ShadowToast.getTextOfLatestToast());

		// The cart's selected lines, with an added product from the recommendations.
		MultiCategoryEntity line = new MultiCategoryEntity();
		// A fresh in-memory cart line, read only by the productType 0 confirmation. The server
		// cart above is not part of that total.
		line.setProductCode("p05");
		line.setNumber(4);
		line.setSelected(true);
		app.getShopcartGoods().add(line);
		RecommendEntity more = new RecommendEntity();
		more.setProCode("p02");
		more.setCount(2);
		ArrayList<RecommendEntity> recs = new ArrayList<RecommendEntity>();
		recs.add(more);
		ConfirmOrderActivity cart = start(ConfirmOrderActivity.class, new Intent().putExtra("productType", 0).putExtra("recommendList", recs));
		settle(() -> ((TextView) cart.findViewById(R.id.tv_pay)).getText().length() > 0);
		// 6.00 is the four p05 alone. The two recommended p02 are summed apart, into 11.00.
		assertEquals("6.00", ((TextView) cart.findViewById(R.id.tv_total_fee)).getText().toString());
		assertEquals("11.00", ((TextView) cart.findViewById(R.id.tv_recommend)).getText().toString());
		assertEquals("￥22.00", ((TextView) cart.findViewById(R.id.tv_pay)).getText().toString()); // 6 + 11 + 5.00 delivery under 49

		// Buying an order again (an unpaid one without coupon): its lines, priced anew, go to the pay screen as a new order.
		synchronized (ShopServer.state)
		{
			// Clones the seeded unpaid order O9006 instead of editing it, and drops its coupon
			// list, so the original keeps both its code and its coupons.
			JSONObject o = (JSONObject) ShopServer.find("orders", "orderCode", "O9006").clone();
			o.remove("couponList");
			ShopServer.list("orders").add(o.fluentPut("orderCode", "O20002"));
		}
		ConfirmOrderActivity again = start(ConfirmOrderActivity.class, new Intent().putExtra("productType", 3).putExtra("orderCode", "O20002"));
		settle(() -> ((TextView) again.findViewById(R.id.tv_pay)).getText().length() > 0);
		assertEquals("￥34.70", ((TextView) again.findViewById(R.id.tv_pay)).getText().toString()); // 3 x 9.90 + 5.00
		// Drains the starts made while loading, so next() below returns the screen the submit
		// opens.
		while (nextStarted() != null)
			;
		again.findViewById(R.id.btn_pay).performClick();
		assertEquals(PayActivity.class, next().getClass());
		// The submitted order carries the quoted 34.70 as its pay price.
		assertEquals("34.70", CartOrderTest.lastOrder().getString("payPrice"));
	}
}
