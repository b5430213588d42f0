/*
 * Search screen that combines three sources of keywords: the local search history stored with
 * DbUtils, a paged grid of hot keywords fetched from the server, and live suggestions requested on
 * each edit of the search box. Every path that picks a keyword (history row, suggestion row, hot
 * grid cell, or the search button) ends in startSearchActivity, which first records the keyword
 * through save and then opens BusinessProductActivity with it as the "keyWord" extra. initData
 * creates the DbUtils instance that save, initHistorySearch and the clear button all use. onResume
 * reloads the history list each time, and asks for hot words only while the search tab is the
 * current one.
 */
package com.telnorex.personal.fragments;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.telnorex.personal.TelnoRexApplication;
import com.telnorex.personal.activities.member.BusinessProductActivity;
import com.telnorex.personal.adapters.HistorySearchListAdapter;
import com.telnorex.personal.adapters.ViewPagerAdapter;
import com.telnorex.personal.beans.request.RequestAreaCode;
import com.telnorex.personal.beans.request.RequestFindkeyWords;
import com.telnorex.personal.beans.result.FindKeyWordsEntity;
import com.telnorex.personal.beans.result.HotSearchEntity;
import com.telnorex.personal.beans.result.SearchKeywords;
import com.telnorex.personal.enums.TabbarEnum;
import com.telnorex.personal.utils.PointUtil;
import com.telnorex.personal.utils.SharedPreferencesUtils;
import com.example.android_wanzun.R;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.entity.StringEntity;

public class SearchFragment extends BaseFragment {
	private TextView tv_search;
	private EditText et_search;
	private ViewPager vp_hot_search;
	private LinearLayout ll_points;
	private final int UNSELECTED_POINT_IMAGE = R.drawable.home_banner_point_unselected;
	private final int SELECTED_POINT_IMAGE = R.drawable.home_banner_point_selected;

	private ListView lv_history_search;
	private ListView lv_hot_search;
	private Button btn_clean;

	private LinearLayout ll_auto_search;
	private LinearLayout ll_search_history;
	private ScrollView sv_search;

	private HistorySearchListAdapter keyWordsListAdapter;
	private HistorySearchListAdapter historySearchListAdapter;

	/**
	 * Pages of the hot keyword grid, rebuilt by initHotSearch; the page-change listener reads its
	 * size to redraw the page dots.
	 */
	private List<View> views = new ArrayList<View>();

	private DbUtils db;

	/**
	 * Latest suggestion response, replaced on each successful requestSearchTips call.
	 */
	private FindKeyWordsEntity findkeyWords;
	private HotSearchEntity hotSearchEntity;

	@Override
	protected int getContentView() {
		return R.layout.fragment_search;
	}

	@Override
	protected void initData() {
		db = DbUtils.create(getActivity());
		tv_search.setOnClickListener(this);
	}

	@Override
	protected void setData() {
		btn_clean.setOnClickListener(this);
		// Blank input shows the history and hot-word scroll area; any other text hides it, shows
		// the suggestion area and sends one suggestion request per text change.
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (et_search.getText().toString().trim().equals("")) {
					sv_search.setVisibility(View.VISIBLE);
					ll_auto_search.setVisibility(View.GONE);
				} else {
					sv_search.setVisibility(View.GONE);
					ll_auto_search.setVisibility(View.VISIBLE);
					String areaCode = (String) SharedPreferencesUtils.get(getActivity(), TelnoRexApplication.KEY_CITY_CODE, "");
					RequestFindkeyWords request = new RequestFindkeyWords(et_search.getText().toString().trim(), areaCode);
					requestSearchTips("search/findkeyWords.json", request);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		lv_history_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// History rows are shown newest first, so position indexes the reversed list held
				// by historySearchListAdapter.
				startSearchActivity(historySearchListAdapter.getList().get(position).getName());
			}
		});

		// Despite its name, this list shows the live suggestions set in requestSearchTips;
		// choosing one also copies it into the search box.
		lv_hot_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String key = keyWordsListAdapter.getList().get(position).getName();
				et_search.setText(key);
				startSearchActivity(key);
			}
		});
	}

	@Override
	protected void processLogic() {

	}

	@Override
	public void onResume() {
		super.onResume();
		initHistorySearch();
		// History is refreshed on every resume, but the hot keyword request is sent only when the
		// application reports SEARCH as the current tab.
		if (application.getTabIndex() == TabbarEnum.SEARCH) {
			init();
		}
	}

	public void init() {
		String areaCode = (String) SharedPreferencesUtils.get(getActivity(), TelnoRexApplication.KEY_CITY_CODE, "");
		RequestAreaCode request = new RequestAreaCode(areaCode);
		// Request code 0 routes the response to onRequestHotSearchKeyWords through onSuccess.
		this.request("search/findHots.json", request, 0, true);
	}

	/**
	 * 请求提示关键字
	 */
	private void requestSearchTips(String url, Object obj) {
		// Suggestions are posted directly here rather than through the shared request helper, with
		// the city code sent as an areaCode header and the request object serialized to a UTF-8
		// JSON body; the city code is an empty string if none is stored.
		String uri = "http://cos.shop-api.example:9999/mobile-api/" + url;
		RequestParams params = new RequestParams();

		String areaCode = (String) SharedPreferencesUtils.get(getActivity(), TelnoRexApplication.KEY_CITY_CODE, "");
		params.setHeader("areaCode", areaCode);
		try {
			StringEntity entity = new StringEntity(JSON.toJSONString(obj), "UTF-8");
			params.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		// Timeout is 2000 ms and the pool has a single thread, so rapid typing queues requests one
		// after another.
		http.configTimeout(2000);
		http.configRequestThreadPoolSize(1);
		http.send(HttpRequest.HttpMethod.POST, uri, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				findkeyWords = JSON.parseObject(responseInfo.result, FindKeyWordsEntity.class);

				// Only a result equal to the application's success code updates the list; an empty
				// or missing keyword list clears the adapter, while a failure result or an HTTP
				// failure leaves the previous suggestions in place.
				if (findkeyWords.getResult().equals(application.SUCCESS_CODE)) {
					// 显示热词列表
					if (findkeyWords.getKeyWordsList() != null && findkeyWords.getKeyWordsList().size() != 0) {
						// 热词
						keyWordsListAdapter = new HistorySearchListAdapter(getActivity(), findkeyWords.getKeyWordsList());
						lv_hot_search.setAdapter(keyWordsListAdapter);
					} else {
						// 没有热词
						lv_hot_search.setAdapter(null);
					}

				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	private void startSearchActivity(String key) {
		save(key);
		Intent intent = new Intent(getActivity(), BusinessProductActivity.class);
		intent.putExtra("keyWord", key);
		startActivity(intent);
	}

	/**
	 * Keeps at most five history rows, each with an id one greater than the last row found. For
	 * example, with rows 0 to 4 stored, a new key gets id 5, the count becomes six, and the first
	 * row returned by findAll is deleted. A key that is already stored is deleted first, so it is
	 * saved again as the newest entry.
	 */
	private void save(String key) {
		try {
			List<SearchKeywords> keys = db.findAll(SearchKeywords.class);
			SearchKeywords searchKey = new SearchKeywords();
			if (keys == null || keys.size() == 0) {
				searchKey.setId(0);
				searchKey.setName(key);
			} else {
				for (int i = 0; i < keys.size(); i++) {
					if (keys.get(i).getName().equals(key)) {
						db.delete(keys.get(i));
						break;
					}
				}
				// The id comes from the list read before the duplicate was deleted, so it still
				// counts the removed row.
				searchKey.setId(keys.get(keys.size() - 1).getId() + 1);
				searchKey.setName(key);

			}
			db.save(searchKey);
			keys = db.findAll(SearchKeywords.class);
			if (keys.size() > 5) {
				db.delete(keys.get(0));
			}

		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Prepends a header entry to the hot list, then lays the list out over as many nine-cell pages
	 * as needed and adds one dot per page.
	 */
	private void initHotSearch() {
		SearchKeywords key = new SearchKeywords();
		key.setName("热门搜索");
		// This modifies the list held by hotSearchEntity, so the header becomes entry 0 and every
		// real keyword shifts up by one.
		hotSearchEntity.getHotList().add(0, key);

		int[] tvs = new int[] { R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6, R.id.tv_7, R.id.tv_8, R.id.tv_9 };
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		views.clear();
		// There are nine cells per page, and cell j of page i shows entry 9*i+j. For example, 12
		// entries give (12+8)/9 = 2 pages, and the second page shows entries 9 to 11.
		int length = (hotSearchEntity.getHotList().size() + tvs.length - 1) / tvs.length;
		for (int i = 0; i < length; i++) {
			View view = inflater.inflate(R.layout.item_search_hot, null);
			for (int j = 0; j < tvs.length; j++) {
				if (tvs.length * i + j < hotSearchEntity.getHotList().size()) {
					TextView tv = (TextView) view.findViewById(tvs[j]);
					tv.setText(hotSearchEntity.getHotList().get(tvs.length * i + j).getName());
					// Cell 0 of page 0 holds the header, so it is coloured green and gets no tag
					// or click listener; every other filled cell searches for the keyword stored
					// in its tag.
					if (i == 0 && j == 0) {
						tv.setTextColor(getResources().getColor(R.color.green));
					} else {
						tv.setTextColor(getResources().getColor(R.color.gray_text));
						tv.setTag(hotSearchEntity.getHotList().get(tvs.length * i + j).getName());
						tv.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								String key = (String) v.getTag();
								startSearchActivity(key);
							}
						});
					}
				}
			}
			views.add(view);
		}
		vp_hot_search.setAdapter(new ViewPagerAdapter(views));
		vp_hot_search.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				PointUtil.updatePoints(position, views.size(), SELECTED_POINT_IMAGE, UNSELECTED_POINT_IMAGE, ll_points);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// Old dots are removed before new ones are added, so the dot count matches the page count
		// after each reload.
		ll_points.removeAllViews();
		PointUtil.initPoints(getActivity(), views.size(), SELECTED_POINT_IMAGE, UNSELECTED_POINT_IMAGE, ll_points);
	}

	/**
	 * Hides the history section when the table is empty; otherwise it reverses the order returned
	 * by findAll so that rows saved later appear first.
	 */
	private void initHistorySearch() {
		try {
			List<SearchKeywords> keys = db.findAll(SearchKeywords.class);
			if (keys == null || keys.size() == 0) {
				ll_search_history.setVisibility(View.GONE);
			} else {
				ll_search_history.setVisibility(View.VISIBLE);
				Collections.reverse(keys);
				historySearchListAdapter = new HistorySearchListAdapter(getActivity(), keys);
				lv_history_search.setAdapter(historySearchListAdapter);
			}

		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_clean:
			try {
				// Deletes every stored keyword and hides the section; the list adapter itself is
				// not reset.
				db.deleteAll(SearchKeywords.class);
				ll_search_history.setVisibility(View.GONE);
			} catch (DbException e) {
				e.printStackTrace();
			}
			break;
		case R.id.tv_search:
			String key = et_search.getText().toString().trim();
			// Blank or whitespace-only input shows a toast and opens nothing.
			if (key.equals("")) {
				Toast.makeText(getActivity(), "请输入搜索关键字！", Toast.LENGTH_SHORT).show();
				return;
			}
			startSearchActivity(key);

			break;
		default:
			break;
		}

	}

	@Override
	protected void onSuccess(String result, int code) {
		super.onSuccess(result, code);

		switch (code) {
		case 0:
			onRequestHotSearchKeyWords(result);
			break;
		default:
			break;
		}
	}

	/**
	 * 热词搜索
	 */
	private void onRequestHotSearchKeyWords(String result) {
		// 热词搜索
		hotSearchEntity = JSON.parseObject(result, HotSearchEntity.class);
		if (hotSearchEntity.getResult().equals(application.SUCCESS_CODE)) {
			if (hotSearchEntity.getHotList() != null && hotSearchEntity.getHotList().size() != 0) {
				vp_hot_search.setVisibility(View.VISIBLE);
				initHotSearch();
			} else {
				vp_hot_search.setVisibility(View.GONE);
			}

		}

	}

}
