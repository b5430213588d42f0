/*
 * Receives the WeChat SDK's payment result and acts on it according to the application's success
 * index. With index 0, the activity builds the SDK handle with PayActivity's app id. On success it
 * closes the purchase and order-detail screens and opens PaySucessActivity with the order data.
 * With index 1, it uses AddMoneyToAccountActivity's app id and opens AddPaySucess with the top-up
 * data. Intents that arrive in onCreate or onNewIntent go to the SDK, which calls back onResp. A
 * failure or a cancellation shows a toast, and any pay response ends the activity.
 */
package com.telnorex.personal.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.telnorex.personal.TelnoRexApplication;
import com.telnorex.personal.activities.buy_process.ConfirmOrderActivity;
import com.telnorex.personal.activities.buy_process.MultiCategoryGoodsActivity;
import com.telnorex.personal.activities.buy_process.MultiCategoryGoodsInfoActivity;
import com.telnorex.personal.activities.buy_process.PayActivity;
import com.telnorex.personal.activities.buy_process.PaySucessActivity;
import com.telnorex.personal.activities.buy_process.TakeoutGoodsActivity;
import com.telnorex.personal.activities.buy_process.TakeoutShopsActivity;
import com.telnorex.personal.activities.member.AddMoneyToAccountActivity;
import com.telnorex.personal.activities.member.AddPaySucess;
import com.telnorex.personal.activities.member.DetailsCancelledActivity;
import com.telnorex.personal.activities.member.DetailsDoneActivity;
import com.telnorex.personal.activities.member.DetailsNonPaymentActivity;
import com.telnorex.personal.enums.TabbarEnum;
import com.example.android_wanzun.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;
	private TelnoRexApplication application;
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		// This fails with a ClassCastException unless the manifest declares TelnoRexApplication.
		application = (TelnoRexApplication) getApplication();
		// The index has to be set before launch, since it chooses both the app id and the success
		// path.
		if (application.getSuccessIndex() == 0) {
			api = WXAPIFactory.createWXAPI(this,
					PayActivity.weiXinEntity.getAppId());
		} else if (application.getSuccessIndex() == 1) {
			api = WXAPIFactory.createWXAPI(this,
					AddMoneyToAccountActivity.weiXinEntity.getAppId());
		}
		// Hands the intent to the SDK, which dispatches the result to onReq or onResp.
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent in step with the latest result when this instance is reused.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	/**
	 * Requests coming from WeChat are ignored.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: WeChat pay response
		if (resp.getType() == 5) {
			String result = "";

			// Only 0, -1 and -2 are handled, and any other code falls through to finish with no
			// message.
			switch (resp.errCode) {
			case 0:
				if (application.getSuccessIndex() == 0) {
					startPaySuccessActivity();
				} else if (application.getSuccessIndex() == 1) {
					startTopSuccessActivity();
				}
				break;
			case -1:
				result = "支付失败！";
				Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
				break;
			case -2:
				result = "支付已取消！";
				Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
				break;
			}
			// This is reached for every pay response, so the result screen never lingers.
			finish();
		}
	}

	/** 启动支付提交成功处理页面 */
	private void startPaySuccessActivity() {
		// HOME is set as the tab index before the flow's screens are closed one by one.
		application.setTabIndex(TabbarEnum.HOME);
		application.getAppManager().finishActivity(
				PayActivity.class);
		application
				.getAppManager()
				.finishActivity(
						TakeoutShopsActivity.class);
		application
				.getAppManager()
				.finishActivity(
						TakeoutGoodsActivity.class);
		application
				.getAppManager()
				.finishActivity(
						ConfirmOrderActivity.class);
		application
				.getAppManager()
				.finishActivity(
						MultiCategoryGoodsActivity.class);
		application
				.getAppManager()
				.finishActivity(
						MultiCategoryGoodsInfoActivity.class);
		application
				.getAppManager()
				.finishActivity(
						DetailsCancelledActivity.class);
		application
				.getAppManager()
				.finishActivity(
						DetailsNonPaymentActivity.class);
		application
				.getAppManager()
				.finishActivity(
						DetailsDoneActivity.class);
		Intent intent = new Intent(this,
				PaySucessActivity.class);
		// The values are read from PayActivity.payTypeEntity, so it must still describe the paid
		// order.
		intent.putExtra("orderCode", PayActivity.payTypeEntity.getOrderCode());
		intent.putExtra("sumPrice", PayActivity.payTypeEntity.getPayPrice());
		intent.putExtra("payType", "00003");
		startActivity(intent);
	}

	/** 启动充值成功处理页面 */
	private void startTopSuccessActivity() {
		Intent intent = new Intent(this,
				AddPaySucess.class);
		intent.putExtra("rechargeCode",
				AddMoneyToAccountActivity.addMoneyEntity.getRechargeCode());
		// The recharge code and amount come from AddMoneyToAccountActivity's static fields.
		intent.putExtra("sumPrice", AddMoneyToAccountActivity.sumPrice);
		intent.putExtra("rechargeType", "00003");
		startActivity(intent);
		application
				.getAppManager()
				.finishActivity(
						AddMoneyToAccountActivity.class);
	}
}
