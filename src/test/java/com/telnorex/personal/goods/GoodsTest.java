/*
 * Drives the goods screens against the in-process ShopServer, whose shared JSON state the tests
 * lock while they read or edit it. Each test starts an activity, then uses settle to wait for the
 * data the screen loads in the background. It clicks through the screen and checks both the
 * widgets and the server's cart and collect lists. The helpers reduce a screen to comparable
 * strings: an adapter's item count, the cart as "code×count" and the bottom bar's four texts.
 * checkOutWithExtra runs the shared path from the add-on panel to the confirm screen.
 */
package com.telnorex.personal.goods;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.android_wanzun.R;
import com.telnorex.personal.AppTestCase;
import com.telnorex.personal.activities.buy_process.ConfirmOrderActivity;
import com.telnorex.personal.activities.buy_process.MultiCategoryGoodsActivity;
import com.telnorex.personal.activities.buy_process.MultiCategoryGoodsInfoActivity;
import com.telnorex.personal.activities.member.LoginActivity;
import com.telnorex.personal.enums.TabbarEnum;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** The supermarket in 慈溪市: a category's goods, a product's detail, the cart bar, favourites and checkout. */
public class GoodsTest extends AppTestCase
{
	@Before
	public void city()
	{
		// Runs before every test, so every request the screens make is for this area.
		chooseCity("330282", "慈溪市");
	}

	static int count(View list)
	{
		// A list with no adapter counts as 0, so settle predicates can poll a grid before its data
		// arrives.
		return ((android.widget.AdapterView<?>) list).getAdapter() == null ? 0 : ((android.widget.AdapterView<?>) list).getAdapter().getCount();
	}

	/** The user's cart lines on the server, "code×count" in order. */
	static String cart()
	{
		StringBuilder out = new StringBuilder();
		// Locks the same monitor the tests take when they edit server data, so the list is read
		// whole. Two lines give, for example, "p01×1 p02×1", and trim drops the trailing space.
		synchronized (ShopServer.state)
		{
			for (Object o : ShopServer.list("carts"))
				out.append(((JSONObject) o).getString("productCode")).append('×').append(((JSONObject) o).getIntValue("count")).append(' ');
		}
		return out.toString().trim();
	}

	static String bar(Activity a)
	{
		// Joins the item count, total, free-delivery hint and checkout button text with spaces,
		// for example "1 总计:￥29.90 购物满￥49,免配送费 起送了".
		return text(a, R.id.tv_shopcart_count) + " " + text(a, R.id.tv_total_fee) + " " + text(a, R.id.tv_free_delivery) + " " + text(a, R.id.btn_ok);
	}

	/**
	 * Kept so a test can later pause, stop and destroy the category screen through its lifecycle.
	 */
	private ActivityController<MultiCategoryGoodsActivity> screen;

	private MultiCategoryGoodsActivity category(String first)
	{
		// setup takes the activity through create, start and resume with the first-level category
		// code as the extra.
		screen = Robolectric.buildActivity(MultiCategoryGoodsActivity.class, new Intent().putExtra("FirstCategory", first)).setup();
		MultiCategoryGoodsActivity a = screen.get();
		// Both the goods grid and the free-delivery hint fill in later, so the helper returns only
		// when both are present.
		settle(() -> count(a.findViewById(R.id.gv_goods)) > 0 && text(a, R.id.tv_free_delivery).length() > 0);
		return a;
	}

	/** Taps "add to the extras" on row i of the add-on panel, then checks out and returns the confirm screen's intent. */
	private Intent checkOutWithExtra(Activity a, int i)
	{
		// The checkout button first opens the add-on panel, which must hold two recommended rows
		// before one is added.
		a.findViewById(R.id.btn_ok).performClick();
		settle(() -> a.findViewById(R.id.rl_recommend).isShown());
		ViewGroup extras = a.findViewById(R.id.ll_recommend_container);
		assertEquals(2, extras.getChildCount());
		extras.getChildAt(i).findViewById(R.id.btn_add).performClick();
		a.findViewById(R.id.ibtn_submit).performClick();
		// Whatever is added, the confirm screen must be started with productType 2.
		Intent order = nextStarted();
		assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals(2, order.getIntExtra("productType", 0));
		return order;
	}

	@Test
	public void aCategoryPagesSwitchesTabsFillsTheCartAndChecksOut()
	{
		loginAs("u0001");
		MultiCategoryGoodsActivity a = category("c02");
		assertEquals("超市便利", text(a, R.id.tv_cate_name));
		ViewPager banner = a.findViewById(R.id.vp_pic);
		assertEquals(3 + 2, banner.getAdapter().getCount()); // a banner per sub-category (its best seller), looped
		// A ViewPager holds off-screen pages too, so only the child whose left edge equals the
		// scroll offset is clicked. That is the page on screen, whose product is p01.
		for (int i = 0; i < banner.getChildCount(); i++)
			if (banner.getChildAt(i).getLeft() == banner.getScrollX())
				banner.getChildAt(i).performClick();
		assertEquals("p01", nextStarted().getStringExtra("productId"));
		ViewGroup tabs = a.findViewById(R.id.ll_category_2);
		assertEquals(3, tabs.getChildCount());
		GridView grid = a.findViewById(R.id.gv_goods);
		assertEquals(3, count(grid));
		((ViewGroup) a.findViewById(R.id.footer_hint_text).getParent()).performClick();
		// The footer loads the next page, growing the grid from 3 goods to 4.
		settle(() -> count(grid) == 4);
		// With an empty cart the count is 0 and the total ￥0.00.
		assertEquals("0 总计:￥0.00 购物满￥49,免配送费 起送了", bar(a));

		tabs.getChildAt(1).findViewById(R.id.tv_cate_2).performClick(); // 零食
		// Switching tab reloads the grid with that sub-category's two goods.
		settle(() -> count(grid) == 2);
		// Lays out the grid's child views so getChildAt can reach a row's add button.
		shadowOf(grid).populateItems();
		grid.getChildAt(1).findViewById(R.id.btn_add_sc).performClick();
		// Runs what the click posted to the main thread before waiting on the cart count.
		shadowOf(Looper.getMainLooper()).idle();
		settle(() -> text(a, R.id.tv_shopcart_count).equals("1"));
		assertEquals("p04×1", cart());
		// One p04 makes the total ￥29.90, which is still below ￥49, so the free-delivery hint
		// stays.
		assertEquals("1 总计:￥29.90 购物满￥49,免配送费 起送了", bar(a));

		// The list passed to the confirm screen holds just the extra that was added.
		assertEquals(1, ((List<?>) checkOutWithExtra(a, 0).getSerializableExtra("recommendList")).size());
		// Tapping the panel's background closes the add-on panel.
		a.findViewById(R.id.iv_recommend_bg).performClick();
		assertFalse(a.findViewById(R.id.rl_recommend).isShown());
		a.findViewById(R.id.iv_shopcart).performClick();
		// The cart icon switches the app's tab to the shopping cart and finishes the category
		// screen.
		assertEquals(TabbarEnum.SHOPCART, app.getTabIndex());
		assertTrue(a.isFinishing());
		int shown = banner.getCurrentItem();
		screen.pause().stop().destroy();
		// Gives any scheduled banner scroll time to fire after the screen is gone.
		wait(Duration.ofSeconds(7));
		assertEquals(shown, banner.getCurrentItem()); // the banner stops with its screen
	}

	@Test
	public void aProductShowsItsDetailIsFavouritedAddedAndCheckedOut()
	{
		loginAs("u0001");
		// The detail screen loads everything from the productId extra.
		MultiCategoryGoodsInfoActivity a = start(MultiCategoryGoodsInfoActivity.class, new Intent().putExtra("productId", "p01"));
		settle(() -> a.findViewById(R.id.sv_content).isShown() && text(a, R.id.tv_free_delivery).length() > 0);
		// The discount follows from the prices: 9.9 / 12.8 ≈ 0.773, shown as 7.7折.
		assertEquals("红富士苹果 7.7折价: ￥9.9 原价:￥12.8 已售230份 评论(2)", text(a, R.id.tv_name) + " " + text(a, R.id.tv_discount) + " "
				+ text(a, R.id.tv_price) + " " + text(a, R.id.tv_pri_price) + " " + text(a, R.id.tv_sale) + " " + text(a, R.id.tv_comment_count));
		// Two product pictures, plus two more pages for looping, as with the category banner.
		assertEquals(2 + 2, ((ViewPager) a.findViewById(R.id.vp_pic)).getAdapter().getCount());
		ListView comments = a.findViewById(R.id.lv_comments);
		shadowOf(comments).populateItems();
		// The commenter's name comes back masked.
		assertEquals("小***王", ((TextView) comments.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
		ViewGroup like = a.findViewById(R.id.ll_recommend);
		assertEquals(3, like.getChildCount());

		a.findViewById(R.id.btn_store).performClick();
		settle(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// A favourite is stored with the user's code and type 0, and removing it at 208 deletes
		// the record.
		assertEquals("u0001 0", ShopServer.find("collects", "code", "p01").getString("userCode") + " " + ShopServer.find("collects", "code", "p01").getIntValue("type"));
		a.findViewById(R.id.ll_store).performClick();
		settle(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(ShopServer.find("collects", "code", "p01"));

		a.findViewById(R.id.btn_add_sc).performClick();
		settle(() -> text(a, R.id.tv_shopcart_count).equals("1"));
		// Adds the first "you may like" product to the cart straight from its row.
		like.getChildAt(0).findViewById(R.id.btn_sc_add).performClick();
		settle(() -> text(a, R.id.tv_shopcart_count).equals("2"));
		assertEquals("p01×1 p02×1", cart());
		// 9.90 + 5.50 = 15.40. Here the button reads 选好了 rather than the category screen's text.
		assertEquals("2 总计:￥15.40 购物满￥49,免配送费 选好了", bar(a));
		// The first recommended extra on this product's checkout is p03.
		assertEquals("p03", ((com.telnorex.personal.beans.result.RecommendEntity) ((List<?>) checkOutWithExtra(a, 0)
				.getSerializableExtra("recommendList")).get(0)).getProCode());
	}

	/** The rules: a guest is sent to log in; the minimum order against the cart's total at today's prices. */
	@Test
	public void guestsLogInAndTheMinimumOrderHolds()
	{
		synchronized (ShopServer.state)
		{
			// Set under the lock before the screen starts, so the minimum order of ￥20 is read on
			// load.
			ShopServer.state.getJSONObject("market").put("basePrice", "20");
		}
		MultiCategoryGoodsInfoActivity a = start(MultiCategoryGoodsInfoActivity.class, new Intent().putExtra("productId", "p01"));
		settle(() -> a.findViewById(R.id.sv_content).isShown() && text(a, R.id.tv_free_delivery).length() > 0);
		// Without a login the cart is empty, so the whole ￥20.00 is still missing.
		assertEquals("0 总计:￥0.00 购物满￥49,免配送费 还差20.00元起送", bar(a));
		// Adding, favouriting and opening the cart each send a guest to LoginActivity, and nothing
		// reaches the server's cart.
		for (int id : new int[] { R.id.btn_add_sc, R.id.ll_store, R.id.iv_shopcart })
		{
			a.findViewById(id).performClick();
			assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		}
		assertEquals("", cart());

		loginAs("u0001");
		synchronized (ShopServer.state)
		{
			// Puts two p01 into the cart directly, priced at "1". The totals below ignore that
			// price and use the product's current one.
			ShopServer.list("carts").add(ShopServer.of("userCode", "u0001", "areaCode", "330282", "productCode", "p01", "count", 2, "price", "1"));
		}
		MultiCategoryGoodsActivity c = category("c02");
		// 2 × 9.90 = 19.80, and 20 − 19.80 = 0.20 is still missing, so checkout stays disabled.
		assertEquals("1 总计:￥19.80 购物满￥49,免配送费 还差0.20元起送", bar(c));
		assertFalse(c.findViewById(R.id.btn_ok).isEnabled());
		GridView grid = c.findViewById(R.id.gv_goods);
		shadowOf(grid).populateItems();
		grid.getChildAt(1).findViewById(R.id.btn_add_sc).performClick(); // 香蕉
		shadowOf(Looper.getMainLooper()).idle();
		settle(() -> text(c, R.id.tv_shopcart_count).equals("2"));
		// Adding one more item at 5.50 gives 19.80 + 5.50 = 25.30. That passes the ￥20 minimum,
		// and the button turns on.
		assertEquals("2 总计:￥25.30 购物满￥49,免配送费 起送了", bar(c));
		assertTrue(c.findViewById(R.id.btn_ok).isEnabled());

		ShopServer.stop(); // the cart's count never comes
		// Started without waiting, so the cart count is still unset when checkout is tapped.
		MultiCategoryGoodsActivity off = start(MultiCategoryGoodsActivity.class, new Intent().putExtra("FirstCategory", "c02"));
		off.findViewById(R.id.btn_ok).performClick();
		assertEquals("请添加商品！", ShadowToast.getTextOfLatestToast());
	}
}
