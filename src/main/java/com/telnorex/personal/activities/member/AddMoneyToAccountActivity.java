/*
 * Tops up the account through three chained requests told apart by request code. Code 0 loads the
 * pay types; code 1 creates the recharge order once pay is pressed with a valid amount and WeChat
 * checked; code 2 asks for the WeChat order for that recharge code and hands it to the SDK. Each
 * step stores its answer in a static before the next one starts, and the balance shown comes from
 * the cached member.
 */
package com.telnorex.personal.activities.member;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.telnorex.personal.activities.BaseActivity;
import com.telnorex.personal.activities.buy_process.PayActivity;
import com.telnorex.personal.adapters.PayTypeListAdapter;
import com.telnorex.personal.beans.request.RequestPay;
import com.telnorex.personal.beans.request.RequestPayType;
import com.telnorex.personal.beans.request.RequestRecharge;
import com.telnorex.personal.beans.result.AddMoneyEntity;
import com.telnorex.personal.beans.result.PayType;
import com.telnorex.personal.beans.result.PayTypeListEntity;
import com.telnorex.personal.beans.result.WeiXinEntity;
import com.telnorex.personal.enums.PaywayEnum;
import com.example.android_wanzun.R;

import java.util.List;

/**
 * 账户充值: the amount and a pay type; the server makes a recharge order, then WeChat pays it and
 * WXPayEntryActivity reads the three statics.
 */
public class AddMoneyToAccountActivity extends BaseActivity {

	public static WeiXinEntity weiXinEntity;
	public static AddMoneyEntity addMoneyEntity;
	/**
	 * The amount exactly as typed after trimming, e.g. "12.50" stays "12.50"; it is set only when
	 * the recharge request is sent.
	 */
	public static String sumPrice;
	private TextView tv_money;
	private EditText et_money;
	private ListView lv_pay_type;
	private List<PayType> payTypes;
	private String payCode;

	@Override
	protected int getContentView() {
		return R.layout.activity_add_money_to_account;
	}

	@Override
	protected void initData() {
		// Uses the same pay-type endpoint as PayActivity, with 1 where PayActivity passes 0.
		request("pay/getPayType.json", new RequestPayType(application.getUserCode(), 1), 0, true);
	}

	@Override
	protected void setData() {
		setText(tv_money, application.getMemberEntity().getAccount());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_pay:
			String money = et_money.getText().toString().trim();
			payCode = PayActivity.getCheckedPayCode(payTypes);
			// Text that is not a number leaves value at 0, so "abc", "0" and "-5" all give the
			// amount toast, while "12.5" passes.
			double value = 0;
			try {
				value = Double.parseDouble(money);
			} catch (NumberFormatException e) {
			}
			// The checks run in the order amount, pay type, WeChat, so one click shows at most one
			// toast.
			if (value <= 0) {
				Toast.makeText(this, "请输入充值金额", Toast.LENGTH_SHORT).show();
			} else if (payCode == null) {
				Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show();
			} else if (PayActivity.getPayway(payCode) != PaywayEnum.WECHAT) {
				Toast.makeText(this, "暂不支持该支付方式", Toast.LENGTH_SHORT).show();
			} else {
				sumPrice = money;
				// The server gets the raw text, not the parsed double.
				request("account/recharge.json", new RequestRecharge(application.getUserCode(), money, payCode), 1, true);
			}
			break;
		}
	}

	@Override
	protected void onSuccess(String result, int code) {
		super.onSuccess(result, code);
		switch (code) {
		case 0:
			PayTypeListEntity payTypeListEntity = JSON.parseObject(result, PayTypeListEntity.class);
			if (payTypeListEntity.getResult().equals(application.SUCCESS_CODE)) {
				payTypes = payTypeListEntity.getPayTypeList();
				lv_pay_type.setAdapter(new PayTypeListAdapter(this, payTypes, PayActivity.getCheckedPayCode(payTypes)));
			}
			break;
		case 1:
			AddMoneyEntity entity = JSON.parseObject(result, AddMoneyEntity.class);
			if (entity.getResult().equals(application.SUCCESS_CODE)) {
				addMoneyEntity = entity;
				// The second argument 1 and the recharge code take the place of PayActivity's 0
				// and order code; payCode is the one saved at click time.
				request("pay/weiXinPay.json", new RequestPay(application.getUserCode(), 1,
						addMoneyEntity.getRechargeCode(), payCode, null), 2, true);
			}
			break;
		case 2:
			WeiXinEntity weiXin = JSON.parseObject(result, WeiXinEntity.class);
			if (weiXin.getResult().equals(application.SUCCESS_CODE)) {
				weiXinEntity = weiXin;
				// WXPayEntryActivity opens the top-up success screen for index 1.
				application.setSuccessIndex(1);
				PayActivity.sendWeiXinReq(this, weiXinEntity);
			}
			break;
		}
	}
}
