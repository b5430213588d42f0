/*
 * Opens the SQLite database file named by dbName from the app's data folder. If the file is
 * absent, it first copies the bundled asset there and then opens the copy. It returns null if the
 * copy fails.
 */
package com.telnorex.personal.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SQLdm {
	private static final String dbName = "china_province_city_zone.db";
	private SQLiteDatabase database;

	public static SQLiteDatabase openDatabase(Context context) {
		SQLiteDatabase database = null;
		// The path is relative and points into the app's private folder under data/data/<package>.
		String databaseFilename = "data/data/" + context.getPackageName()
				+ "/" + dbName;
		File dbFile = new File(databaseFilename);
		if (dbFile.exists()) {
			database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
		} else {
			// Copy the bundled database out of the assets on first use
			try (InputStream is = context.getAssets().open(dbName);
					FileOutputStream fos = new FileOutputStream(dbFile)) {
				int count = 0;
				byte[] buffer = new byte[1024];
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.flush();
			} catch (IOException e) {
				e.printStackTrace();
				dbFile.delete(); // a part copy would be opened as the database
				return null;
			}
			// The recursive call opens the file just written, which now takes the exists branch.
			database = openDatabase(context);
		}

		return database;
	}

}
