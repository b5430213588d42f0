/*
 * Gives screens a shared base. onCreateView inflates the layout a subclass names, fills view
 * fields by reflection, then runs the subclass hooks initData, setData and processLogic in that
 * order. request posts an object as JSON to the mobile API, optionally showing a loading dialog.
 * It hands the reply to onSuccess or onFailure with the caller's code, so one fragment can tell
 * its requests apart. The default onSuccess turns server result codes into toasts.
 */
package com.telnorex.personal.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.telnorex.personal.TelnoRexApplication;
import com.telnorex.personal.dialogs.LoadingDialog;
import com.telnorex.personal.utils.NetUtils;
import com.telnorex.personal.utils.ScreenUtils;
import com.telnorex.personal.utils.SharedPreferencesUtils;
import com.example.android_wanzun.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseFragment extends Fragment implements
		View.OnClickListener {

	protected TelnoRexApplication application;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Set before any hook runs so that initData and the later steps can use it.
		application = (TelnoRexApplication) getActivity().getApplication();
		View contentView = inflater.inflate(getContentView(), container, false);
		// Widgets are bound before the hooks so the hooks can use the view fields; moving this
		// later leaves those fields null inside the hooks.
		autoInitAllWidgets(contentView);
		initData();
		setData();
		processLogic();
		return contentView;
	}
	
	protected abstract int getContentView();
	
	protected abstract void initData();
	
	protected abstract void setData();

	protected abstract void processLogic();

	// Binds each declared field to the view whose R.id name equals the field name.
	protected void autoInitAllWidgets(View contentView) {
		// getDeclaredFields sees only the fields of the concrete subclass, so view fields declared
		// in an intermediate base class are not bound.
		Field[] fields = this.getClass().getDeclaredFields();
		for (Field f : fields) {
			f.setAccessible(true);
			try {
				// The R.id field is static, so the instance passed to getInt is ignored. A name
				// with no id throws NoSuchFieldException, and a view of the wrong type makes set
				// fail; both are swallowed and leave the field as it was.
				int id = R.id.class.getField(f.getName()).getInt(new R.id());
				f.set(this, contentView.findViewById(id));
			} catch (Exception e) {
			}
		}
	}

	protected void request(String route, Object obj, final int code,
			final boolean isShow) {
		// Without a connection it toasts and returns, so neither callback runs for this code.
		if (!NetUtils.isConnected(getActivity())) {
			Toast.makeText(getActivity(), "网络未连接！", Toast.LENGTH_SHORT).show();
			return;
		}
		String url = "http://shop-api.example:9999/mobile-api/" + route;
		final LoadingDialog loadingDialog = new LoadingDialog(getActivity());
		RequestParams para = new RequestParams();
		String cityCode = (String) SharedPreferencesUtils.get(getActivity(),
				TelnoRexApplication.KEY_CITY_CODE, "");
		// The saved city code goes out as an areaCode header only when one is stored.
		if (!TextUtils.isEmpty(cityCode)) {
			para.setHeader("areaCode", cityCode);
		}
		try {
			para.setBodyEntity(new StringEntity(JSON.toJSONString(obj),"utf-8"));
			Log.d("request url:", JSON.toJSONString(obj));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		HttpUtils httpUtils = new HttpUtils();
		// The timeout is 1000 * 10 ms, that is 10 seconds.
		httpUtils.configTimeout(1000 * 10);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, para, new RequestCallBack<String>() {
			

			@Override
			public void onStart() {
				if (isShow) {
					loadingDialog.show();
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The dialog is dismissed before the activity check, so it doesn't stay up when
				// the fragment has left its screen.
				if (isShow) {
					loadingDialog.dismiss();
				}
				Log.d("request onSuccess:",responseInfo.result);
				// A reply that comes after the fragment left its screen (closed or turned) has
				// nowhere to show.
				if (getActivity() == null) {
					return;
				}
				BaseFragment.this.onSuccess(responseInfo.result, code);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (isShow) {
					loadingDialog.dismiss();
				}
				Log.d("request onFailure:",msg);
				if (getActivity() == null) {
					return;
				}
				// msg is compared as exact text, so only this socket timeout text gets the timeout
				// toast. Every other failure gets the generic toast, and in both cases the toast
				// comes before the subclass hook runs.
				if(msg.equals("java.net.SocketTimeoutException")){
					Toast.makeText(getActivity(), "连接超时，请重试！", Toast.LENGTH_SHORT)
							.show();
				}else{
					Toast.makeText(getActivity(), "获取数据失败,请重试!", Toast.LENGTH_SHORT)
							.show();
				}
				BaseFragment.this.onFailure(error, msg, code);
			}
		});
	}

	/**
	 * The result string is parsed to an int, and a match with SUCCESS_CODE shows nothing. For
	 * example, "501" is at least 500 and shows the generic toast, "401" with a message shows that
	 * message, and a reply without a result key shows nothing. Only JSONException is caught here,
	 * so a non-numeric result propagates.
	 */
	protected void onSuccess(String result, int code) {
		try {
			JSONObject json = new JSONObject(result);
			if (json.has("result")) {
				int resultCode = Integer.parseInt(json.getString("result"));
				if (resultCode == Integer.parseInt(application.SUCCESS_CODE)) {
				} else if (resultCode >= 500) {
					Toast.makeText(getActivity(), "获取数据失败,请重试!",
							Toast.LENGTH_SHORT).show();
				} else {
					if (json.has("message")) {
						Toast.makeText(getActivity(), json.getString("message"),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing by default; a subclass overrides it to react after the failure toast has been
	 * shown.
	 */
	protected void onFailure(HttpException error, String msg, int code) {

	}

	protected void startActivity(Class<?> clz) {
		Intent intent = new Intent(getActivity(), clz);
		startActivity(intent);
	}

	/**
	 * Null text leaves the view's current text unchanged instead of clearing it, and a null view
	 * is ignored.
	 */
	protected void setText(TextView textView, String string) {
		if (string != null && textView != null) {
			textView.setText(string);
		}

	}

	protected void displayImage(ImageView imageView, String uri,
			float percentScreenWidth, float percentHeightWidth,
			DisplayImageOptions options) {
		if (uri != null) {
			ViewGroup.LayoutParams params = imageView.getLayoutParams();
			// For example, a 1080-px-wide screen with 0.5 and 0.75 gives width 540 and height 405.
			// The view must already have layout params, and a null uri leaves both size and image
			// untouched.
			params.width = (int) (ScreenUtils.getScreenWidth(getActivity()) * percentScreenWidth);
			params.height = (int) (params.width * percentHeightWidth);
			imageView.setLayoutParams(params);
			ImageLoader.getInstance().displayImage(uri, imageView, options);
		}
	}
}
