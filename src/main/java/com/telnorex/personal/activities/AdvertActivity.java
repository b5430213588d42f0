/*
 * Shows a splash advertisement. It displays the first image of the AdvertEntity passed in the "ad"
 * extra and counts down for that image's interval in seconds, then opens MainActivity and
 * finishes. Tapping ll_time skips the wait. BaseActivity's by-name reflection fills tv_count and
 * iv_portrait.
 */
package com.telnorex.personal.activities;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnorex.personal.beans.result.AdvertEntity;
import com.example.android_wanzun.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AdvertActivity extends BaseActivity
{
	@SuppressWarnings("unused")
	private TextView tv_count;

	@SuppressWarnings("unused")
	private ImageView iv_portrait;

	private AdvertEntity advertEntity;

	private DisplayImageOptions options;

	private TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// super.onCreate binds the view fields and runs initData, which loads advertEntity, before
		// the lines below use them.
		super.onCreate(savedInstanceState);

		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.touming) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.touming) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.touming) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(false) // 设置下载的图片是否缓存在内存中
				.build(); // 构建完成
		ImageLoader.getInstance()
		.displayImage(advertEntity.getImgList().get(0).getImgUrl(), iv_portrait, options);
		// The interval is in seconds and the timer takes milliseconds, so an interval of 3 gives
		// 3000 ms, with a tick about every 1000 ms.
		time = new TimeCount(advertEntity.getImgList().get(0).getInterval()*1000,1000);
		time.start();

	}

	@Override
	protected int getContentView()
	{
		return R.layout.activity_adcert;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Cancelling here stops onFinish from starting MainActivity after this screen is gone.
		time.cancel();
	}

	@Override
	protected void initData()
	{
		advertEntity = (AdvertEntity) getIntent().getSerializableExtra("ad");
	}

	@Override
	protected void setData()
	{

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.ll_time:
			startActivity(MainActivity.class);
			finish();
			// The timer must be cancelled on skip, or onFinish would open MainActivity a second
			// time.
			time.cancel();
			break;

		default:
			break;
		}
	}
	class TimeCount extends CountDownTimer {       
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔        
			}        
		@Override        
		public void onFinish() {//计时完毕时触发        
			startActivity(MainActivity.class);
			finish();
			}        
		@Override        
		public void onTick(long millisUntilFinished){//计时过程显示
			// Integer division shows whole seconds left, so 2500 ms is shown as "2s".
			tv_count.setText((millisUntilFinished / 1000) + "s");
			}    
		}
}
