/*
 * Checks with Robolectric that AccountListAdapter shows three stored phone numbers newest first
 * and rebinds a row view handed back to it for another position.
 */
package com.telnorex.personal.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.android_wanzun.R;
import com.telnorex.personal.TelnoRexApplication;
import com.telnorex.personal.beans.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseAdapterTest.App.class)
public class BaseAdapterTest
{
	/** The adapters' application without its start-up (location, database, image loader). */
	public static class App extends TelnoRexApplication
	{
		/**
		 * Left empty without calling super, so none of the application's start-up runs under the
		 * tests.
		 */
		@Override
		public void onCreate()
		{
		}
	}

	@Test
	public void bindsEachRowAndRebindsARecycledOne()
	{
		List<UserInfo> history = new ArrayList<UserInfo>();
		for (String phone : new String[] { "13800000001", "13800000002", "13800000003" })
		{
			UserInfo user = new UserInfo();
			user.setPhoneNum(phone);
			history.add(user);
		}
		ListView parent = new ListView(RuntimeEnvironment.getApplication());
		AccountListAdapter adapter = new AccountListAdapter(RuntimeEnvironment.getApplication(), history);

		assertEquals(3, adapter.getCount());
		View row = adapter.getView(0, null, parent);
		// Position 0 shows the last phone added, so the adapter reads the history list in reverse.
		assertEquals("13800000003", ((TextView) row.findViewById(R.id.tv_username)).getText().toString());
		// Passing the row back as the convertView for position 2 returns that same view, now
		// rebound to the first phone added.
		assertSame(row, adapter.getView(2, row, parent));
		assertEquals("13800000001", ((TextView) row.findViewById(R.id.tv_username)).getText().toString());
	}
}
