package com.telnorex.personal.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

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
		File copy = new File("data/data/" + context.getPackageName() + "/china_province_city_zone.db");
		copy.getParentFile().mkdirs(); // the device's app folder, which the host lacks
		copy.delete();

		SQLiteDatabase database = SQLdm.openDatabase(context);
		assertTrue(copy.exists());
		Cursor cursor = database.rawQuery("select `city` from `bss_cities` where `provinceid`=?", new String[] { "110000" });
		assertTrue(cursor.moveToFirst());
		assertEquals("北京市", cursor.getString(0));
		cursor.close();
		database.close();
	}
}
