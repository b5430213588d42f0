/*
 * One shared instance is created lazily. init must run early with a Context, because
 * uncaughtException uses that context for the files directory and the version name. init saves the
 * previous default handler only when that handler is not this one, so a second init cannot make
 * the handler call itself endlessly.
 */
package com.telnorex.personal.utils;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records an uncaught exception in the log and in files/crash/crash-TIME.log, then hands it on to
 * the handler that was the default before init.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CrashHandler";
	private static CrashHandler instance;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context, Application application) {
		this.context = context;
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
		// Locale.US keeps the digits in the file name ASCII, whatever the device language is.
		String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
		File dir = new File(context.getFilesDir(), "crash");
		// The mkdirs result is ignored; if the directory is missing, the writer fails and the
		// catch below logs it.
		dir.mkdirs();
		// A new file per second; two crashes within the same second write to the same name.
		try (PrintWriter pw = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")))) {
			pw.println(time + " " + AppUtils.getVersionName(context) + " " + thread.getName());
			ex.printStackTrace(pw);
		} catch (Exception e) {
			Log.e(TAG, "crash file not written", e);
		}
		// Without a previous handler this method simply returns; with one, that handler decides
		// what happens to the process.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
