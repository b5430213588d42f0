/*
 * Exercises the city chooser, the home page, the search tab and the search results against
 * ShopServer, and follows each tap by the intent it starts. Geocoder calls inside the app are
 * answered by HostGeocoder, so the location tests work from coordinates alone. opened reduces an
 * intent to its screen's simple name plus the requested string extras, so one assertion checks
 * both where a tap goes and what it carries. count and tap work on any adapter view and build rows
 * through the adapter, so taps do not depend on layout. home and searchTab choose a city, open the
 * main screen and settle until the part under test has loaded.
 */
package com.telnorex.personal.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.android_wanzun.R;
import com.telnorex.personal.AppTestCase;
import com.telnorex.personal.TelnoRexApplication;
import com.telnorex.personal.activities.MainActivity;
import com.telnorex.personal.activities.buy_process.CitySelectActivity;
import com.telnorex.personal.activities.buy_process.MoreCategoryActivity;
import com.telnorex.personal.activities.member.BusinessProductActivity;
import com.telnorex.personal.adapters.BusinessAdapter;
import com.telnorex.personal.adapters.HighlyRecommendListAdapter;
import com.telnorex.personal.adapters.ProductAdapter;
import com.telnorex.personal.beans.result.BusinessListEntity;
import com.telnorex.personal.beans.result.HomeData;
import com.telnorex.personal.beans.result.HomeJingjiaEntity;
import com.telnorex.personal.beans.result.MemberEntity;
import com.telnorex.personal.beans.result.TakeoutGoods;
import com.telnorex.personal.beans.result.TakeoutMenuTypeListEntity;
import com.telnorex.personal.utils.SharedPreferencesUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import shopserver.HomeApi;
import shopserver.ShopServer;

/**
 * Installs HostGeocoder for every test here, so a location fix inside the app yields a district
 * name from the area table.
 */
@Config(shadows = HostGeocoder.class)
public class HomeSearchTest extends AppTestCase
{
	/** The screen an intent opens, and its extras. */
	private static String opened(Intent intent, String... extras)
	{
		// The pattern strips everything up to the last dot, so a full or a package-relative class
		// name both reduce to the simple name. A missing extra prints as null, as in
		// "TakeoutShopsActivity null null".
		StringBuilder out = new StringBuilder(intent.getComponent().getShortClassName().replaceAll(".*\\.", ""));
		for (String e : extras)
		{
			out.append(' ').append(intent.getStringExtra(e));
		}
		return out.toString();
	}

	private static int count(View list)
	{
		// A view with no adapter yet counts as empty, so conditions handed to settle can poll a
		// list before its data arrives.
		return ((AdapterView<?>) list).getAdapter() == null ? 0 : ((AdapterView<?>) list).getAdapter().getCount();
	}

	private static void tap(View list, int position)
	{
		AdapterView<?> v = (AdapterView<?>) list;
		// The row is built through the adapter with no recycled view, so a position can be tapped
		// whether or not the list has laid it out. The list's item click listener then gets that
		// position.
		v.performItemClick(v.getAdapter().getView(position, null, v), position, 0);
	}

	private MainActivity home()
	{
		chooseCity("330282", "慈溪市");
		MainActivity main = start(MainActivity.class, null);
		// Home counts as loaded once its content is shown and the highly recommended list has
		// rows.
		settle(() -> main.findViewById(R.id.xsv_content).isShown() && count(main.findViewById(R.id.lv_recommendation_highly)) > 0);
		return main;
	}

	@Test
	public void choosingACityReturnsToHomeWhichReloads()
	{
		// With no city chosen, the main screen asks the city chooser for a result.
		MainActivity main = start(MainActivity.class, null);
		ShadowActivity.IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(CitySelectActivity.class.getName(), ask.intent.getComponent().getClassName());
		CitySelectActivity city = start(CitySelectActivity.class, ask.intent);
		city.onBackPressed();
		city.findViewById(R.id.btn_back).performClick();
		// Neither back nor the back button leaves the chooser before a city is picked. The refusal
		// is a toast, and the screen stays.
		assertEquals("请先选择城市！", ShadowToast.getTextOfLatestToast());
		assertFalse(city.isFinishing());
		settle(() -> count(city.findViewById(R.id.gv_hot_cities)) == 3 && count(city.findViewById(R.id.lv_city)) == 5);
		// No city has been picked before, so the recent section is hidden.
		assertFalse(city.findViewById(R.id.ll_history).isShown());
		((ViewGroup) city.findViewById(R.id.gv_hot_cities)).getChildAt(1).findViewById(R.id.btn_city).performClick();
		// The pick finishes the chooser only after the main looper has run what the click queued.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(city.isFinishing());
		assertEquals(100, shadowOf(city).getResultCode());

		// Delivers the chooser's result to main by hand. Main then shows the picked district and
		// stores its code.
		shadowOf(main).receiveResult(ask.intent, 100, shadowOf(city).getResultIntent());
		assertEquals("海曙区", ((TextView) main.findViewById(R.id.tv_city)).getText().toString());
		settle(() -> main.findViewById(R.id.xsv_content).isShown());
		assertEquals("330203", SharedPreferencesUtils.get(app, TelnoRexApplication.KEY_CITY_CODE, ""));

		// A second chooser lists the one city picked as recent, and now that a city is set, back
		// closes it.
		CitySelectActivity again = start(CitySelectActivity.class, null);
		assertEquals(1, count(again.findViewById(R.id.gv_recent_cities)));
		again.onBackPressed();
		assertTrue(again.isFinishing());
	}

	@Test
	public void locatingChoosesTheOpenCityHere()
	{
		CitySelectActivity city = start(CitySelectActivity.class, null);
		settle(() -> count(city.findViewById(R.id.lv_city)) == 5);
		// Turns every provider off for the first locate click, so that click cannot get a fix,
		// then turns them back on.
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : lm.getAllProviders())
			shadowOf(lm).setProviderEnabled(provider, false);
		city.findViewById(R.id.ll_location).performClick(); // location is off: no fix comes
		for (String provider : lm.getAllProviders())
			shadowOf(lm).setProviderEnabled(provider, true);
		city.findViewById(R.id.ll_location).performClick();
		HostGeocoder.fix(app, 30.17, 122.0); // out of town: no district named
		assertEquals("当前城市未开通！", ShadowToast.getTextOfLatestToast());
		// Cleared so the next assertion sees a toast from this attempt, not the earlier one with
		// the same text.
		ShadowToast.reset();
		city.findViewById(R.id.ll_location).performClick();
		HostGeocoder.fix(app, 31.2317, 121.4846); // 黄浦区, not open
		assertEquals("当前城市未开通！", ShadowToast.getTextOfLatestToast());
		city.findViewById(R.id.ll_location).performClick();
		HostGeocoder.fix(app, 31.2215, 121.5447); // 浦东新区
		// Only a district among the open cities is accepted: the chooser finishes with the
		// district name and stores its code.
		assertTrue(city.isFinishing());
		assertEquals("浦东新区", shadowOf(city).getResultIntent().getStringExtra("city"));
		assertEquals("310115", SharedPreferencesUtils.get(app, TelnoRexApplication.KEY_CITY_CODE, ""));

		ShopServer.stop(); // the open cities never come
		CitySelectActivity offline = start(CitySelectActivity.class, null);
		offline.findViewById(R.id.ll_location).performClick();
		HostGeocoder.fix(app, 31.2215, 121.5447);
		// Without the open cities, a fix inside an open district does not finish the chooser.
		assertFalse(offline.isFinishing());
	}

	@Test
	public void homeShowsItsBlocksAndRoutesEachTap()
	{
		// The member carries a message count of 2, which the home header shows as its badge.
		MemberEntity me = loginAs("u0001");
		me.setMessageCount("2");
		app.setMemberEntity(me);
		MainActivity main = home();
		assertEquals("2\n", visibleText(main.findViewById(R.id.tv_message_num)));
		main.findViewById(R.id.ll_message).performClick();
		// Once logged in, the message icon opens the messages screen itself, not login.
		assertEquals("MessageActivity", opened(nextStarted()));
		ViewPager banner = main.findViewById(R.id.vp_pic);
		assertEquals(4 + 2, banner.getAdapter().getCount());
		assertEquals(6, count(main.findViewById(R.id.gv_pinlei)));
		assertEquals(2, count(main.findViewById(R.id.lv_recommendation_3)));
		assertEquals(5, ((ViewGroup) main.findViewById(R.id.ll_telnorex_recommend_goods)).getChildCount());

		main.findViewById(R.id.ll_first).performClick();
		// The first block opens takeout shops with neither category extra.
		assertEquals("TakeoutShopsActivity null null", opened(nextStarted(), "category1", "category2"));
		tap(main.findViewById(R.id.gv_pinlei), 0);
		// Category cells route by kind: position 0 goes to takeout shops with category1 and
		// category2, and position 3 goes to multi-category goods under other extra keys.
		assertEquals("TakeoutShopsActivity c01 c0101", opened(nextStarted(), "category1", "category2"));
		tap(main.findViewById(R.id.gv_pinlei), 3);
		assertEquals("MultiCategoryGoodsActivity c02 c0201", opened(nextStarted(), "FirstCategory", "SecondCategory"));
		tap(main.findViewById(R.id.gv_pinlei), 5);
		// The last of the six cells, position 5, opens the full category list.
		assertEquals("MoreCategoryActivity", opened(nextStarted()));
		View promotions = main.findViewById(R.id.lv_recommendation_3);
		((AdapterView<?>) promotions).getAdapter().getView(0, null, (ViewGroup) promotions).findViewById(R.id.iv_left).performClick();
		// Runs what the image click queued on the main looper before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("MultiCategoryGoodsInfoActivity p03", opened(nextStarted(), "productId"));
		((ViewGroup) main.findViewById(R.id.ll_telnorex_recommend_goods)).getChildAt(0).performClick();
		assertEquals("MultiCategoryGoodsInfoActivity p01", opened(nextStarted(), "productId"));
		// The page in view at first opens a shop. After jumping to page 3 without animation and
		// idling, that page opens the H5 screen with userCode added to its address.
		shown(banner).performClick();
		assertEquals("TakeoutGoodsActivity s01", opened(nextStarted(), "shopCode"));
		banner.setCurrentItem(3, false);
		shadowOf(Looper.getMainLooper()).idle();
		shown(banner).performClick();
		assertEquals("ShowH5Activity http://h5.example:9999/cos-h5/newUser.html?userCode=u0001", opened(nextStarted(), "url"));
	}

	@Test
	public void theBannerStopsTurningWhenTheScreenCloses()
	{
		chooseCity("330282", "慈溪市");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		settle(() -> main.get().findViewById(R.id.xsv_content).isShown());
		// Destroying the screen must take the banner's timed turns with it: after ten seconds
		// nothing is left scheduled on the main looper.
		main.pause().stop().destroy();
		wait(Duration.ofSeconds(10));
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime()); // nothing left to run
	}

	/** The page a pager shows. */
	private static View shown(ViewPager pager)
	{
		// The shown page is the child whose left edge sits at the pager's scroll offset. It throws
		// when no child lines up, such as before the pager has been laid out.
		for (int i = 0; i < pager.getChildCount(); i++)
		{
			if (pager.getChildAt(i).getLeft() == pager.getScrollX())
			{
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page shown");
	}

	@Test
	public void highlyRecommendedShopsLoadMore()
	{
		MainActivity main = home();
		View list = main.findViewById(R.id.lv_recommendation_highly);
		// Three rows at first. The footer's first child asks for more, and the fourth row that
		// arrives opens a shop whose code starts with s0.
		assertEquals(3, count(list));
		((ViewGroup) main.findViewById(R.id.footer_layout)).getChildAt(0).performClick();
		settle(() -> count(list) == 4);
		tap(list, 3);
		assertTrue(opened(nextStarted(), "shopCode").startsWith("TakeoutGoodsActivity s0"));
		assertRowsRecycle(new HighlyRecommendListAdapter(app, shops(HomeJingjiaEntity.HomeJingjia.class)));
	}

	@Test
	public void moreCategoriesListWhatTheCitySells()
	{
		chooseCity("330282", "慈溪市");
		MoreCategoryActivity more = start(MoreCategoryActivity.class, null);
		// The grid holds the categories the chosen city sells. Its first cell routes like the home
		// page's first category cell.
		settle(() -> count(more.findViewById(R.id.gv_category)) > 0);
		tap(more.findViewById(R.id.gv_category), 0);
		assertEquals("TakeoutShopsActivity c01 c0101", opened(nextStarted(), "category1", "category2"));
		more.findViewById(R.id.btn_back).performClick();
		assertTrue(more.isFinishing());
	}

	/** The home page's and the takeout screens' results, as the app parses them, go through a parcel as an intent extra or saved state would. */
	@Test
	public void homeAndTakeoutResultsGoThroughAParcel()
	{
		// Writes all three parsed results before reading any, then rewinds with
		// setDataPosition(0). The reads must come back in the order written. Every nested class
		// has to be Serializable for writeSerializable to succeed.
		Parcel parcel = Parcel.obtain();
		parcel.writeSerializable(JSON.parseObject("{head:{messNum:'2'},banner:[{shopId:'s01'}],activeArea:[{productId:'p01'}],promotionList:[{promotion:[{productId:'p03'}]}],"
				+ "promotionHorizontal:[{productId:'p02'}],categoryArea:[{firstCategory:'c01'}]}", HomeData.class));
		parcel.writeSerializable(JSON.parseObject("{shopCode:'s01',iconList:[{iconPath:'icon_jian'}]}", TakeoutGoods.class));
		parcel.writeSerializable(JSON.parseObject("{cateList:[{cateName:'汤品'}]}", TakeoutMenuTypeListEntity.class));
		parcel.setDataPosition(0);
		HomeData home = (HomeData) parcel.readSerializable();
		// One string checks a field from each nested part, so any part lost on the way fails this
		// single assertion.
		assertEquals("2 s01 p01 p03 p02 c01", home.getHead().getMessNum() + " " + home.getBanner().get(0).getShopId() + " " + home.getActiveArea().get(0).getProductId() + " "
				+ home.getPromotionList().get(0).getPromotion().get(0).getProductId() + " " + home.getPromotionHorizontal().get(0).getProductId() + " "
				+ home.getCategoryArea().get(0).getFirstCategory());
		assertEquals("icon_jian", ((TakeoutGoods) parcel.readSerializable()).getIconList().get(0).getIconPath());
		assertEquals("汤品", ((TakeoutMenuTypeListEntity) parcel.readSerializable()).getCateList().get(0).getCateName());
		parcel.recycle();
	}

	private ActivityController<MainActivity> searchTab(String code, String name)
	{
		// Builds a fresh main screen on each call, opens its search tab and settles until the
		// hot-word pager has an adapter. The controller is returned so a test can pause and resume
		// the screen.
		chooseCity(code, name);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.ll_search).performClick();
		settle(() -> main.get().findViewById(R.id.vp_hot_search) != null && ((ViewPager) main.get().findViewById(R.id.vp_hot_search)).getAdapter() != null);
		return main;
	}

	private static void search(MainActivity main, String text)
	{
		((EditText) main.findViewById(R.id.et_search)).setText(text);
		main.findViewById(R.id.tv_search).performClick();
	}

	@Test
	public void searchOffersHotWordsAndTipsAndOpensResults()
	{
		MainActivity main = searchTab("330282", "慈溪市").get();
		ViewPager hot = main.findViewById(R.id.vp_hot_search);
		// The pager's page in view has its title in tv_1 and the first hot word in tv_2. Tapping
		// the word opens results with that word as keyWord.
		View page = shown(hot);
		assertEquals("热门搜索", ((TextView) page.findViewById(R.id.tv_1)).getText().toString());
		TextView word = page.findViewById(R.id.tv_2);
		word.performClick();
		assertEquals("BusinessProductActivity " + word.getText(), opened(nextStarted(), "keyWord"));

		((EditText) main.findViewById(R.id.et_search)).setText("生");
		// One character is enough to show the tips panel. Its first tip is a shop name containing
		// that character.
		assertTrue(main.findViewById(R.id.ll_auto_search).isShown());
		settle(() -> count(main.findViewById(R.id.lv_hot_search)) > 0);
		tap(main.findViewById(R.id.lv_hot_search), 0);
		assertEquals("BusinessProductActivity 小杨生煎", opened(nextStarted(), "keyWord"));
		ViewPager nine = searchTab("330203", "海曙区").get().findViewById(R.id.vp_hot_search);
		assertEquals(1, nine.getAdapter().getCount()); // nine hot words fill one page
	}

	@Test
	public void searchHistoryIsKeptCappedAndCleared()
	{
		ActivityController<MainActivity> controller = searchTab("330282", "慈溪市");
		MainActivity main = controller.get();
		// Spaces alone are refused and start nothing, so they add no history.
		search(main, "  ");
		assertEquals("请输入搜索关键字！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, nextStarted());
		// Seven searches, six distinct words, with 生煎 twice. History lists the newest first, moves
		// a repeated word to the front instead of listing it twice, and keeps five. So it reads
		// 生煎, 坚果, 水饺, 披萨, 苹果, and 奶茶, the oldest, is dropped.
		for (String w : new String[] { "奶茶", "生煎", "苹果", "披萨", "水饺", "坚果", "生煎" })
		{
			search(main, w);
		}
		// The history list is checked after a pause and resume of the screen.
		controller.pause().resume();
		View history = main.findViewById(R.id.lv_history_search);
		assertEquals(5, count(history));
		assertEquals("生煎", ((TextView) ((AdapterView<?>) history).getAdapter().getView(0, null, (ViewGroup) history).findViewById(R.id.tv_text)).getText().toString());
		assertEquals("苹果", ((TextView) ((AdapterView<?>) history).getAdapter().getView(4, null, (ViewGroup) history).findViewById(R.id.tv_text)).getText().toString());
		// Clearing hides the whole history section.
		main.findViewById(R.id.btn_clean).performClick();
		assertFalse(main.findViewById(R.id.ll_search_history).isShown());
	}

	@Test
	public void resultsShowShopsAndGoods()
	{
		chooseCity("330282", "慈溪市");
		BusinessProductActivity results = start(BusinessProductActivity.class, new Intent(app, BusinessProductActivity.class).putExtra("keyWord", "生煎"));
		View list = results.findViewById(R.id.xlv_busniessgoods);
		// The results for 生煎 list the shop 小杨生煎, and its row at position 1 opens that shop's
		// goods.
		settle(() -> visibleText(list).contains("小杨生煎"));
		tap(list, 1);
		assertEquals("TakeoutGoodsActivity s01", opened(nextStarted(), "shopCode"));
		// Makes the product search refuse with 201. The shops stay listed, and taps on them still
		// open shops, not products.
		ShopServer.route("search/findTakeOutProducts.json", q -> ShopServer.fail("201", "稍后再试"));
		results.findViewById(R.id.ib_product).performClick(); // refused: the shops stay shown, and open as shops
		settle(() -> ShadowToast.showedToast("稍后再试"));
		tap(list, 1);
		assertEquals("TakeoutGoodsActivity s01", opened(nextStarted(), "shopCode"));
		// With HomeApi registered again, the product search for 生煎 finds no goods and the empty
		// view shows.
		HomeApi.register();
		results.findViewById(R.id.ib_product).performClick();
		settle(() -> results.findViewById(R.id.iv_empty).isShown());
		BusinessProductActivity apples = start(BusinessProductActivity.class, new Intent(app, BusinessProductActivity.class).putExtra("keyWord", "苹果"));
		apples.findViewById(R.id.ib_product).performClick();
		View goods = apples.findViewById(R.id.xlv_busniessgoods);
		settle(() -> visibleText(goods).contains("红富士苹果"));
		// A goods row shows its shop's name and its product's name. Tapping it opens product p01.
		assertEquals("便民超市 红富士苹果", text(goods, R.id.tv_name) + " " + text(goods, R.id.tv_productname));
		tap(goods, 1);
		assertEquals("MultiCategoryGoodsInfoActivity p01", opened(nextStarted(), "productId"));
		assertRowsRecycle(new BusinessAdapter(app, shops(BusinessListEntity.class)));
		assertRowsRecycle(new ProductAdapter(app, shops(BusinessListEntity.class)));
	}

	@Test
	public void resultsEndTheirLoadingWhateverTheReply() throws Exception
	{
		chooseCity("330282", "慈溪市");
		// Clones of s01, with codes s11 to s16, so 生煎 matches more shops than the first page
		// holds.
		synchronized (ShopServer.state)
		{
			for (int i = 1; i <= 6; i++) // three pages of shops
				ShopServer.list("shops").add(((JSONObject) ShopServer.find("shops", "shopCode", "s01").clone()).fluentPut("shopCode", "s1" + i));
		}
		BusinessProductActivity shops = start(BusinessProductActivity.class, new Intent(app, BusinessProductActivity.class).putExtra("keyWord", "生煎"));
		ListView list = shops.findViewById(R.id.xlv_busniessgoods);
		settleRequests();
		// The row count once the first requests are answered. Each later request for more must
		// leave it unchanged.
		int shown = count(list);
		ShopServer.route("search/findTakeOutProducts.json", q -> ShopServer.fail("201", "稍后再试"));
		ask(list, false); // refused
		ShopServer.stop();
		ask(list, false); // failed
		ShopServer.start(ShopServer.PORT); // the shops added are gone: the next page comes back empty
		ask(list, false);
		assertTrue(list.isShown());
		// None of the refused, failed or empty replies added rows or hid the list.
		assertEquals(shown, count(list));
		BusinessProductActivity apples = start(BusinessProductActivity.class, new Intent(app, BusinessProductActivity.class).putExtra("keyWord", "苹果"));
		apples.findViewById(R.id.ib_product).performClick();
		ListView goods = apples.findViewById(R.id.xlv_busniessgoods);
		settle(() -> visibleText(goods).contains("红富士苹果"));
		ShopServer.route("search/findTakeOutProducts.json", q -> ShopServer.fail("201", "稍后再试"));
		// The same must hold for the goods list when its next page is refused.
		ask(goods, true);
	}
}
