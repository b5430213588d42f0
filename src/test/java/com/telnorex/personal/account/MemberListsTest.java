/*
 * Drives the member's screens end to end against the shop server. @Before picks a city and logs in
 * as u0001. open() brings up the main screen once per test, taps a row of its member tab and
 * starts the screen that row asked for. Each test waits with settle or settleRequests for the
 * server's replies. It then checks both what the lists show, through rows(), and what the server
 * stored, through ShopServer. Several tests stop the server or route a request to a refusal, to
 * check the failure toasts and that loading states end.
 */
package com.telnorex.personal.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.android_wanzun.R;
import com.telnorex.personal.AppTestCase;
import com.telnorex.personal.activities.MainActivity;
import com.telnorex.personal.activities.buy_process.MultiCategoryGoodsInfoActivity;
import com.telnorex.personal.activities.buy_process.ShowH5Activity;
import com.telnorex.personal.activities.buy_process.TakeoutGoodsActivity;
import com.telnorex.personal.activities.member.*;
import com.telnorex.personal.adapters.MyFavoritProductAdapter;
import com.telnorex.personal.adapters.MyFavoritrBusinesAdapter;
import com.telnorex.personal.beans.request.RequestConfirmOrder;
import com.telnorex.personal.beans.result.BusinessListEntity;
import com.telnorex.personal.beans.result.CouponListEntity;
import com.telnorex.personal.beans.result.Product;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.MemberApi;
import shopserver.ShopServer;

/** The member's own screens, each opened from its row on the member tab, against the server's state for u0001. */
public class MemberListsTest extends AppTestCase
{
	/**
	 * Set by the first open() in a test and reused by later ones, so the member tab loads once;
	 * each test runs on a new instance, so it starts null.
	 */
	private MainActivity main;

	@Before
	public void member()
	{
		chooseCity("330282", "慈溪市");
		loginAs("u0001");
	}

	@Test
	public void balanceShowsTheAccountAndPagesTheSpending()
	{
		MyBalanceAcyivity a = open(R.id.ll_balance);
		ListView lv = a.findViewById(R.id.xlv_chek_mybalance);
		more(lv);
		assertEquals("200.00", text(a, R.id.tv_balance));
		// Rows come newest first across both pages, so the row the second page added is last.
		assertEquals("[账户充值 2026-12-05 10:00 +50.00, 订单支付 O9001 2026-12-01 18:20 -24.00, 订单支付 O9008 2026-11-20 12:00 -35.50, "
				+ "账户充值 2026-11-01 09:10 +100.00]", rows(lv).toString());
	}

	@Test
	public void couponsListClaimByCodeAndAbout()
	{
		MyCouponActivity a = open(R.id.ll_coupon);
		ListView lv = a.findViewById(R.id.lv_coupon);
		// Three coupons come back, and the first one's text ends with its expiry label.
		settle(() -> rows(lv).size() == 3);
		assertTrue(rows(lv).get(0), rows(lv).get(0).startsWith("国庆8元券") && rows(lv).get(0).endsWith("已过期"));
		Dialog d = claim(a, "Q1003");
		settle(() -> rows(lv).size() == 4);
		// The claimed coupon joins the list first, showing its code; the dialog closes and the
		// server records it as u0001's.
		assertTrue(rows(lv).get(0).startsWith("满30减3元券 券密码:Q1003"));
		assertFalse(d.isShowing());
		assertNotNull(ownedBy("Q1003"));
		a.findViewById(R.id.tv_coupon_intro).performClick();
		// The intro link opens a web page whose title comes from the extra the web screen reads.
		assertEquals("关于优惠券", nextStarted().getStringExtra("title"));
	}

	@Test
	public void couponChooserReturnsThePickedCoupon()
	{
		Product p = new Product();
		p.setProductCode("g0101");
		p.setCount(2);
		RequestConfirmOrder order = new RequestConfirmOrder();
		order.setOrderType(1);
		order.setUserCode("u0001");
		order.setAreaCode("330282");
		order.setShopCode("s01");
		order.setProductList(Arrays.asList(p));
		// isBack 1 together with an order opens the screen as a chooser, which here shows a single
		// coupon.
		MyCouponActivity a = start(MyCouponActivity.class, new Intent().putExtra("isBack", 1).putExtra("CouponInfo", order));
		ListView lv = a.findViewById(R.id.lv_coupon);
		settle(() -> rows(lv).size() == 1);
		// Clicking the first coupon ends the screen with its result code and the coupon under the
		// Coupon extra.
		lv.performItemClick(null, 0, 0);
		assertTrue(a.isFinishing());
		assertEquals(222, shadowOf(a).getResultCode());
		assertEquals("Q1001", ((CouponListEntity) shadowOf(a).getResultIntent().getSerializableExtra("Coupon")).getCouponCode());
	}

	@Test
	public void creditsShowTheMembersCreditsAndPageTheLog()
	{
		IntegralQueryActivity a = open(R.id.ll_intergration);
		ListView lv = a.findViewById(R.id.xlv_integral);
		more(lv);
		assertEquals("120", text(a, R.id.tv_blance));
		assertEquals("[评价奖励 2026-12-02 10:00 +10, 积分抵扣 2026-12-01 18:20 -10, 下单获得 2026-11-20 12:31 +20, 注册赠送 2026-11-01 09:00 +100]",
				rows(lv).toString());
	}

	@Test
	public void messagesDeleteTheMarkedOnesThenAll()
	{
		MessageActivity a = open(R.id.ll_message);
		ListView lv = a.findViewById(R.id.xlv_message);
		more(lv);
		assertEquals("双十二活动 超市满50减10，快来抢购", rows(lv).get(0));
		// The delete button switches the screen into marking mode and shows the bottom bar.
		a.findViewById(R.id.btn_delete).performClick();
		assertTrue(a.findViewById(R.id.ll_bottom).isShown());
		row(lv, 0).findViewById(R.id.cb_message).performClick();
		a.findViewById(R.id.btn_delete_msg).performClick();
		// After the deletion the list reloads to the remaining three, and the server also holds
		// three.
		settle(() -> rows(lv).size() == 3 && rows(lv).get(2).startsWith("欢迎加入"));
		assertEquals(3, ShopServer.list("messages").size());
		assertFalse(a.findViewById(R.id.ll_bottom).isShown());
		a.findViewById(R.id.btn_delete).performClick();
		a.findViewById(R.id.cb_message).performClick(); // select all
		a.findViewById(R.id.btn_delete_msg).performClick();
		// Deleting everything leaves the empty picture shown and the server with no messages.
		settle(() -> a.findViewById(R.id.iv_empty).isShown());
		assertEquals(0, ShopServer.list("messages").size());
	}

	@Test
	public void favouritesShopsAndGoodsOpenTheirScreens()
	{
		MyFavoriteActivity a = open(R.id.rl_favorite);
		ListView lv = a.findViewById(R.id.xlv_myfavorite);
		more(lv);
		assertTrue(rows(lv).get(0).startsWith("川味小馆"));
		// The fourth row is a resting shop that does not deliver, and its text shows both states.
		assertTrue(rows(lv).get(3), rows(lv).get(3).startsWith("休息中 湖畔披萨") && rows(lv).get(3).contains("不配送"));
		// Position 1 is the first shop, the header being position 0; the shop screen gets that
		// shop's code and name.
		lv.performItemClick(null, 1, 0);
		Intent shop = nextStarted();
		assertEquals(TakeoutGoodsActivity.class.getName() + " s04 川味小馆", shop.getComponent().getClassName() + " "
				+ shop.getStringExtra("shopCode") + " " + shop.getStringExtra("shopName"));
		// Every favourites request is now refused with the given code and message, so the switch
		// to goods fails.
		ShopServer.route("user/queryUserCollect.json", q -> ShopServer.fail("201", "稍后再试"));
		a.findViewById(R.id.ib_product).performClick(); // refused: the shops stay shown, and open as shops
		settle(() -> ShadowToast.showedToast("稍后再试"));
		// The list still opens shops, so a refused switch leaves the mode as it was.
		lv.performItemClick(null, 1, 0);
		assertEquals("s04", nextStarted().getStringExtra("shopCode"));
		MemberApi.register();
		a.findViewById(R.id.ib_product).performClick();
		// Once the goods arrive the list holds two products.
		settle(() -> rows(lv).size() == 2);
		assertTrue(rows(lv).get(0), rows(lv).get(0).startsWith("每日坚果 ￥29.9 ￥39 已售88份"));
		// Position 2 is the second product, which opens the goods screen by its product id.
		lv.performItemClick(null, 2, 0);
		Intent product = nextStarted();
		assertEquals(MultiCategoryGoodsInfoActivity.class.getName() + " p02", product.getComponent().getClassName() + " "
				+ product.getStringExtra("productId"));
		// Both adapters are fed the shops(BusinessListEntity) records and must recycle rows
		// without leftovers.
		assertRowsRecycle(new MyFavoritrBusinesAdapter(app, shops(BusinessListEntity.class)));
		assertRowsRecycle(new MyFavoritProductAdapter(app, shops(BusinessListEntity.class)));
	}

	@Test
	public void addressesOpenInManageMode()
	{
		AddressManageActivity a = open(R.id.rl_address);
		ListView lv = a.findViewById(R.id.lv_address);
		settle(() -> rows(lv).size() == 1);
		assertTrue(rows(lv).get(0).contains("小明"));
		lv.performItemClick(null, 0, 0);
		assertFalse(a.isFinishing()); // managing, not picking
		// The delete link of a fresh row opens a popup with a backdrop behind it.
		row(lv, 0).findViewById(R.id.ll_delete).performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(a.findViewById(R.id.v_popup_bg).isShown());
		popup.dismiss(); // as the back key or a tap outside it does: the backdrop goes too
		assertFalse(a.findViewById(R.id.v_popup_bg).isShown());
	}

	@Test
	public void shareSendsTheShareCode()
	{
		AppShareActivity a = open(R.id.rl_app_share);
		// The share code comes from the server, so the test waits for it before sharing.
		settle(() -> "SHARE01".equals(text(a, R.id.tv_sharenumber)));
		a.findViewById(R.id.btn_share).performClick();
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the actual send intent, whose text must carry the code.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("SHARE01"));
		ShopServer.stop(); // the share text does not come
		AppShareActivity off = start(AppShareActivity.class, null);
		settle(() -> ShadowToast.showedToast("获取数据失败,请重试!"));
		// Without the code, sharing only warns and starts nothing.
		off.findViewById(R.id.btn_share).performClick();
		assertEquals("请检查您的网络", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
	}

	@Test
	public void serviceCentreCallsAfterConfirmingAndLeadsOn()
	{
		ServiceCenterActivity a = open(R.id.ll_service_center);
		assertEquals("400-000-0000", text(a, R.id.tv_phone));
		a.findViewById(R.id.ll_service_phone).performClick();
		// The phone row first asks for confirmation; nothing starts until the dialog's right
		// button is pressed.
		assertNull(nextStarted());
		ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
		Intent call = nextStarted();
		// The call goes straight to the number shown, as ACTION_CALL with a tel: URI.
		assertEquals(Intent.ACTION_CALL + " tel:400-000-0000", call.getAction() + " " + call.getData());
		a.findViewById(R.id.ll_service_message).performClick();
		assertEquals(FeedbackAndCommentsActivity.class.getName(), nextStarted().getComponent().getClassName());
		a.findViewById(R.id.btn_hot_questions).performClick();
		assertEquals("热门问题", nextStarted().getStringExtra("title"));
	}

	@Test
	public void newFeedbackJoinsTheFeedbackList()
	{
		FeedbackAndCommentsActivity list = open(R.id.ll_appraisal);
		ListView lv = list.findViewById(R.id.xlv_feedback);
		settle(() -> rows(lv).size() == 1);
		assertTrue(rows(lv).get(0).endsWith("回复： 感谢反馈，我们会改进配送时间的估算。"));
		list.findViewById(R.id.btn_add).performClick();
		// Taken from the queue and started by hand, so the list stays the screen that receives the
		// result.
		Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
		NewSuggestionActivity s = start(NewSuggestionActivity.class, add);
		Spinner types = s.findViewById(R.id.sp_type);
		// Waits for the four feedback types from the server before typing, since a submit goes
		// under a type.
		settle(() -> types.getAdapter() != null && types.getAdapter().getCount() == 4);
		((TextView) s.findViewById(R.id.et_message)).setText("希望增加夜间配送");
		((TextView) s.findViewById(R.id.et_contact)).setText("me@example.com");
		s.findViewById(R.id.btn_submit).performClick();
		settle(s::isFinishing);
		assertEquals(100, shadowOf(s).getResultCode());
		// Hands the result code to the list as the system would, which makes the list reload with
		// the new entry first.
		shadowOf(list).receiveResult(add, 100, new Intent());
		settle(() -> rows(lv).size() == 2);
		assertEquals("功能建议 希望增加夜间配送", rows(lv).get(0));
	}

	@Test
	public void webPagesShowTheirCallersTitleAndUrl()
	{
		ShowH5Activity about = open(R.id.ll_about_us);
		assertEquals("关于我们", text(about, R.id.tv_title));
		// The about page loads its fixed address under the caller's title; the hot questions page
		// gets its own title and address from the service centre.
		assertEquals("http://h5.shop.example:9999/h5/aboutUs.html", shadowOf((WebView) about.findViewById(R.id.wv_about_us)).getLastLoadedUrl());
		ServiceCenterActivity service = start(ServiceCenterActivity.class, null);
		service.findViewById(R.id.btn_hot_questions).performClick();
		ShowH5Activity hot = follow(nextStarted());
		assertEquals("热门问题 http://service.example:9999/h5/hotQues.html", text(hot, R.id.tv_title) + " "
				+ shadowOf((WebView) hot.findViewById(R.id.wv_about_us)).getLastLoadedUrl());
	}

	@Test
	public void personInfoSavesNicknameSexAndBirthdayAndLeadsToThePassword()
	{
		PersonInfoActivity a = open(R.id.iv_portrait);
		// Waits for the user's profile to load before editing it.
		settle(() -> "男".equals(text(a, R.id.tv_sex)));
		assertEquals("1990-01-02", text(a, R.id.tv_data));
		a.findViewById(R.id.rl_nickname).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.et_coupon)).setText("大明");
		// The right button confirms the typed nickname.
		d.findViewById(R.id.right_button).performClick();
		a.findViewById(R.id.rl_sex).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_woman).performClick();
		a.findViewById(R.id.rl_data).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate changes the picker and the positive button applies it; months count from 0,
		// so 0 is January.
		date.updateDate(2000, 0, 1);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle(() -> "2000-01-01".equals(text(a, R.id.tv_data)));
		a.findViewById(R.id.rl_password).performClick();
		assertEquals(ChagePasswordActivity.class.getName(), nextStarted().getComponent().getClassName());
		// Nothing is sent until save, which ends the screen; only then does the server hold all
		// three changes and the app's member the new nickname.
		a.findViewById(R.id.btn_savepersonal).performClick();
		settle(a::isFinishing);
		JSONObject u = ShopServer.find("users", "userCode", "u0001");
		assertEquals("大明 女 2000-01-01", u.getString("nickName") + " " + u.getString("sex") + " " + u.getString("birthday"));
		assertEquals("大明", app.getMemberEntity().getNickname());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void portraitFromTheAlbumIsKeptByTheServerAndShownByTheHub() throws Exception
	{
		PersonInfoActivity a = open(R.id.iv_portrait);
		JSONObject u = ShopServer.find("users", "userCode", "u0001");
		a.findViewById(R.id.iv_portrait).performClick();
		// The cancel button closes the dialog without starting a picker.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_unselect).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(nextStarted());
		a.findViewById(R.id.iv_portrait).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pictures).performClick();
		Intent pick = nextStarted();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The host's album answers with a red 400x300 picture.
		Bitmap red = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		red.compress(Bitmap.CompressFormat.PNG, 100, png);
		// Registering the PNG under this URI lets the app read the picture through its content
		// resolver, as from a real album.
		Uri picture = Uri.parse("content://media/external/images/media/7");
		shadowOf(app.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
		// The album's reply, RESULT_OK with the URI as data, goes to the screen's
		// onActivityResult.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		// Waits until the server's record has a picture address and the app's member holds the
		// same one.
		settle(() -> u.getString("avator") != null && u.getString("avator").equals(app.getMemberEntity().getAvator()));
		settle(() -> showsRed(a.findViewById(R.id.iv_portrait)));
		// The kept picture is fetched back from its address; it is 200 by 200 although the album
		// gave 400 by 300.
		Bitmap kept = BitmapFactory.decodeStream(new URL(u.getString("avator")).openStream());
		assertEquals("200x200", kept.getWidth() + "x" + kept.getHeight());
		// Back on the main screen, tapping the member tab again shows the new portrait.
		main.findViewById(R.id.ll_member).performClick();
		settle(() -> showsRed(main.findViewById(R.id.iv_portrait)));
	}

	@Test
	public void couponAndMessageRules() throws Exception
	{
		MyCouponActivity c = start(MyCouponActivity.class, new Intent().putExtra("isBack", 0));
		settle(() -> rows(c.findViewById(R.id.lv_coupon)).size() == 3);
		Dialog d = claim(c, "Q9999"); // an unknown code
		settle(() -> "优惠券密码有误".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong code keeps the dialog open and adds nothing to the list.
		assertTrue(d.isShowing());
		assertEquals(3, rows(c.findViewById(R.id.lv_coupon)).size());
		ShopServer.stop(); // the first page fails: nothing to mark
		MessageActivity off = start(MessageActivity.class, null);
		settle(() -> ShadowToast.showedToast("获取数据失败,请重试!"));
		off.findViewById(R.id.btn_delete).performClick();
		// With no messages loaded, the delete button does not enter marking mode.
		assertFalse(off.findViewById(R.id.ll_bottom).isShown());
		// Started again on the same port for the rest of the test.
		ShopServer.start(ShopServer.PORT);
		MessageActivity m = start(MessageActivity.class, null);
		settle(() -> rows(m.findViewById(R.id.xlv_message)).size() >= 3);
		m.findViewById(R.id.btn_delete).performClick();
		m.findViewById(R.id.cb_message).performClick();
		m.findViewById(R.id.cb_message).performClick(); // all selected, then none
		m.findViewById(R.id.btn_delete_msg).performClick();
		// Select-all pressed twice clears every mark, so delete only warns and the server keeps
		// its four messages.
		assertEquals("请选择您要删除的消息", ShadowToast.getTextOfLatestToast());
		assertEquals(4, ShopServer.list("messages").size());
	}

	@Test
	public void feedbackRules()
	{
		NewSuggestionActivity s = start(NewSuggestionActivity.class, null);
		settle(() -> ((Spinner) s.findViewById(R.id.sp_type)).getAdapter() != null);
		// Each case is a message, a contact and the expected toast: a message too short, no
		// contact, a number too short, and an e-mail address with no dot after the @.
		String[][] cases = { { "太慢了", "13800000001", "您输入的建议少于5个字符串" }, { "配送太慢了吧", "", "请输入您的联系方式" },
				{ "配送太慢了吧", "12345", "您输入的联系方式有误" }, { "配送太慢了吧", "me@example", "您输入的联系方式有误" } };
		for (String[] c : cases)
		{
			((TextView) s.findViewById(R.id.et_message)).setText(c[0]);
			((TextView) s.findViewById(R.id.et_contact)).setText(c[1]);
			s.findViewById(R.id.btn_submit).performClick();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		assertFalse(s.isFinishing());
		// The feedback types request is refused, so the new screen gets no types.
		ShopServer.route("mobile/queryFeedType.json", q -> ShopServer.fail("201", "稍后再试"));
		NewSuggestionActivity untyped = start(NewSuggestionActivity.class, null);
		settleRequests();
		((TextView) untyped.findViewById(R.id.et_message)).setText("配送太慢了吧");
		((TextView) untyped.findViewById(R.id.et_contact)).setText("13800000001");
		untyped.findViewById(R.id.btn_submit).performClick(); // no type to send it under yet
		assertFalse(untyped.isFinishing());
		// The server's one feedback stays alone, so nothing was sent.
		assertEquals(1, ShopServer.list("feedbacks").size());
	}

	@Test
	public void listsEndTheirLoadingWhateverTheReply() throws Exception
	{
		// each list: its row on the member tab, the list, its route, the server's rows behind it, whether it pages (else it is pulled)
		Object[][] lists = { { R.id.ll_balance, R.id.xlv_chek_mybalance, "user/queryUserSpend.json", "spends", true },
				{ R.id.ll_intergration, R.id.xlv_integral, "credits/queryCredits.json", "creditsLog", true },
				{ R.id.ll_message, R.id.xlv_message, "mobile/queryMessage.json", "messages", true },
				{ R.id.rl_favorite, R.id.xlv_myfavorite, "user/queryUserCollect.json", "collects", true },
				{ R.id.ll_appraisal, R.id.xlv_feedback, "mobile/queryFeedBack.json", "feedbacks", false } };
		for (Object[] l : lists)
		{
			// The copy is taken first so the server's list is not read while it grows.
			ShopServer.list((String) l[3]).addAll(new ArrayList<Object>(ShopServer.list((String) l[3]))); // three pages, one for feedback
			ListView lv = open((Integer) l[0]).findViewById((Integer) l[1]);
			boolean pages = (Boolean) l[4];
			settleRequests();
			// The row count after the first page; each refused, failed or empty request below must
			// leave it unchanged.
			int shown = rows(lv).size();
			ShopServer.route((String) l[2], q -> ShopServer.fail("201", "稍后再试"));
			// ask asserts that the loading hint appears and then returns to idle, so each reply,
			// refused, failed or empty, must end the loading state.
			ask(lv, !pages); // refused
			// Stopping the server makes the request fail outright instead of being refused.
			ShopServer.stop();
			ask(lv, !pages); // failed
			ShopServer.start(ShopServer.PORT);
			ShopServer.list((String) l[3]).clear();
			ask(lv, !pages); // empty: a later page leaves the rows shown
			// The paged lists stay shown; the feedback list, refreshed to nothing, is hidden,
			// though its adapter still has the rows it had.
			assertEquals(l[2] + "", pages, lv.isShown());
			assertEquals(shown, rows(lv).size());
		}
	}

	/** Opens the member tab once, taps the row and starts the screen it asks for. */
	private <T extends Activity> T open(int row)
	{
		// Created on the first call only; settle waits for the balance, so the tab's data has
		// arrived.
		if (main == null)
		{
			main = start(MainActivity.class, null);
			main.findViewById(R.id.ll_member).performClick();
			settle(() -> "200.00".equals(text(main, R.id.tv_balance)));
			// Drains screens already started during start-up, so nextStarted after the tap returns
			// the one this row started.
			while (nextStarted() != null)
			{
			}
		}
		main.findViewById(row).performClick();
		return follow(nextStarted());
	}

	@SuppressWarnings("unchecked")
	private <T extends Activity> T follow(Intent intent)
	{
		try
		{
			return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
		} catch (ClassNotFoundException e)
		{
			// An AssertionError makes a bad class name a test failure rather than an error.
			throw new AssertionError(e);
		}
	}

	/** Whether the view shows red at its middle (as the album's picture is). */
	private static boolean showsRed(View view)
	{
		// Draws the view into a bitmap of its own size and samples the middle pixel; the margins
		// on each channel allow for scaling and compression. The pixels are real only under the
		// native graphics mode the portrait test sets.
		Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shown));
		int c = shown.getPixel(view.getWidth() / 2, view.getHeight() / 2);
		return Color.red(c) > 240 && Color.green(c) < 16 && Color.blue(c) < 16;
	}

	private Dialog claim(MyCouponActivity a, String code)
	{
		a.findViewById(R.id.btn_coupon).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.et_coupon)).setText(code);
		// The right button submits the code; the dialog is returned so callers can see whether it
		// stayed open.
		d.findViewById(R.id.right_button).performClick();
		return d;
	}

	private static JSONObject ownedBy(String coupon)
	{
		// Scans the server's userCoupons rows for u0001 holding this code.
		for (Object o : ShopServer.list("userCoupons"))
			if ("u0001".equals(((JSONObject) o).getString("userCode")) && coupon.equals(((JSONObject) o).getString("couponCode")))
				return (JSONObject) o;
		return null;
	}

	private static View row(ListView lv, int i)
	{
		// Skips the header rows, so i counts data rows; the view is a fresh one from the adapter,
		// not the one on screen.
		return lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
	}

	/** Waits for the first page, taps the list's footer (unless the end of the list, coming into view, has done it) and waits for the second. */
	private void more(ListView lv)
	{
		settle(() -> rows(lv).size() >= 3);
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
		// Exactly four rows, one more than the first page, shows the second page arrived.
		settle(() -> rows(lv).size() == 4);
	}

	/** The shown text of each data row (headers and footers left out), one line a row. */
	private static List<String> rows(ListView lv)
	{
		List<String> out = new ArrayList<String>();
		ListAdapter ad = lv.getAdapter();
		// Header and footer rows are left out of the count, and a list with no adapter yet yields
		// an empty list.
		for (int i = 0; ad != null && i < ad.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount(); i++)
			out.add(visibleText(row(lv, i)).trim().replace('\n', ' '));
		return out;
	}
}
