/*
 * Opens the page passed in the intent inside this screen's WebView and sets the title bar from the
 * intent; back only finishes.
 */
package com.telnorex.personal.activities.buy_process;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.telnorex.personal.activities.BaseActivity;
import com.example.android_wanzun.R;

/**
 * Shows a web page: extra "title" in the title bar, extra "url" in the WebView.
 */
public class ShowH5Activity extends BaseActivity {

	private TextView tv_title;
	private WebView wv_about_us;

	@Override
	protected int getContentView() {
		return R.layout.activity_about_us;
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setData() {
		setText(tv_title, getIntent().getStringExtra("title"));
		// JavaScript is switched on before the first load so the page's scripts run.
		wv_about_us.getSettings().setJavaScriptEnabled(true);
		// Links open in this WebView, not in a browser.
		wv_about_us.setWebViewClient(new WebViewClient());
		wv_about_us.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		}
	}
}
