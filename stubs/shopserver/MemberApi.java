/*
 * A stand-in for the shop's server: the member's own lists (spending, coupons, credits, messages, favourites,
 * feedback), the share code and the personal info with the portrait.
 */
package shopserver;

import static shopserver.ShopServer.*;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MemberApi
{
	public static void register()
	{
		route("user/queryUserSpend.json", q -> user(q) == null ? noUser() : strPage(of("account", user(q).getString("balance")), "userSpendList",
				mine("spends", q, "spendTime"), q));
		route("credits/queryCredits.json", q -> strPage(of(), "credits", mine("creditsLog", q, "createTime"), q));
		route("mobile/queryMessage.json", q -> page(of(), "messageList", mine("messages", q, "time"), q.num("pageNo")));
		route("mobile/delMessage.json", MemberApi::delMessages);
		route("coupon/getCoupon.json", MemberApi::coupons);
		route("coupon/addCoupon.json", MemberApi::claim);
		route("user/queryUserCollect.json", MemberApi::collects);
		route("shareCode/getShareCode.json", MemberApi::shareCode);
		route("mobile/queryFeedType.json", q -> of("typeList", list("feedbackTypes")));
		route("mobile/queryFeedBack.json", q -> page(of(), "feedbackList", mine("feedbacks", q, "time"), q.num("pageNo")));
		route("mobile/addFeedBack.json", MemberApi::addFeedback);
		route("mobile/getPersonInfo.json", q -> user(q) == null ? noUser() : pick(user(q), "nickname=nickName", "sex", "birthday"));
		route("mobile/updatePersonInfo.json", MemberApi::updatePersonInfo);
		route("mobile/updatePortrait.json", MemberApi::updatePortrait);
	}

	static JSONObject user(Req q)
	{
		return find("users", "userCode", q.str("userCode"));
	}

	static JSONObject noUser()
	{
		return fail("201", "用户不存在");
	}

	/** The user's entries of a state list, newest (by the time field) first. */
	static List<JSONObject> mine(String key, Req q, String time)
	{
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject o : where(key, null))
			if (q.str("userCode").equals(o.getString("userCode")))
				out.add(o);
		out.sort((a, b) -> String.valueOf(b.get(time)).compareTo(String.valueOf(a.get(time))));
		return out;
	}

	/** A page whose pageNo and pageSize are strings, as the balance and credits beans read them. */
	static JSONObject strPage(JSONObject out, String key, List<JSONObject> rows, Req q)
	{
		page(out, key, rows, q.num("pageNo"));
		out.put("pageNo", out.get("pageNo") + "");
		out.put("pageSize", out.get("pageSize") + "");
		return out;
	}

	static JSONObject delMessages(Req q)
	{
		List<String> ids = Arrays.asList(q.str("ids").split(","));
		List<JSONObject> gone = new ArrayList<JSONObject>();
		for (JSONObject m : mine("messages", q, "time"))
			if (ids.contains(m.getString("id")))
				gone.add(m);
		if (gone.isEmpty())
			return fail("201", "消息不存在");
		list("messages").removeAll(gone);
		return of();
	}

	/** A coupon as the app shows it: "2" used, "0" past its date, else as held. */
	static JSONObject coupon(JSONObject held)
	{
		JSONObject c = (JSONObject) find("coupons", "couponCode", held.getString("couponCode")).clone();
		String status = held.getString("status");
		c.put("status", !"2".equals(status) && LocalDate.parse(c.getString("validDate")).isBefore(LocalDate.now()) ? "0" : status);
		return c;
	}

	/** The user's coupons, last claimed first; status -1 means all of them. */
	static JSONObject coupons(Req q)
	{
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject held : where("userCoupons", null))
			if (q.str("userCode").equals(held.getString("userCode")))
			{
				JSONObject c = coupon(held);
				if (q.num("status") == -1 || c.getString("status").equals(q.num("status") + ""))
					out.add(c);
			}
		Collections.reverse(out);
		return of("couponList", out);
	}

	static JSONObject claim(Req q)
	{
		JSONObject c = find("coupons", "couponCode", q.str("couponCode"));
		if (c == null)
			return fail("201", "优惠券密码有误");
		for (JSONObject held : where("userCoupons", null))
			if (q.str("userCode").equals(held.getString("userCode")) && c.getString("couponCode").equals(held.getString("couponCode")))
				return fail("202", "您已领取过该优惠券");
		if (LocalDate.parse(c.getString("validDate")).isBefore(LocalDate.now()))
			return fail("203", "该优惠券已过期");
		JSONObject held = of("userCode", q.str("userCode"), "couponCode", c.getString("couponCode"), "status", "1");
		list("userCoupons").add(held);
		return of("coupon", coupon(held));
	}

	/** Favourite shops (type 1) or market products (type 0), newest first, as search rows. */
	static JSONObject collects(Req q)
	{
		int type = q.num("type");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject c : mine("collects", q, "time"))
			if (c.getIntValue("type") == type)
			{
				JSONObject s = find("shops", "shopCode", c.getString("code")), p = find("products", "productCode", c.getString("code"));
				if (type == 1 && s != null)
					rows.add(HomeApi.row(s, of(), s.get("shopImg"), s.get("reputation")));
				else if (type == 0 && p != null)
					rows.add(HomeApi.row(state.getJSONObject("market"), pick(p, "productId=productCode", "productName", "costPrice", "presentPrice",
							"saleCount=sale"), p.getJSONArray("images").get(0), p.getJSONArray("comments").size()));
			}
		JSONObject out = page(of(), "userCollectList", rows, q.num("currentPage"));
		out.put("currentPage", out.remove("pageNo"));
		return out;
	}

	static JSONObject shareCode(Req q)
	{
		JSONObject u = user(q);
		if (u == null)
			return noUser();
		String code = u.getString("shareCode");
		return of("shareCode", code, "showMessage", "好友注册时填写您的分享码，下单立减优惠", "sendMessage",
				"我在用这个外卖超市软件，注册时填写我的分享码" + code + "下单有优惠，下载：http://h5.shop.example:9999/h5/download.html");
	}

	static JSONObject addFeedback(Req q)
	{
		if (user(q) == null)
			return noUser();
		if (q.str("question").length() < 5 || q.str("contact").isEmpty())
			return fail("201", "请填写建议和联系方式");
		list("feedbacks").add(of("userCode", q.str("userCode"), "type", q.str("type"), "question", q.str("question"), "contact", q.str("contact"),
				"answer", "", "time", java.time.LocalDateTime.now().toString().substring(0, 16).replace('T', ' ')));
		return of();
	}

	static JSONObject updatePersonInfo(Req q)
	{
		JSONObject u = user(q);
		if (u == null)
			return noUser();
		if (q.str("nickname").isEmpty())
			return fail("201", "昵称不能为空");
		u.putAll(of("nickName", q.str("nickname"), "sex", q.str("sex"), "birthday", q.str("birthday")));
		return of();
	}

	/** Keeps the Base64 JPEG as the member's portrait, served (by ShopServer) at the new avator, which it answers. */
	static JSONObject updatePortrait(Req q)
	{
		JSONObject u = user(q);
		byte[] jpeg = q.body.getBytes("portrait");
		if (u == null)
			return noUser();
		if (jpeg == null || jpeg.length == 0)
			return fail("201", "请选择头像");
		String name = "portrait-" + u.getString("userCode") + "-" + Integer.toHexString(Arrays.hashCode(jpeg));
		u.putAll(of("portrait", jpeg, "avator", BASE + "img/" + name + ".jpg"));
		return pick(u, "avator");
	}
}
