/*
 * Each run goes through at most six screens. It builds the activity named by the current intent,
 * lets it run, then polls briefly for another activity start. It then prints the screen's visible
 * text, saves a PNG of its decor view, and follows the intent that was started. The chain ends
 * when a screen starts nothing.
 */
package com.telnorex.personal.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.amap.api.services.core.AreaTable;
import com.telnorex.personal.AppTestCase;
import com.telnorex.personal.utils.SharedPreferencesUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's host here: starts the manifest's launcher activity, lets each screen run for a few seconds, follows every
 * activity the app starts, prints what each screen shows and writes its screenshot to target/screens/.
 * First use, then a returning user with a city chosen (-Dlauncher.city=330282 picks another).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends AppTestCase
{
	@Test
	public void firstUse() throws Exception
	{
		run("first-use");
	}

	@Test
	public void returningUser() throws Exception
	{
		// Marks the first-use flag as done, so the launcher takes the returning path.
		SharedPreferencesUtils.put(app, "isFirstUse", false);
		String city = System.getProperty("launcher.city", "330282");
		// AreaTable.name turns the area code into the city name that chooseCity stores with it.
		chooseCity(city, AreaTable.name(city));
		run("returning");
	}

	private void run(String name) throws Exception
	{
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Stops after step six or when the last screen started no activity.
		for (int step = 1; intent != null && step <= 6; step++)
		{
			// The class comes from the intent's component, so any activity the app starts can be
			// built the same way.
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
			wait(Duration.ofSeconds(6));
			// Up to 50 rounds of a 20 ms real sleep plus 100 ms of wait, ending as soon as a start
			// is queued. peek leaves that start for nextStarted at the end of the step.
			for (int i = 0; i < 50 && shadowOf(app).peekNextStartedActivity() == null; i++)
			{
				Thread.sleep(20);
				wait(Duration.ofMillis(100));
			}
			View root = activity.getWindow().getDecorView();
			System.out.println("== " + name + " " + step + ": " + screen.getSimpleName() + "\n" + visibleText(root));
			shoot(root, name + "-" + step + "-" + screen.getSimpleName());
			intent = nextStarted();
		}
	}

	private static void shoot(View root, String name) throws Exception
	{
		// A root that was never laid out has zero size, so the shot falls back to 480 × 800.
		int width = root.getWidth() > 0 ? root.getWidth() : 480;
		int height = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		// Creates target/screens if it is missing before the file is opened.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
