/*
 * Fades the splash layout in over three seconds and then picks the next screen. The first launch
 * goes to the guide and clears the first-use flag. Later launches with a saved city code request
 * advert images sized to the screen, and launches without a city code go straight to the main
 * screen. The advert reply or its failure, both under tag 0, chooses between the advert screen and
 * the main screen. Every route finishes this activity, so back does not return to the splash.
 */
package com.telnorex.personal.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.telnorex.personal.TelnoRexApplication;
import com.telnorex.personal.beans.request.RequestAdver;
import com.telnorex.personal.beans.result.AdvertEntity;
import com.telnorex.personal.utils.NetUtils;
import com.telnorex.personal.utils.ScreenUtils;
import com.telnorex.personal.utils.SharedPreferencesUtils;
import com.example.android_wanzun.R;
import com.lidroid.xutils.exception.HttpException;

public class SplashActivity extends BaseActivity {
    private RelativeLayout rl_splash;
    private ImageView iv_up, iv_splash_bottom;

    /**
     * Key for the first-launch flag; a missing value reads as true, so a fresh install takes the
     * guide route once.
     */
    private final String IS_FIRST_USE_KEY = "isFirstUse";
    private AdvertEntity advertEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animationEnd();

            }
        });
        alphaAnimation.setDuration(3000);
        rl_splash.startAnimation(alphaAnimation);
        // The warning is only a toast; routing still runs when the animation ends.
        if (!NetUtils.isConnected(this))
            Toast.makeText(this, "请联网后使用此软件！", Toast.LENGTH_SHORT).show();
    }


    /**
     * The flag is written false before the guide starts, so later launches skip it even if the
     * guide is left early.
     */
    private void animationEnd() {
        boolean isFirstUse = (Boolean) SharedPreferencesUtils
                .get(this, IS_FIRST_USE_KEY, true);
        Intent intent = new Intent();
        if (isFirstUse) {
            intent.setClass(this, GuideActivity.class);
            SharedPreferencesUtils.put(this, IS_FIRST_USE_KEY, false);
            startActivity(intent);
            finish();
        } else {
            String cityCode = (String) SharedPreferencesUtils.get(this,
                    TelnoRexApplication.KEY_CITY_CODE, "");
            if (!TextUtils.isEmpty(cityCode)) {

                // The screen size is sent as "width*height"; for example, 1080 by 1920 gives
                // "1080*1920".
                int width = ScreenUtils.getScreenWidth(this);
                int height = ScreenUtils.getScreenHeight(this);
                RequestAdver request = new RequestAdver(cityCode, width
                        + "*" + height);
                // This branch does not finish the activity; onSuccess or onFailure with tag 0 does
                // that once the reply arrives.
                request("mobile/guidancePage.json", request, 0, false);
            } else {
                intent.setClass(this, MainActivity.class);
                startActivity(intent);
                finish();
            }

        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setData() {
        // Chooses the isInCiXi() pair of top and bottom splash images, otherwise the default pair.
        if (application.isInCiXi()) {
            iv_up.setImageResource(R.drawable.splash_up_cixi);
            iv_splash_bottom.setImageResource(R.drawable.splash_down_cixi);
        } else {
            iv_up.setImageResource(R.drawable.splash_up);
            iv_splash_bottom.setImageResource(R.drawable.splash_down);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onSuccess(String result, int tag) {
        super.onSuccess(result, tag);
        switch (tag) {
            case 0:
                Intent intent = new Intent();
                advertEntity = JSON
                        .parseObject(result, AdvertEntity.class);
                if (advertEntity != null) {
                    if (advertEntity.getImgList() != null
                            && advertEntity.getImgList().size() > 0) {
                        intent.putExtra("ad", advertEntity);
                        intent.setClass(this, AdvertActivity.class);
                    } else {
                        intent.setClass(this, MainActivity.class);
                    }
                } else {
                    intent.setClass(this, MainActivity.class);
                }

                startActivity(intent);
                finish();

                break;
        }
    }

    @Override
    protected void onFailure(HttpException error, String msg, int tag) {
        super.onFailure(error, msg, tag);
        switch (tag) {
            case 0:
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
