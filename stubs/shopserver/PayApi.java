/*
 * A stand-in for the shop's server: pay types, the WeChat prepay order (WeChat itself is stubbed and never pays),
 * the wallet payment it settles itself (pay password, balance), the client's reports of finished payments, and
 * top-ups. Only the wallet settlement marks an order paid or moves money.
 */
package shopserver;

import static shopserver.ShopServer.*;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public class PayApi
{
	public static void register()
	{
		route("pay/getPayType.json", PayApi::payTypes);
		route("pay/weiXinPay.json", PayApi::weiXin);
		route("pay/walletPay.json", PayApi::wallet);
		route("pay/paySuccess.json", PayApi::paid);
		route("account/recharge.json", PayApi::recharge);
		route("account/rechargeSuccess.json", PayApi::recharged);
	}

	static String now()
	{
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
	}

	/** The user's unpaid order code, or the user's top-up code (type 1). */
	static JSONObject target(Req q)
	{
		JSONObject t = q.num("type") == 1 ? find("recharges", "rechargeCode", q.str("code")) : find("orders", "orderCode", q.str("code"));
		return t != null && q.str("userCode").equals(t.getString("userCode")) ? t : null;
	}

	static JSONObject payTypes(Req q)
	{
		JSONObject user = find("users", "userCode", q.str("userCode"));
		if (user == null)
			return fail("201", "请先登录！");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Object o : list("payTypes"))
		{
			JSONObject t = (JSONObject) ((JSONObject) o).clone();
			boolean wallet = !"00003".equals(t.getString("payCode"));
			if (q.num("type") == 1 && wallet)
				continue;
			if (wallet)
				t.put("notice", "余额 ￥" + user.getString("balance"));
			rows.add(t);
		}
		if (q.num("type") == 1)
			rows.get(0).put("isDefault", 1);
		return of("payTypeList", rows);
	}

	static JSONObject weiXin(Req q)
	{
		JSONObject t = target(q);
		if (t == null || !"1".equals(t.getString("status")))
			return fail("201", "订单不存在或已支付");
		return of("appId", "wx0000stand1n", "partnerId", "1900000109", "prepayId", "wx" + q.str("code"), "packageValue", "Sign=WXPay",
				"nonceStr", Long.toHexString(System.nanoTime()), "timeStamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "stand-in");
	}

	/** Pays an unpaid order from the balance after the pay password (sent as its SHA-256 digest). */
	static JSONObject wallet(Req q)
	{
		JSONObject user = find("users", "userCode", q.str("userCode")), order = target(q);
		if (user == null || order == null || q.num("type") != 0 || !"1".equals(order.getString("status")))
			return fail("201", "订单不存在或已支付");
		if (user.getString("payPassword") == null || user.getString("payPassword").isEmpty())
			return fail("202", "请先设置支付密码！");
		if (!user.getString("payPassword").equals(q.str("password")))
			return fail("203", "支付密码错误！");
		double balance = OrderApi.num(user.getString("balance")), price = OrderApi.num(order.getString("payPrice"));
		if (balance < price)
			return fail("204", "余额不足！");
		order.getJSONArray("typeList").add(of("name", "已支付", "time", now().substring(5)));
		user.put("balance", OrderApi.money(balance - price));
		order.put("status", "0");
		order.put("payNmae", "余额支付");
		list("spends").add(of("userCode", user.getString("userCode"), "spendId", "S" + (list("spends").size() + 1), "spendName", "订单支付 " + order.getString("orderCode"),
				"spendMoney", order.getString("payPrice"), "spendTime", now(), "spendType", "0"));
		return of();
	}

	/** The client's report of a finished payment: tells how the order stands, pays nothing. */
	static JSONObject paid(Req q)
	{
		JSONObject order = target(q), user = find("users", "userCode", q.str("userCode"));
		if (order == null)
			return fail("201", "订单不存在");
		if (!"0".equals(order.getString("status")))
			return of("headMessage", "订单尚未支付");
		return of("headMessage", "支付成功", "discounCode", user.getString("shareCode"), "showMessage", "把优惠码分享给好友，好友下单立减" + (int) OrderApi.SHARE_OFF + "元",
				"sendMessage", "我的优惠码 " + user.getString("shareCode") + "，下单立减" + (int) OrderApi.SHARE_OFF + "元", "addressUrl", BASE + "cos-h5/share.html");
	}

	static JSONObject recharge(Req q)
	{
		double money = OrderApi.num(q.str("money"));
		if (find("users", "userCode", q.str("userCode")) == null || money <= 0)
			return fail("201", "请输入充值金额");
		String code = "R" + (10001 + list("recharges").size());
		list("recharges").add(of("rechargeCode", code, "userCode", q.str("userCode"), "money", OrderApi.money(money), "payCode", q.str("payCode"),
				"status", "1", "time", now()));
		return of("rechargeCode", code);
	}

	/** The client's report of a paid top-up: credits nothing; answers whether the server saw it settled. */
	static JSONObject recharged(Req q)
	{
		q.body.put("type", "1");
		JSONObject r = target(q);
		if (r == null)
			return fail("201", "充值记录不存在");
		return "0".equals(r.getString("status")) ? of() : fail("202", "充值尚未到账");
	}
}
