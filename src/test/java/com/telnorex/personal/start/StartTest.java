/*
 * Covers start-up: the splash and its routes to the guide, the advert or the main screen, the
 * upgrade offer, the main screen's tabs and which of them need a login, and the crash log and
 * stored start location. Several assertions depend on the build: telnoRex tells which package
 * runs, and the expected pictures and upgrade type follow from it. splash opens the splash screen,
 * lets four seconds pass and returns the intent it started. Each test reads the splash's choice
 * that way and opens the chosen screen itself when needed. returning marks the app as used before,
 * with a city if one is given.
 */
package com.telnorex.personal.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.android_wanzun.R;
import com.telnorex.personal.AppTestCase;
import com.telnorex.personal.TelnoRexApplication;
import com.telnorex.personal.activities.AdvertActivity;
import com.telnorex.personal.activities.GuideActivity;
import com.telnorex.personal.activities.MainActivity;
import com.telnorex.personal.activities.SplashActivity;
import com.telnorex.personal.activities.member.LoginActivity;
import com.telnorex.personal.beans.result.MemberEntity;
import com.telnorex.personal.dialogs.UpdateDialog;
import com.telnorex.personal.utils.CrashHandler;
import com.telnorex.personal.utils.SharedPreferencesUtils;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import net.sourceforge.AppRegister;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

@Config(shadows = HostGeocoder.class)
public class StartTest extends AppTestCase
{
	/** Whether this is the TelnoRex build (-Dapp.package=com.telnorex.personal) rather than the default. */
	private boolean telnoRex()
	{
		return app.getPackageName().equals("com.telnorex.personal");
	}

	/** The picture an image view of a screen or a row shows. */
	private static int picture(View root, int id)
	{
		// Compares pictures by the resource id they were created from, not by decoded image
		// content.
		return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Runs the splash out, with the build's pictures, and returns what it opens. */
	private Intent splash()
	{
		SplashActivity screen = start(SplashActivity.class, null);
		assertEquals(telnoRex() ? R.drawable.splash_up : R.drawable.splash_up_cixi, picture(screen.getWindow().getDecorView(), R.id.iv_up));
		wait(Duration.ofSeconds(4));
		settle(() -> shadowOf(app).peekNextStartedActivity() != null);
		return nextStarted();
	}

	private static String name(Intent intent)
	{
		return intent.getComponent().getClassName();
	}

	private void returning(String city)
	{
		// Clears the first-use flag, the one that sends the splash to the guide. The city goes in
		// by code with a placeholder name.
		SharedPreferencesUtils.put(app, "isFirstUse", false);
		if (city != null)
		{
			chooseCity(city, "?");
		}
	}

	@Test
	public void firstUseShowsTheGuideOnceThenMain()
	{
		// On first use the splash opens the guide. After the guide's button is pressed, the splash
		// goes to main, so the guide is shown once.
		assertEquals(GuideActivity.class.getName(), name(splash()));
		GuideActivity guide = start(GuideActivity.class, null);
		ViewPager pager = guide.findViewById(R.id.vp_guide);
		assertEquals(telnoRex() ? R.drawable.guid1 : R.drawable.guide_cixi1, picture(pager.getChildAt(0), R.id.iv_image));
		pager.setCurrentItem(2);
		View ok = null;
		// Looks through the pager's children for the one whose button is visible, and clicks that
		// button.
		for (int i = 0; i < pager.getChildCount(); i++)
		{
			View b = pager.getChildAt(i).findViewById(R.id.btn_ok);
			ok = b.getVisibility() == View.VISIBLE ? b : ok;
		}
		ok.performClick();
		assertEquals(MainActivity.class.getName(), name(nextStarted()));
		assertEquals(MainActivity.class.getName(), name(splash()));
	}

	@Test
	public void advertCountsDownAndIsSkipped()
	{
		returning("330282");
		Intent advert = splash();
		assertEquals(AdvertActivity.class.getName(), name(advert));
		AdvertActivity screen = start(AdvertActivity.class, advert);
		// After 1.1 seconds the count shows 1s. Tapping the count skips to main and closes the
		// advert.
		wait(Duration.ofMillis(1100));
		assertEquals("1s", ((TextView) screen.findViewById(R.id.tv_count)).getText().toString());
		screen.findViewById(R.id.ll_time).performClick();
		assertEquals(MainActivity.class.getName(), name(nextStarted()));
		assertTrue(screen.isFinishing());

		// A second advert left alone reaches main on its own within three seconds.
		screen = start(AdvertActivity.class, advert);
		wait(Duration.ofSeconds(3));
		assertEquals(MainActivity.class.getName(), name(nextStarted()));
	}

	@Test
	public void splashGoesToMainWithoutCityOrAdverts()
	{
		// With no city, and with a city that has no advert, the splash goes straight to main.
		returning(null);
		assertEquals(MainActivity.class.getName(), name(splash()));
		returning("330106"); // open, but no advert there
		assertEquals(MainActivity.class.getName(), name(splash()));
	}

	@Test
	public void upgradeOfferedDownloadedAndSignatureChecked()
	{
		chooseCity("330282", "慈溪市");
		// Limits the served upgrade to the one type this build is expected to have, so the dialog
		// appears only if the app matches it.
		ShopServer.state.getJSONObject("upgrade").put("types", Arrays.asList(telnoRex() ? "1" : "0")); // offered to the build's type alone
		start(MainActivity.class, null);
		settle(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof UpdateDialog));
		Dialog update = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof UpdateDialog).findFirst().get();
		assertTrue(update.isShowing());
		assertEquals("1.修复已知问题\n2.优化下单流程", ((TextView) update.findViewById(R.id.tv_content)).getText().toString());
		File apk = new File("/sdcard/telnorex/telnorex2.apk");
		// Deleted first, so any file found afterwards could only come from this download.
		apk.delete();
		update.findViewById(R.id.right_button).performClick();
		assertFalse(update.isShowing());
		// Confirming dismisses the dialog and starts the download, which ends in the failure
		// toast.
		settle(() -> "下载失败！".equals(ShadowToast.getTextOfLatestToast()));
		// the served file is no archive signed like the app: it is not handed to the installer, and is dropped
		assertFalse(apk.exists());
		assertEquals(null, nextStarted());
	}

	@Test
	public void tabsSwitchAndCartAndOrdersAskForLogin()
	{
		chooseCity("330282", "慈溪市");
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = screen.get();
		// Logged out, the message, cart and orders taps open login without changing tab. The
		// search tab opens without one.
		assertTrue(showing(main, R.id.ll_city));
		main.findViewById(R.id.ll_message).performClick();
		assertEquals(LoginActivity.class.getName(), name(nextStarted()));
		main.findViewById(R.id.ll_search).performClick();
		settle(() -> showing(main, R.id.et_search));
		main.findViewById(R.id.ll_shopcart).performClick();
		assertEquals(LoginActivity.class.getName(), name(nextStarted()));
		main.findViewById(R.id.ll_order).performClick();
		assertEquals(LoginActivity.class.getName(), name(nextStarted()));
		assertTrue(showing(main, R.id.et_search));

		loginAs("u0001");
		main.findViewById(R.id.ll_order).performClick();
		settle(() -> showing(main, R.id.ll_order_ongoing));
		main.findViewById(R.id.ll_member).performClick();
		settle(() -> showing(main, R.id.tv_integer));
		// Logged in, the orders and member tabs switch in place and start no screen.
		assertEquals(null, nextStarted());
		synchronized (ShopServer.state) // the cart's reply comes once the screen has turned
		{
			main.findViewById(R.id.ll_shopcart).performClick();
			settle(() -> showing(main, R.id.btn_delete));
			main.findViewById(R.id.ll_home).performClick();
			settle(() -> showing(main, R.id.ll_city));
			screen.recreate(); // turned: the restored tabs, each once
		}
		// After the turn, only the home tab is visible.
		assertTrue(showing(screen.get(), R.id.ll_city));
	}

	@Test
	public void aLogoutDropsTheMembersTabsSoATurnShowsOnlyTheChosenOne()
	{
		chooseCity("330282", "慈溪市");
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = screen.get();
		main.findViewById(R.id.ll_member).performClick();
		loginAs("u0001");
		main.findViewById(R.id.ll_order).performClick();
		settle(() -> showing(main, R.id.ll_order_ongoing));
		main.findViewById(R.id.ll_member).performClick();
		// Logs out from the member tab, then logs in as u0011 under a new nickname and opens
		// orders. After the turn the home tab is shown, and the member tab shows the new member's
		// nickname.
		main.findViewById(R.id.btn_out).performClick();
		MemberEntity red = loginAs("u0011");
		red.setNickname("小红");
		app.setMemberEntity(red);
		main.findViewById(R.id.ll_order).performClick();
		settle(() -> showing(main, R.id.ll_order_ongoing));
		screen.recreate(); // turned
		MainActivity turned = screen.get();
		assertTrue(showing(turned, R.id.ll_city));
		turned.findViewById(R.id.ll_member).performClick();
		settle(() -> showing(turned, R.id.tv_integer));
		assertEquals("小红", text(turned, R.id.tv_login));
	}

	/** Whether the one tab shown holds that view. */
	private static boolean showing(MainActivity main, int id)
	{
		// Counts the tab container's visible children. The result is true only when exactly one is
		// visible and it holds the view, so a second tab left visible fails the check.
		ViewGroup content = main.findViewById(R.id.fl_content);
		int shown = 0;
		boolean holds = false;
		for (int i = 0; i < content.getChildCount(); i++)
		{
			if (content.getChildAt(i).getVisibility() == View.VISIBLE)
			{
				shown++;
				holds = content.getChildAt(i).findViewById(id) != null;
			}
		}
		return shown == 1 && holds;
	}

	@Test
	public void crashIsRecordedAndStartLocationStoredAndReceiverRegistered() throws Exception
	{
		// Installs the crash handler, then lets an uncaught exception end a separate thread.
		// Joining the thread makes sure the handler has run before the log directory is listed.
		CrashHandler.getInstance().init(app, app);
		Thread t = new Thread(() -> {
			throw new IllegalStateException("boom");
		});
		t.start();
		t.join();
		File[] logs = new File(app.getFilesDir(), "crash").listFiles();
		// Exactly one log file, holding the exception's class and message.
		assertEquals(1, logs.length);
		assertTrue(new String(java.nio.file.Files.readAllBytes(logs[0].toPath())).contains("IllegalStateException: boom"));

		// A fix at start is stored as latitude and longitude strings, in Double.toString form, as
		// "29.0" below also shows.
		HostGeocoder.fix(app, 29.87, 121.55);
		assertEquals("29.87", SharedPreferencesUtils.get(app, TelnoRexApplication.KEY_LATITUDE, ""));
		assertEquals("121.55", SharedPreferencesUtils.get(app, TelnoRexApplication.KEY_LONGITUDE, ""));

		// The receiver is declared for the app, so the package manager knows it without any screen
		// running.
		assertNotNull(app.getPackageManager().getReceiverInfo(new ComponentName(app, AppRegister.class), 0));
	}

	@Test
	public void startLocationIsStoredWhereNoAddressIsFound()
	{
		HostGeocoder.fix(app, 29.0, 125.0); // at sea
		// The geocoder returns no address here, since the point is more than 2° from any district,
		// yet the fix is still stored.
		assertEquals("29.0", SharedPreferencesUtils.get(app, TelnoRexApplication.KEY_LATITUDE, ""));
		assertEquals("125.0", SharedPreferencesUtils.get(app, TelnoRexApplication.KEY_LONGITUDE, ""));
	}
}
