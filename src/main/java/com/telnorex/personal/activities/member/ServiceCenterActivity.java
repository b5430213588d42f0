/*
 * Runs the service-centre screen: it shows the customer-service number from the application and
 * routes taps to going back, calling, feedback or the hot-questions page. A call first goes
 * through a confirmation dialog. The hot-questions page opens in ShowH5Activity with its title and
 * page address passed as extras.
 */
package com.telnorex.personal.activities.member;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.telnorex.personal.activities.BaseActivity;
import com.telnorex.personal.activities.buy_process.ShowH5Activity;
import com.telnorex.personal.dialogs.CommonDialog;
import com.example.android_wanzun.R;

//服务中心activity
public class ServiceCenterActivity extends BaseActivity {
    private TextView tv_phone;

    @Override
    protected int getContentView() {
        return R.layout.activity_service_center;
    }
    @Override
    protected void initData() {
    }
    @Override
    protected void setData() {
        // The number shown here is the same constant that showPhoneDialog dials, so the two always
        // match.
        setText(tv_phone, application.CUSTOMER_SERVICE_PHONE);
    }
    @Override
    public void onSuccess(String result, int flag) {
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.ll_service_phone://联系客服
                showPhoneDialog();
                break;
            case R.id.ll_service_message://信息反馈
                startActivity(FeedbackAndCommentsActivity.class);
                break;
            case R.id.btn_hot_questions://热门问题
                // ShowH5Activity is given the "title" and "url" extras to fill its header and load
                // the page.
                Intent intent = new Intent(this,ShowH5Activity.class);
                intent.putExtra("title","热门问题");
                intent.putExtra("url", "http://service.example:9999/h5/hotQues.html");
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    /**
     * 联系客服电话
     */
    private void showPhoneDialog() {
        final CommonDialog dialog = new CommonDialog(this, "确认要拨打电话？");
        dialog.show();
        // Only the dialog's right button places the call; it dismisses the dialog first.
        // ACTION_CALL dials straight away without the dialer screen, so it needs the CALL_PHONE
        // permission.
        dialog.setRightBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Uri uri = Uri.parse("tel:" + application.CUSTOMER_SERVICE_PHONE);
                startActivity(new Intent(Intent.ACTION_CALL, uri));
            }
        });
    }
}
