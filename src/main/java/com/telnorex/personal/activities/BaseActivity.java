/*
 * Base class for every screen. onCreate registers the activity with AppManager, removes the title
 * bar and inflates getContentView(). It then binds view fields by name through reflection and
 * calls initData and setData, in that order. request POSTs an object as JSON to the server, with
 * an optional loading dialog and an areaCode header. It hands the response to onSuccess or
 * onFailure together with the caller's code, so one override can tell requests apart. The default
 * onSuccess shows a toast for result codes that are not success.
 */
package com.telnorex.personal.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener
{
	protected TelnoRexApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		application = (TelnoRexApplication) getApplication();
		application.getAppManager().addActivity(this);
		// The window feature must be requested before setContentView; the platform throws if
		// content has already been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getContentView());
		// Binding runs after the layout is set so findViewById can find the views, and before
		// initData and setData so subclasses can use the fields.
		autoInitAllWidgets();
		initData();
		setData();
		
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		application.getAppManager().finishActivity(this);
	}

	protected abstract int getContentView();

	protected abstract void initData();

	protected abstract void setData();

	private void autoInitAllWidgets()
	{
		// getDeclaredFields covers only the concrete subclass, so fields declared in a superclass
		// are never bound.
		Field[] fields = this.getClass().getDeclaredFields();
		for (Field field : fields)
		{
			field.setAccessible(true);
			try
			{
				// Looks up a static R.id field with the same name as the field; for example, a
				// field tv_count gets the view with id R.id.tv_count. The R.id instance argument
				// is ignored for a static field.
				int idNumber = R.id.class.getField(field.getName()).getInt(new R.id());
				field.set(this, findViewById(idNumber));
			} catch (Exception e)
			{
				// 字段名没有对应的控件id时跳过
			}
		}
	}

	/**
	 * 向服务器发送POST请求，请求体为对象的JSON
	 * 
	 * @param url
	 * @param t
	 */
	protected void request(String url, final Object t, final int code, final boolean isShow)
	{
		// When offline, only a toast is shown, and neither onSuccess nor onFailure is called.
		if (!NetUtils.isConnected(BaseActivity.this))
		{
			Toast.makeText(BaseActivity.this, "网络未连接！", Toast.LENGTH_SHORT).show();
		} else
		{
			String requestUrl = application.SERVER_URL + url;

			// The dialog is created on every call but shown only when isShow is true.
			final LoadingDialog loadingDialog = new LoadingDialog(BaseActivity.this);
			RequestParams params = new RequestParams();
			
			String cityCode = (String) SharedPreferencesUtils.get(this, TelnoRexApplication.KEY_CITY_CODE, "");
			if (!TextUtils.isEmpty(cityCode))
			{
				params.setHeader("areaCode", cityCode);
			}
			try
			{
				// If encoding fails, the request still goes out, with no body.
				params.setBodyEntity(new StringEntity(JSON.toJSONString(t), HTTP.UTF_8));
				Log.d("request url:", requestUrl + JSON.toJSONString(t));
			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}

			HttpUtils http = new HttpUtils();
			// Timeout is 10 seconds; a timeout reaches onFailure with the message that is checked
			// below.
			http.configTimeout(10000);
			http.send(HttpRequest.HttpMethod.POST, requestUrl, params, new RequestCallBack<String>()
			{

				@Override
				public void onStart()
				{
					if (isShow)
					{
						loadingDialog.show();
					}
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading)
				{
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo)
				{
					if (isShow)
					{
						loadingDialog.dismiss();
					}
					Log.d("request  onSuccess result:", responseInfo.result);
					// Passes the caller's code along so a subclass override can branch for each
					// request.
					BaseActivity.this.onSuccess(responseInfo.result, code);
				}

				@Override
				public void onFailure(HttpException error, String msg)
				{
					if (isShow)
					{
						loadingDialog.dismiss();
					}
					Log.d("request onFailure result:", msg.toString());
					// The whole message is compared with the exception class name to pick the
					// timeout toast.
					if (msg.equals("java.net.SocketTimeoutException"))
					{
						Toast.makeText(BaseActivity.this, "连接超时，请重试！", Toast.LENGTH_SHORT).show();
					} else
					{
						Toast.makeText(BaseActivity.this, "获取数据失败,请重试!", Toast.LENGTH_SHORT).show();
					}
					
					BaseActivity.this.onFailure(error, msg, code);
				}
			});
		}

	}

	protected void onFailure(HttpException error, String msg, int code)
	{
		
	}
	
	/**
	 * Default handling of the response's result code. "111" shows nothing. A code of 500 or above
	 * shows the generic toast. Any other code, such as 201, shows the server's "message" when
	 * there is one. A response without "result" is ignored.
	 */
	protected void onSuccess(String result, int code)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.has("result"))
			{
				int resultCode = Integer.parseInt(jsonObject.getString("result"));
				if (resultCode != Integer.parseInt(application.SUCCESS_CODE))
				{
					if (resultCode>=500)
					{
						Toast.makeText(this, "获取数据失败,请重试!", Toast.LENGTH_SHORT).show();
					}else if (jsonObject.has("message"))
					{
						Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} 
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		
	}
	
	
	protected void startActivity(Class<?> cls)
	{
		// Starts the class with a plain explicit Intent and no extras.
		Intent intent = new Intent(this, cls);
		startActivity(intent);
	}


	protected void setText(TextView tv,String str){
		// A null view or null text leaves the view unchanged.
		if(str!=null&&tv!=null){
			tv.setText(str);
		}
	}
	protected void displayImage(ImageView iv,String imageUrl,float screenWidthScale,float heightWidthScale,DisplayImageOptions options){
		if(imageUrl!=null){
			ViewGroup.LayoutParams params = iv.getLayoutParams();
			// The width is the screen width times screenWidthScale and the height is that width
			// times heightWidthScale; for example, a 1080 px screen with 0.5 and 0.75 gives 540 by
			// 405. A null URL leaves the view and its size unchanged.
			params.width =(int) (ScreenUtils.getScreenWidth(this)*screenWidthScale);
			params.height = (int) (params.width*heightWidthScale);
			iv.setLayoutParams(params);
			ImageLoader.getInstance().displayImage(imageUrl, iv,options);
		}
	}
	
	
	
}
