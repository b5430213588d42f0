/*
 * Base for the app's Robolectric tests: each test gets the shop server on ShopServer.PORT and the
 * running application. Its helpers drive screens as a user would while waiting for the app's
 * background HTTP requests. Replies to those requests are handed to the main looper. So every wait
 * alternates between idling the main looper and checking either a condition (settle) or the HTTP
 * pool (settleRequests). stopServer drains outstanding requests before the server goes. The static
 * helpers read what views show, as text or as visibility plus text, for assertions.
 */
package com.telnorex.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.android_wanzun.R;
import com.lidroid.xutils.HttpUtils;
import com.telnorex.personal.beans.result.MemberEntity;
import com.telnorex.personal.utils.SharedPreferencesUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.net.BindException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import shopserver.ShopServer;

/**
 * Runs the app under Robolectric against the shop server replacement, which each test starts afresh
 * (or finds already running, started by the README's command).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase
{
	protected TelnoRexApplication app;

	@Before
	public void startServer() throws Exception
	{
		new File("data/data/" + RuntimeEnvironment.getApplication().getPackageName()).mkdirs(); // the device's app folder, which SQLdm writes into
		try
		{
			ShopServer.start(ShopServer.PORT);
		} catch (BindException e)
		{
			// the README's server is running in another JVM
		}
		app = (TelnoRexApplication) RuntimeEnvironment.getApplication();
	}

	/** Lets the app's requests still under way come back inside this test, then stops the server. */
	@After
	public void stopServer() throws Exception
	{
		settleRequests();
		ShopServer.stop();
		Thread.setDefaultUncaughtExceptionHandler(null); // the app's process ends, and its crash handler with it
	}

	/** Whether some of the app's requests have no reply yet (a reply waits in the main looper's queue till it runs). */
	protected static boolean requestsUnderWay() throws Exception
	{
		// Reads the private static pool of HttpUtils by reflection, the executor the app's
		// requests run on.
		Field field = HttpUtils.class.getDeclaredField("WORKERS");
		field.setAccessible(true);
		ThreadPoolExecutor workers = (ThreadPoolExecutor) field.get(null);
		// A request counts as under way while a worker runs it or it waits in the queue.
		return workers.getActiveCount() > 0 || !workers.getQueue().isEmpty();
	}

	/** Lets the app's requests still under way come back. */
	protected void settleRequests()
	{
		try
		{
			// Gives up after 15 seconds without failing; the assertions that follow then show what
			// is missing.
			long end = System.currentTimeMillis() + 15000;
			// The do-while idles the looper at least once even when no request is running, so
			// replies posted just before still run.
			do
			{
				Thread.sleep(10);
				// Idling inside the loop runs replies as they arrive, and any new request they
				// start keeps the loop going.
				shadowOf(Looper.getMainLooper()).idle();
			} while (requestsUnderWay() && System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle(); // what the last of them handed to the main looper
		} catch (Exception e)
		{
			// Wrapped so that callers need not declare the reflection's checked exceptions.
			throw new RuntimeException(e);
		}
	}

	/** Stores a city as the city screen does. */
	protected void chooseCity(String code, String name)
	{
		SharedPreferencesUtils.put(app, TelnoRexApplication.KEY_CITY_CODE, code);
		SharedPreferencesUtils.put(app, TelnoRexApplication.KEY_CITY_NAME, name);
	}

	/** Keeps a member as the login screen does. */
	protected MemberEntity loginAs(String userCode)
	{
		MemberEntity member = new MemberEntity();
		member.setUserCode(userCode);
		app.setMemberEntity(member);
		return member;
	}

	protected <T extends Activity> T start(Class<T> screen, Intent intent)
	{
		// setup() takes the screen through create, start, resume and becoming visible, so its
		// views can be clicked at once.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Opens the screen from's last startActivityForResult started, lets act work on it, and hands its result back. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> void pick(Activity from, Consumer<T> act) throws Exception
	{
		// peek leaves the request queued; get on the next line then takes it, so the screen is
		// built from the same intent.
		settle(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
		// Builds the started screen from the class its intent names; T is unchecked and must match
		// that class.
		T to = (T) Robolectric.buildActivity((Class<T>) Class.forName(r.intent.getComponent().getClassName()), r.intent).setup().get();
		act.accept(to);
		// The act must end the screen, as picking does; a screen still open fails here before its
		// result is read.
		assertTrue(to.isFinishing());
		// Delivers the picked screen's result code and data to from's onActivityResult under the
		// original request.
		shadowOf(from).receiveResult(r.intent, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
	}

	/** Runs the main looper, and lets the app's requests come back, until the condition holds. */
	protected void settle(BooleanSupplier done)
	{
		long end = System.currentTimeMillis() + 15000;
		while (true)
		{
			// Idling before the check lets a condition that queued work already satisfies pass
			// without any sleep.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
			{
				return;
			}
			if (System.currentTimeMillis() > end)
			{
				// fail throws, ending the polling after 15 seconds.
				fail("the app did not get there in time");
			}
			try
			{
				Thread.sleep(20);
			} catch (InterruptedException e)
			{
				throw new RuntimeException(e);
			}
		}
	}

	/** Lets the screen's clock run on, as its animations and timers need. */
	protected void wait(Duration time)
	{
		// Advances the looper's clock by time, running delayed messages that fall due; idle alone
		// runs only what is due now.
		shadowOf(Looper.getMainLooper()).idleFor(time);
	}

	/** Pulls a list down to refresh it, or taps its footer for more, and waits for the reply: the list shows it loading no more. */
	protected void ask(ListView lv, boolean refresh)
	{
		// Position 0 or the last position; for header and footer positions the list's wrapping
		// adapter returns the header and footer views themselves, so their live hint text can be
		// read.
		View end = lv.getAdapter().getView(refresh ? 0 : lv.getAdapter().getCount() - 1, null, lv);
		int hint = refresh ? R.id.header_hint_text : R.id.footer_hint_text;
		// For a refresh, sends DOWN at y 0, then MOVE and UP at y 1000. The 1000-pixel pull grows
		// the header by 555 pixels through the 1.8 ratio, which starts a refresh when that exceeds
		// the header's own height. Otherwise the footer's click handler starts a load.
		if (refresh)
			for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP })
				lv.onTouchEvent(MotionEvent.obtain(0, 0, action, 0, action == MotionEvent.ACTION_DOWN ? 0 : 1000, 0));
		else
			end.performClick();
		// Checked straight after the gesture, before any reply, to prove the list entered its
		// loading state.
		assertEquals(refresh ? "正在刷新..." : "正在加载...", text(end, hint));
		settleRequests();
		// After the replies the idle hint must be back, so the screen called stopRefresh or
		// stopLoadMore whatever the reply was.
		assertEquals(refresh ? "下拉刷新" : "查看更多", text(end, hint));
	}

	/** The next screen the app started, or null. */
	protected Intent nextStarted()
	{
		return shadowOf(app).getNextStartedActivity();
	}

	/** The text of one text view of a screen or a row. */
	public static String text(Activity screen, int id)
	{
		return text(screen.getWindow().getDecorView(), id);
	}

	public static String text(View root, int id)
	{
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The text of the shown views of a screen, one view a line. */
	public static String visibleText(View view)
	{
		StringBuilder out = new StringBuilder();
		// A hidden view hides its whole subtree, since its children are never visited.
		if (view.getVisibility() != View.VISIBLE)
		{
			return "";
		}
		// Empty text views add no line, so blank labels leave no gaps.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
		{
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				out.append(visibleText(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out.toString();
	}

	/**
	 * Shops for the shop lists' rows, under each list's field names: one with icons, hours, prices, no praise and an empty
	 * fee, then one with none of these, some praise and no delivery; open, resting, then the other way round.
	 */
	protected static <T> List<T> shops(Class<T> type)
	{
		// Single quotes and bare keys pass fastjson's lenient parsing. Each type takes only the
		// keys it has fields for, which is why one value appears under several names.
		String full = "shopName:'川味小馆',productName:'水煮鱼',shopScore:'4.5',score:4.5,buyerPraise:'',reputation:9,iconList:[{},{}],"
				+ "businessTime:'09:00-21:00',busTime:'09:00-21:00',dispatchTime:'09:00-21:00',basePrice:'25',baseprice:'25',dispatchPrice:''";
		String bare = "shopName:'湖畔披萨',productName:'披萨',shopScore:'4.0',score:4.0,buyerPraise:'12',reputation:12,dispatchPrice:'-'";
		// Four records: full and open, bare and resting, full and resting, bare and open, so a
		// recycled row meets each combination after its opposite.
		return JSON.parseArray("[{" + full + ",showFlag:1,shopStatus:1},{" + bare + ",showFlag:0,shopStatus:0},{" + full
				+ ",showFlag:0,shopStatus:0},{" + bare + ",showFlag:1,shopStatus:1}]", type);
	}

	/** Binds each item in turn to one row, as a scrolled list reuses it, and checks it then shows what a new row shows. */
	protected static void assertRowsRecycle(Adapter adapter)
	{
		// A throwaway parent, there only so getView has one to inflate against.
		ListView parent = new ListView(RuntimeEnvironment.getApplication());
		View row = null;
		for (int i = 0; i < adapter.getCount(); i++)
		{
			// Each pass hands back the previous item's row as the recycled view; the first pass
			// gets null.
			row = adapter.getView(i, row, parent);
			String recycled = shown(row);
			// Compared with a row made fresh for the same item, so a view left hidden, or holding
			// an earlier item's text, shows up as a difference.
			assertEquals("row " + i, shown(adapter.getView(i, null, parent)), recycled);
		}
	}

	/** Each view's visibility and, for a shown one, its text and its views', depth first. */
	private static String shown(View view)
	{
		// Starts with the visibility code, so two rows that differ only in what is hidden still
		// differ.
		StringBuilder out = new StringBuilder().append(view.getVisibility());
		if (view.getVisibility() != View.VISIBLE)
		{
			// A hidden view contributes only its visibility, whatever its text or children.
			return out.toString();
		}
		if (view instanceof TextView)
		{
			out.append(((TextView) view).getText());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
		{
			// Parentheses keep the tree's shape, so the same texts under different parents do not
			// compare equal.
			out.append(" (").append(shown(((ViewGroup) view).getChildAt(i))).append(')');
		}
		return out.toString();
	}
}
