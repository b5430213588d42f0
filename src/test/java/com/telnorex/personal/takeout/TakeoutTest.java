/*
 * Drives the takeout screens against the in-process ShopServer fixture: each test starts an
 * activity, passes settle the state the screen should reach, and then reads lists and labels. The
 * static helpers rows, row and tap work on any ListView and count only data rows, so position i
 * never includes header views. Tests that edit the fixture while a screen is live change a field,
 * then call onRefresh or a click, and only then read the result. The prices used in the checks
 * follow from the shop s01 data: the first good costs 12, the second 18 and the soup 15.
 */
package com.telnorex.personal.takeout;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.example.android_wanzun.R;
import com.telnorex.personal.AppTestCase;
import com.telnorex.personal.activities.buy_process.ConfirmOrderActivity;
import com.telnorex.personal.activities.buy_process.TakeoutGoodsActivity;
import com.telnorex.personal.activities.buy_process.TakeoutShopsActivity;
import com.telnorex.personal.activities.member.LoginActivity;
import com.telnorex.personal.adapters.TakeoutShopsListAdapter;
import com.telnorex.personal.beans.result.TakeoutGoods;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Takeout in 慈溪市: the shop list, a shop's menu, its cart and checkout, favourites and the info tab. */
public class TakeoutTest extends AppTestCase
{
	/**
	 * Runs before every test, so each one starts with the same city chosen whatever order the
	 * tests run in.
	 */
	@Before
	public void city()
	{
		chooseCity("330282", "慈溪市");
	}

	/** The rows an XListView (or a plain list) holds, without its header and footer. */
	static int rows(View list)
	{
		ListAdapter a = ((ListView) list).getAdapter();
		// The adapter is unwrapped so the header and footer views are not counted: a list showing
		// 3 shops under a header and above a footer gives 3, not 5.
		a = a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
		// A list with no adapter yet, as before the first answer arrives, counts as zero instead
		// of throwing, so settle conditions can poll it from the start.
		return a == null ? 0 : a.getCount();
	}

	/** Row i of a list, laid out on screen. */
	static View row(View list, int i)
	{
		ListView lv = (ListView) list;
		// Lays out the list's rows; without this a list that was never drawn has no children and
		// getChildAt returns null.
		shadowOf(lv).populateItems();
		// Children are numbered from the first visible position and include headers: data row 0
		// under one header, with nothing scrolled, is child 1.
		return lv.getChildAt(i + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
	}

	/**
	 * Clicks data row i as a user would; the position passed counts header views, as the list's
	 * own click listener expects, so data row 1 under one header is reported as position 2.
	 */
	static void tap(View list, int i)
	{
		ListView lv = (ListView) list;
		lv.performItemClick(row(list, i), i + lv.getHeaderViewsCount(), 0);
	}

	static String shops(Activity a)
	{
		StringBuilder out = new StringBuilder();
		ListAdapter list = ((ListView) a.findViewById(R.id.xlv_shops)).getAdapter();
		// getItem is called on the wrapping adapter, where position 0 is the single header, hence
		// i + 1 for data row i.
		for (int i = 0; list != null && i < rows(a.findViewById(R.id.xlv_shops)); i++)
			out.append(((TakeoutGoods) list.getItem(i + 1)).getShopName()).append(' ');
		// Drops the trailing space; a list with no rows gives an empty string.
		return out.toString().trim();
	}

	@Test
	public void shopsBrowsePageFilterSearchRefreshAndOpen()
	{
		TakeoutShopsActivity a = start(TakeoutShopsActivity.class, new Intent());
		// The first page holds 3 shops, and clicking the footer's container loads the second page,
		// which brings the count to 5.
		settle(() -> rows(a.findViewById(R.id.xlv_shops)) == 3);
		((ViewGroup) a.findViewById(R.id.footer_hint_text).getParent()).performClick();
		settle(() -> rows(a.findViewById(R.id.xlv_shops)) == 5);
		assertEquals("川味小馆 小杨生煎 北方水饺 老街奶茶 湖畔披萨", shops(a)); // open ones by score, the resting one last

		((ViewGroup) a.findViewById(R.id.ll_all_category)).getChildAt(0).performClick();
		// Opening the first top category shows its sub-category list; picking row 1 closes it and
		// narrows the shops to a single one.
		assertTrue(a.findViewById(R.id.lv_sub_category).isShown());
		tap(a.findViewById(R.id.lv_sub_category), 1);
		assertFalse(a.findViewById(R.id.lv_sub_category).isShown());
		settle(() -> rows(a.findViewById(R.id.xlv_shops)) == 1);
		assertEquals("老街奶茶", shops(a));

		((EditText) a.findViewById(R.id.et_search)).setText("披萨");
		// The clear button appears as soon as text is typed, before any search is run.
		assertTrue(a.findViewById(R.id.btn_clear).isShown());
		a.findViewById(R.id.tv_search).performClick();
		settle(() -> shops(a).equals("湖畔披萨"));
		View rest = row(a.findViewById(R.id.xlv_shops), 0);
		// s03 is resting in the fixture, so its row shows the rest mark and the 不配送 shipping text.
		assertTrue(rest.findViewById(R.id.iv_rest).isShown());
		assertEquals("不配送", text(rest, R.id.tv_shipment));
		// rest 0 together with hours of 00:00 to 23:59 makes s03 open at any time of day; all
		// three fields change under one hold of ShopServer.state.
		synchronized (ShopServer.state)
		{
			ShopServer.find("shops", "shopCode", "s03").put("rest", 0);
			ShopServer.find("shops", "shopCode", "s03").put("openTime", "00:00");
			ShopServer.find("shops", "shopCode", "s03").put("endTime", "23:59");
		}
		a.onRefresh(); // a pull on the list: the same search again
		// Row 0 is looked up again on every poll, because the refresh replaces the row views.
		settle(() -> !row(a.findViewById(R.id.xlv_shops), 0).findViewById(R.id.iv_rest).isShown());

		tap(a.findViewById(R.id.xlv_shops), 0);
		Intent shop = nextStarted();
		assertEquals(TakeoutGoodsActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("s03 湖畔披萨", shop.getStringExtra("shopCode") + " " + shop.getStringExtra("shopName"));
		// Runs the shared recycling check on an adapter built straight from the fixture's shops,
		// apart from any activity.
		assertRowsRecycle(new TakeoutShopsListAdapter(app, shops(TakeoutGoods.class)));
	}

	@Test
	public void aChosenSubCategoryStaysOnRefresh()
	{
		synchronized (ShopServer.state)
		{
			// These two edits give the activity three top categories, which the settle below waits
			// for.
			ShopServer.find("categories", "firstCateCode", "c03").put("type", "takeOut"); // a second top category, with 北方水饺 alone
			ShopServer.find("shops", "shopCode", "s05").put("secondCategory", "c0301");
		}
		// The category1 and category2 extras choose c01 and c0102 up front, so the first answer
		// holds only 老街奶茶.
		TakeoutShopsActivity a = start(TakeoutShopsActivity.class, new Intent().putExtra("category1", "c01").putExtra("category2", "c0102")); // from home
		ViewGroup tops = a.findViewById(R.id.ll_all_category);
		settle(() -> shops(a).equals("老街奶茶") && tops.getChildCount() == 3);
		// s01 joins c0102, and the refresh must keep the preselected sub-category, so s01 appears
		// beside 老街奶茶.
		ShopServer.find("shops", "shopCode", "s01").put("secondCategory", "c0102");
		a.onRefresh();
		// A count other than 1 shows that the refreshed answer has arrived; the names are then
		// checked exactly.
		settle(() -> rows(a.findViewById(R.id.xlv_shops)) != 1);
		assertEquals("小杨生煎 老街奶茶", shops(a));

		tops.getChildAt(0).performClick();
		tap(a.findViewById(R.id.lv_sub_category), 2); // 西餐
		settle(() -> shops(a).equals("湖畔披萨"));
		tops.getChildAt(2).performClick(); // 生鲜, left by the mask
		// The mask closes the open panel without choosing anything, so 西餐 stays the filter for the
		// next refresh.
		a.findViewById(R.id.iv_category_mask).performClick();
		// s02 (老街奶茶) moves into c0103, and so it joins 湖畔披萨 under the kept 西餐 filter.
		ShopServer.find("shops", "shopCode", "s02").put("secondCategory", "c0103");
		a.onRefresh();
		settle(() -> rows(a.findViewById(R.id.xlv_shops)) != 1);
		assertEquals("老街奶茶 湖畔披萨", shops(a));
	}

	/**
	 * Starts the menu of the given shop and returns once its first category shows the expected
	 * number of goods.
	 */
	private TakeoutGoodsActivity shop(String code, int goods)
	{
		TakeoutGoodsActivity a = start(TakeoutGoodsActivity.class, new Intent().putExtra("shopCode", code));
		settle(() -> rows(a.findViewById(R.id.xlv_goods)) == goods);
		return a;
	}

	private static void add(Activity a, int row, int times)
	{
		// Each tap is handled in full before the next one, so the row is looked up again against
		// updated counts.
		for (int i = 0; i < times; i++)
		{
			row(a.findViewById(R.id.xlv_goods), row).findViewById(R.id.btn_add).performClick();
			shadowOf(Looper.getMainLooper()).idle(); // the cart's message to the menu
		}
	}

	@Test
	public void menuFillsTheCartAndChecksOutWithExtras()
	{
		// Logged in before the menu opens, so the submit button leads to ConfirmOrderActivity
		// instead of LoginActivity.
		loginAs("u0001");
		TakeoutGoodsActivity a = shop("s01", 2);
		assertEquals("小杨生煎", text(a.getWindow().getDecorView(), R.id.tv_shop_name));
		assertEquals("现煎现卖，欢迎品尝", text(a.getWindow().getDecorView(), R.id.tv_announcement));
		add(a, 0, 1);
		add(a, 1, 1);
		tap(a.findViewById(R.id.xlv_type), 1); // 汤品
		settle(() -> rows(a.findViewById(R.id.xlv_goods)) == 1 && text(row(a.findViewById(R.id.xlv_goods), 0), R.id.tv_name).equals("牛肉粉丝汤"));
		add(a, 0, 2);
		// The total is 12 + 18 for one each of the first category's goods plus 2 × 15 for the
		// soup, which makes 60 over 4 units.
		assertEquals("总计:￥60 数量:X4", text(a.getWindow().getDecorView(), R.id.tv_total) + " " + text(a.getWindow().getDecorView(), R.id.tv_count));

		a.findViewById(R.id.btn_ok).performClick();
		// With the minimum reached, btn_ok opens the recommended extras panel instead of leaving
		// the menu.
		settle(() -> a.findViewById(R.id.rl_recommend).isShown());
		ViewGroup extras = a.findViewById(R.id.ll_recommend_container);
		assertEquals(2, extras.getChildCount());
		// Two taps on one extra show 2 on the row, yet recommendList holds 1 entry, and
		// selectedList holds 3 for 4 units: both lists carry distinct goods, not units.
		extras.getChildAt(1).findViewById(R.id.btn_add).performClick();
		extras.getChildAt(1).findViewById(R.id.btn_add).performClick();
		assertEquals("2", text(extras.getChildAt(1), R.id.tv_num));
		a.findViewById(R.id.ibtn_submit).performClick();
		Intent order = nextStarted();
		assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals(1, order.getIntExtra("productType", 0));
		assertEquals("s01", order.getStringExtra("shopCode"));
		assertEquals(3, ((List<?>) order.getSerializableExtra("selectedList")).size());
		assertEquals(1, ((List<?>) order.getSerializableExtra("recommendList")).size());
	}

	@Test
	public void aClosedShopOffersBooking()
	{
		loginAs("u0001");
		// s03 is resting, so btn_ok first offers booking: cancel hides that panel, and confirm
		// passes on to the extras panel, whose background tap closes it without starting anything.
		TakeoutGoodsActivity a = shop("s03", 2);
		add(a, 1, 1);
		a.findViewById(R.id.btn_ok).performClick();
		settle(() -> a.findViewById(R.id.rl_book).isShown());
		a.findViewById(R.id.btn_cancel).performClick();
		assertFalse(a.findViewById(R.id.rl_book).isShown());
		a.findViewById(R.id.btn_ok).performClick();
		settle(() -> a.findViewById(R.id.rl_book).isShown());
		a.findViewById(R.id.btn_confirm).performClick();
		assertTrue(a.findViewById(R.id.rl_recommend).isShown());
		a.findViewById(R.id.iv_recommend_bg).performClick();
		assertFalse(a.findViewById(R.id.rl_recommend).isShown());
		assertNull(nextStarted());
	}

	@Test
	public void favouriteAShopAfterLoggingIn()
	{
		// Not logged in, so tapping the favourite first starts LoginActivity for a result.
		TakeoutGoodsActivity a = shop("s01", 2);
		a.findViewById(R.id.ll_store).performClick();
		ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		loginAs("u0001");
		synchronized (ShopServer.state)
		{
			// The favourite is written into the fixture directly, so the star can only show as
			// collected if the activity asks the server again once the login result comes in.
			ShopServer.list("collects").add(ShopServer.of("userCode", "u0001", "type", 1, "code", "s01", "time", 0L));
		}
		// Hands the login's reply to the activity as if LoginActivity had just finished.
		shadowOf(a).receiveResult(login.intent, 222, new Intent());
		View star = a.findViewById(R.id.iv_collection);
		settle(() -> shadowOf(star.getBackground()).getCreatedFromResId() == R.drawable.shoucang_icon_collected);
		a.findViewById(R.id.ll_store).performClick(); // the shop is now known as a favourite: this removes it
		settle(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// The removal reaches the fixture, not only the star's icon.
		assertNull(ShopServer.find("collects", "code", "s01"));
		a.findViewById(R.id.ll_store).performClick();
		settle(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("u0001 1", ShopServer.find("collects", "code", "s01").getString("userCode") + " " + ShopServer.find("collects", "code", "s01").getIntValue("type"));
	}

	@Test
	public void theInfoTabShowsTheShop()
	{
		TakeoutGoodsActivity a = shop("s01", 2);
		a.findViewById(R.id.fl_detail).performClick();
		// sv_content is checked for null, since the info view may not exist until the tab is first
		// opened.
		settle(() -> a.findViewById(R.id.sv_content) != null && a.findViewById(R.id.sv_content).isShown());
		View info = a.findViewById(R.id.sv_content);
		// These values come from shop s01's record in the fixture.
		assertEquals("128人好评 320份 00:00-23:59 慈溪市青少年宫路8号", text(info, R.id.tv_zan_text) + " " + text(info, R.id.tv_sale) + " "
				+ text(info, R.id.tv_time) + " " + text(info, R.id.tv_address));
		assertEquals(2, rows(info.findViewById(R.id.lv_promotions)));
		assertEquals("鲜肉生煎", text(row(info.findViewById(R.id.lv_recommend), 0), R.id.tv_name));
		a.findViewById(R.id.fl_menu).performClick();
		settle(() -> a.findViewById(R.id.xlv_goods).isShown() && !info.isShown());
	}

	/** The rules: the minimum order and the fee against the total, a keyword needed to search, login needed to order. */
	@Test
	public void minimumOrderFeeKeywordAndLogin()
	{
		synchronized (ShopServer.state) // the search bar before the menu's categories are in
		{
			TakeoutGoodsActivity early = start(TakeoutGoodsActivity.class, new Intent().putExtra("shopCode", "s01"));
			early.findViewById(R.id.ll_search).performClick();
			assertTrue(early.findViewById(R.id.ll_search_right).isShown());
			// The six extra categories, m3 to m8, have no goods; they go in while the lock is
			// still held, so the first answer already carries 8 categories.
			for (int i = 3; i <= 8; i++) // more menu categories than the screen shows
				ShopServer.find("shops", "shopCode", "s01").getJSONArray("cateList").add(ShopServer.of("cateCode", "m" + i, "cateName", "小吃" + i, "goods", new JSONArray()));
		}
		TakeoutGoodsActivity a = shop("s01", 2);
		View btn = a.findViewById(R.id.btn_ok);
		// With an empty cart the full minimum of 20 is missing, and the fee of 5 is waived from a
		// total of 50.
		assertEquals("还差20元起送 配送费:￥5 购物满￥50,免配送费", ((TextView) btn).getText() + " " + text(a.getWindow().getDecorView(), R.id.tv_shipment)
				+ " " + text(a.getWindow().getDecorView(), R.id.tv_no_shipment));
		assertFalse(btn.isEnabled());
		add(a, 0, 1);
		// 20 − 12 leaves 8.00 after one of the first good; a second one makes 24, which passes the
		// minimum.
		assertEquals("还差8.00元起送", ((TextView) btn).getText());
		add(a, 0, 1);
		assertEquals("起送了", ((TextView) btn).getText());
		assertTrue(btn.isEnabled());
		add(a, 1, 2);
		// Two of the second good at 18 bring the total to 24 + 36 = 60, which is over 50, so the
		// fee drops to 0.
		assertEquals("配送费:￥0", text(a.getWindow().getDecorView(), R.id.tv_shipment));
		ListView types = a.findViewById(R.id.xlv_type);
		assertEquals(6, rows(types));
		// setSelection and then laying out row 5 set off the scroll that loads the remaining two
		// categories; the cart and fee must survive the new page.
		types.setSelection(6); // scrolled to the last category shown: the next page loads
		row(types, 5);
		settle(() -> rows(types) == 8);
		assertEquals("起送了 配送费:￥0", ((TextView) btn).getText() + " " + text(a.getWindow().getDecorView(), R.id.tv_shipment));
		assertTrue(btn.isEnabled());
		row(a.findViewById(R.id.xlv_goods), 1).findViewById(R.id.btn_less).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// One fewer of the second good gives 60 − 18 = 42, which is under 50, so the fee of 5
		// comes back.
		assertEquals("总计:￥42 配送费:￥5", text(a.getWindow().getDecorView(), R.id.tv_total) + " " + text(a.getWindow().getDecorView(), R.id.tv_shipment));

		// No login in this test, so the enabled button starts LoginActivity.
		btn.performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

		a.findViewById(R.id.ll_search).performClick();
		assertTrue(a.findViewById(R.id.ll_search_right).isShown());
		a.findViewById(R.id.tv_search).performClick();
		// An empty keyword only raises the toast; the goods list is left as it was.
		assertEquals("请输入关键字！", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.et_search)).setText("生煎");
		a.findViewById(R.id.tv_search).performClick();
		settle(() -> rows(a.findViewById(R.id.xlv_goods)) == 2 && a.findViewById(R.id.xlv_goods).isShown());
		assertEquals("2", text(row(a.findViewById(R.id.xlv_goods), 0), R.id.tv_num)); // the cart's count shows on the found goods
	}
}
