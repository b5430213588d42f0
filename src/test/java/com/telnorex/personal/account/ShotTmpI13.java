package com.telnorex.personal.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.example.android_wanzun.R;
import com.telnorex.personal.AppTestCase;
import com.telnorex.personal.activities.member.*;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShotTmpI13 extends AppTestCase
{
	void shot(Activity a, String name) throws Exception
	{
		wait(java.time.Duration.ofSeconds(3));
		View v = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		try (FileOutputStream o = new FileOutputStream("/tmp/i13-shots/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
	}

	@Test
	public void shots() throws Exception
	{
		chooseCity("330282", "慈溪市");
		loginAs("u0001").setCredits("120");
		Class<?>[] cs = { MyBalanceAcyivity.class, MyCouponActivity.class, IntegralQueryActivity.class, MessageActivity.class, MyFavoriteActivity.class,
				AppShareActivity.class, ServiceCenterActivity.class, FeedbackAndCommentsActivity.class, NewSuggestionActivity.class };
		for (Class<?> c : cs)
		{
			@SuppressWarnings("unchecked") Activity a = start((Class<Activity>) c, new Intent());
			settle(() -> true);
			Thread.sleep(1500);
			settle(() -> true);
			if (c == MessageActivity.class)
				a.findViewById(R.id.btn_delete).performClick();
			shot(a, c.getSimpleName());
		}
	}
}
