/*
 * Pays one order. initData keeps the order from the intent in the static payTypeEntity and asks
 * for the pay types, and onSuccess tells the answers apart by the request code passed to request:
 * 0 for pay types, 1 for the WeChat order, 2 for the wallet payment. The pay button takes the
 * first checked type and either asks the server for a WeChat order, which is stored in
 * weiXinEntity and handed to the SDK, or opens the pay password dialog, whose confirm sends the
 * wallet payment. A successful wallet payment closes the shopping and order screens and opens
 * PaySucessActivity.
 */
package com.telnorex.personal.activities.buy_process;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.telnorex.personal.activities.BaseActivity;
import com.telnorex.personal.activities.member.DetailsCancelledActivity;
import com.telnorex.personal.activities.member.DetailsDoneActivity;
import com.telnorex.personal.activities.member.DetailsNonPaymentActivity;
import com.telnorex.personal.adapters.PayTypeListAdapter;
import com.telnorex.personal.beans.request.RequestPay;
import com.telnorex.personal.beans.request.RequestPayType;
import com.telnorex.personal.beans.result.IsSuccessEntity;
import com.telnorex.personal.beans.result.PayType;
import com.telnorex.personal.beans.result.PayTypeEntity;
import com.telnorex.personal.beans.result.PayTypeListEntity;
import com.telnorex.personal.beans.result.WeiXinEntity;
import com.telnorex.personal.dialogs.EdittextDialog;
import com.telnorex.personal.enums.PaywayEnum;
import com.telnorex.personal.enums.TabbarEnum;
import com.telnorex.personal.utils.StringEncrypt;
import com.example.android_wanzun.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

/**
 * 支付订单: the order from extra "pay", the pay types from the server. WeChat goes through the SDK
 * (its answer reaches WXPayEntryActivity, which reads the two statics); the wallet pays on the
 * server after the pay password.
 */
public class PayActivity extends BaseActivity {

	/**
	 * Set in initData from extra "pay" and read by setData and by both payment requests; being
	 * static, it outlives this instance.
	 */
	public static PayTypeEntity payTypeEntity;
	public static WeiXinEntity weiXinEntity;
	private TextView tv_order_num, tv_order_price;
	private ListView lv_pay_type;
	private List<PayType> payTypes;
	/**
	 * The code picked when pay was pressed, kept for the password dialog callback and for the
	 * success screen's payType extra.
	 */
	private String payCode;
	private EdittextDialog pwdDialog;

	/** The pay types' codes as the server sends them. */
	public static PaywayEnum getPayway(String payCode) {
		// Maps the server's codes one to one, e.g. "00003" gives WECHAT; every other string, null
		// included, falls through to WALLET.
		if ("00001".equals(payCode)) {
			return PaywayEnum.ALIPAY;
		} else if ("00002".equals(payCode)) {
			return PaywayEnum.UNIONPAY;
		} else if ("00003".equals(payCode)) {
			return PaywayEnum.WECHAT;
		} else if ("00004".equals(payCode)) {
			return PaywayEnum.OFFLINE;
		}
		return PaywayEnum.WALLET;
	}

	/** The code of the type whose row is checked, or null. */
	public static String getCheckedPayCode(List<PayType> payTypes) {
		if (payTypes != null) {
			for (PayType p : payTypes) {
				// The first entry with a non-zero isDefault wins: flags 0, 1, 1 return the second
				// entry's code, and a null or all-zero list gives null.
				if (p.getIsDefault() != 0) {
					return p.getPayCode();
				}
			}
		}
		return null;
	}

	/** Sends the server's WeChat order to the WeChat SDK. */
	public static void sendWeiXinReq(Context context, WeiXinEntity w) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, w.getAppId());
		// The app id is registered before the request is sent, and every request field is copied
		// unchanged from the server's answer.
		api.registerApp(w.getAppId());
		PayReq req = new PayReq();
		req.appId = w.getAppId();
		req.partnerId = w.getPartnerId();
		req.prepayId = w.getPrepayId();
		req.packageValue = w.getPackageValue();
		req.nonceStr = w.getNonceStr();
		req.timeStamp = w.getTimeStamp();
		req.sign = w.getSign();
		api.sendReq(req);
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_pay;
	}

	@Override
	protected void initData() {
		payTypeEntity = (PayTypeEntity) getIntent().getSerializableExtra("pay");
		// Request code 0 routes the answer to the pay-type case of onSuccess; the 0 argument here
		// is 1 in AddMoneyToAccountActivity's request.
		request("pay/getPayType.json", new RequestPayType(application.getUserCode(), 0), 0, true);
	}

	@Override
	protected void setData() {
		setText(tv_order_num, payTypeEntity.getOrderCode());
		setText(tv_order_price, "￥" + payTypeEntity.getPayPrice());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_pay:
			// Read at click time from the list the adapter shows, so it is null until the pay
			// types have arrived or while no row is checked.
			payCode = getCheckedPayCode(payTypes);
			if (payCode == null) {
				Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show();
				break;
			}
			switch (getPayway(payCode)) {
			case WECHAT:
				request("pay/weiXinPay.json", new RequestPay(application.getUserCode(), 0,
						payTypeEntity.getOrderCode(), payCode, null), 1, true);
				break;
			case WALLET:
				showPasswordDialog();
				break;
			// ALIPAY, UNIONPAY and OFFLINE only get this toast.
			default:
				Toast.makeText(this, "暂不支持该支付方式", Toast.LENGTH_SHORT).show();
				break;
			}
			break;
		}
	}

	private void showPasswordDialog() {
		pwdDialog = new EdittextDialog(this, "支付密码", "请输入支付密码");
		((EditText) pwdDialog.findViewById(R.id.et_coupon)).setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		pwdDialog.show();
		pwdDialog.setRightBtnListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The confirm button's tag holds the dialog's EditText, as the cast requires; the
				// text is not trimmed, so spaces count as a password.
				String password = ((EditText) v.getTag()).getText().toString();
				if (password.equals("")) {
					Toast.makeText(PayActivity.this, "请输入支付密码！", Toast.LENGTH_SHORT).show();
				} else {
					request("pay/walletPay.json", new RequestPay(application.getUserCode(), 0,
							payTypeEntity.getOrderCode(), payCode, StringEncrypt.encrypt(password, null)), 2, true);
				}
			}
		});
	}

	@Override
	protected void onSuccess(String result, int code) {
		super.onSuccess(result, code);
		switch (code) {
		case 0:
			PayTypeListEntity payTypeListEntity = JSON.parseObject(result, PayTypeListEntity.class);
			// Any other result leaves payTypes null, so the pay button keeps showing the
			// choose-a-type toast.
			if (payTypeListEntity.getResult().equals(application.SUCCESS_CODE)) {
				payTypes = payTypeListEntity.getPayTypeList();
				// The adapter gets the server's default as the preselected code.
				lv_pay_type.setAdapter(new PayTypeListAdapter(this, payTypes, getCheckedPayCode(payTypes)));
			}
			break;
		case 1:
			WeiXinEntity entity = JSON.parseObject(result, WeiXinEntity.class);
			if (entity.getResult().equals(application.SUCCESS_CODE)) {
				weiXinEntity = entity;
				// WXPayEntryActivity opens the order's success screen for index 0.
				application.setSuccessIndex(0);
				sendWeiXinReq(this, weiXinEntity);
			}
			break;
		case 2:
			if (JSON.parseObject(result, IsSuccessEntity.class).getResult().equals(application.SUCCESS_CODE)) {
				// The dialog closes only on success, so a failed answer leaves it open for another
				// try.
				pwdDialog.dismiss();
				// The same screens close as after a WeChat payment.
				application.setTabIndex(TabbarEnum.HOME);
				for (Class<?> cls : new Class<?>[] { TakeoutShopsActivity.class, TakeoutGoodsActivity.class,
						ConfirmOrderActivity.class, MultiCategoryGoodsActivity.class, MultiCategoryGoodsInfoActivity.class,
						DetailsCancelledActivity.class, DetailsNonPaymentActivity.class, DetailsDoneActivity.class }) {
					application.getAppManager().finishActivity(cls);
				}
				// payCode goes along so the success screen can report which type paid.
				Intent intent = new Intent(this, PaySucessActivity.class);
				intent.putExtra("orderCode", payTypeEntity.getOrderCode());
				intent.putExtra("sumPrice", payTypeEntity.getPayPrice());
				intent.putExtra("payType", payCode);
				startActivity(intent);
				finish();
			}
			break;
		}
	}
}
