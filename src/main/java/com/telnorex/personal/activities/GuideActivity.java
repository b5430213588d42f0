/*
 * Builds one page per guide image, with the image set chosen by application.isInCiXi(), and pages
 * through them in a ViewPager with a row of dots that follows the current page. initData must fill
 * pages before setData hands them to the adapter and sizes the dots from their count. Only the
 * last page shows the button, and its click opens MainActivity and closes the guide.
 */
package com.telnorex.personal.activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telnorex.personal.adapters.ViewPagerAdapter;
import com.telnorex.personal.utils.PointUtil;
import com.example.android_wanzun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide pages shown on first use; the last page's button goes on to the main screen.
 */
public class GuideActivity extends BaseActivity {

	private ViewPager vp_guide;
	private LinearLayout ll_points;
	private List<View> pages = new ArrayList<View>();

	@Override
	protected int getContentView() {
		return R.layout.activity_guide;
	}

	@Override
	protected void initData() {
		// CiXi users get their own guide images, as on the splash.
		int[] images = application.isInCiXi() ? new int[] { R.drawable.guide_cixi1, R.drawable.guide_cixi2,
				R.drawable.guide_cixi3 } : new int[] { R.drawable.guid1, R.drawable.guid2, R.drawable.guid3 };
		for (int i = 0; i < images.length; i++) {
			View page = getLayoutInflater().inflate(R.layout.item_guide, null);
			((ImageView) page.findViewById(R.id.iv_image)).setImageResource(images[i]);
			View btn_ok = page.findViewById(R.id.btn_ok);
			// With three images only i == 2 shows the button; the other pages hide theirs with
			// GONE, though every page's button gets the listener.
			btn_ok.setVisibility(i == images.length - 1 ? View.VISIBLE : View.GONE);
			btn_ok.setOnClickListener(this);
			pages.add(page);
		}
	}

	@Override
	protected void setData() {
		PointUtil.initPoints(this, pages.size(), R.drawable.feature_point_cur, R.drawable.feature_point, ll_points);
		vp_guide.setAdapter(new ViewPagerAdapter(pages));
		vp_guide.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Redraws the dots so the selected position gets feature_point_cur and the rest
				// feature_point.
				PointUtil.updatePoints(position, pages.size(), R.drawable.feature_point_cur, R.drawable.feature_point,
						ll_points);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_ok) {
			startActivity(MainActivity.class);
			finish();
		}
	}
}
