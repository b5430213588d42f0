/*
 * Checks that SQLdm.openDatabase copies the bundled area database into the app's folder and opens
 * it there. The second test makes that copy fail partway through and checks the outcome: null is
 * returned, no file is left behind, no descriptor stays open, and a later call copies again. Both
 * tests delete the copy first, so neither depends on the other's leftovers.
 */
package com.telnorex.personal.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // TelnoRexApplication compiles with the stand-ins
public class SQLdmTest
{
	@Test
	public void copiesTheBundledAreaDatabaseAndReadsItsCities()
	{
		Context context = RuntimeEnvironment.getApplication();
		// The path is relative, so under Robolectric it resolves inside the test's working
		// directory, which is where the copy is looked for.
		File copy = new File("data/data/" + context.getPackageName() + "/china_province_city_zone.db");
		copy.getParentFile().mkdirs(); // the device's app folder, which the host lacks
		// Removing any earlier copy forces openDatabase to copy the asset afresh.
		copy.delete();

		SQLiteDatabase database = SQLdm.openDatabase(context);
		assertTrue(copy.exists());
		Cursor cursor = database.rawQuery("select `city` from `bss_cities` where `provinceid`=?", new String[] { "110000" });
		assertTrue(cursor.moveToFirst());
		assertEquals("北京市", cursor.getString(0));
		cursor.close();
		database.close();
	}

	/** Storage that fills up under the first copy: no part of it stays, its file is let go, and the next open copies afresh. */
	@Test
	public void aFailedCopyLeavesNothingAndIsDoneAgain() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		File copy = new File("data/data/" + context.getPackageName() + "/china_province_city_zone.db");
		copy.getParentFile().mkdirs();
		copy.delete();
		Context full = new ContextWrapper(context)
		{
			@Override
			public AssetManager getAssets()
			{
				try
				{
					// The link is created only when SQLdm asks for the assets, after the delete
					// above, so the copy's output goes into /dev/full, where every write fails for
					// lack of space.
					Files.createSymbolicLink(copy.toPath(), Paths.get("/dev/full")); // the copy's storage is full
				} catch (IOException e)
				{
					// getAssets cannot throw a checked exception, so the failure is wrapped
					// instead.
					throw new UncheckedIOException(e);
				}
				return super.getAssets();
			}
		};

		assertNull(SQLdm.openDatabase(full));
		// NOFOLLOW_LINKS checks the link itself, not the device it points to.
		assertFalse(Files.exists(copy.toPath(), LinkOption.NOFOLLOW_LINKS));
		// Every open descriptor of the test process is resolved through /proc (on Linux); none
		// that leads to /dev/full means the failed output stream was closed.
		for (File fd : new File("/proc/self/fd").listFiles())
		{
			assertNotEquals("/dev/full", fd.getCanonicalPath());
		}
		// The plain context has normal storage, so this call copies the database again and can
		// count its rows.
		SQLiteDatabase database = SQLdm.openDatabase(context);
		Cursor cursor = database.rawQuery("select count(*) from `bss_cities`", null);
		assertTrue(cursor.moveToFirst() && cursor.getInt(0) > 0);
		cursor.close();
		database.close();
	}
}
