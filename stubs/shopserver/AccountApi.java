/*
 * A stand-in for the shop's server: members' login, registration, SMS codes, login and pay passwords, and the
 * personal centre. There is no phone: a code is kept in state "codes" (by mobile and purpose), where tests read it.
 */
package shopserver;

import static shopserver.ShopServer.*;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.Random;

public class AccountApi
{
	private static final Random random = new Random();

	public static void register()
	{
		route("mobile/login.json", AccountApi::login);
		route("mobile/registerVerCode.json", q -> issue(q, find("users", "mobile", q.str("mobile")) == null ? q.str("mobile") : null, "该手机号已注册"));
		route("mobile/register.json", AccountApi::signUp);
		route("mobile/forgetPwdVerCode.json", q -> issue(q, mobileOf(find("users", "mobile", q.str("mobile"))), "该手机号未注册"));
		route("mobile/forgetPwd.json", q -> setPassword(q, find("users", "mobile", q.str("mobile")), "password", null));
		route("mobile/updatePwd.json", AccountApi::updateLoginPassword);
		for (String p : new String[] { "account/settingPwd", "account/updatePwd", "account/forgetPwd" })
			route(p + "VerCode.json", q -> issue(q, mobileOf(find("users", "userCode", q.str("userCode"))), "用户不存在"));
		route("account/settingPwd.json", q -> setPassword(q, find("users", "userCode", q.str("userCode")), "payPassword", null));
		route("account/updatePwd.json", q -> setPassword(q, find("users", "userCode", q.str("userCode")), "payPassword", q.str("oldPassword")));
		route("account/forgetPwd.json", q -> setPassword(q, find("users", "userCode", q.str("userCode")), "payPassword", null));
		route("mobile/goToPersonalCenter.json", AccountApi::personalCentre);
	}

	/** The lower-hex SHA-256 of text, as the app's StringEncrypt gives it. */
	static String digest(String text) throws Exception
	{
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)))
			sb.append(String.format("%02x", b & 0xff));
		return sb.toString();
	}

	static String mobileOf(JSONObject user)
	{
		return user == null ? null : user.getString("mobile");
	}

	/** What the app keeps of a member (MemberEntity). */
	static JSONObject member(JSONObject u)
	{
		return of("userCode", u.getString("userCode"), "phoneNum", u.getString("mobile"), "nickname", u.getString("nickName"),
				"avator", u.getString("avator"), "account", u.getString("balance"), "discountCoupon", coupons(u) + "",
				"credits", u.getIntValue("credits") + "", "messageCount", messages(u) + "");
	}

	/** The member's usable coupons (status "1"). */
	static int coupons(JSONObject u)
	{
		return where("userCoupons", null).stream().filter(c -> u.getString("userCode").equals(c.getString("userCode")) && "1".equals(c.getString("status")))
				.toArray().length;
	}

	static int messages(JSONObject u)
	{
		return where("messages", null).stream().filter(m -> u.getString("userCode").equals(m.getString("userCode"))).toArray().length;
	}

	static JSONObject login(Req q) throws Exception
	{
		JSONObject u = find("users", "mobile", q.str("mobile"));
		if (u == null)
			return fail("201", "该手机号未注册");
		if (!u.getString("password").equals(digest(q.str("password"))))
			return fail("202", "密码错误");
		return member(u);
	}

	/** A new code for mobile (null: refused with why), for the purpose the route names. */
	static JSONObject issue(Req q, String mobile, String why)
	{
		if (mobile == null || !mobile.matches("1\\d{10}"))
			return fail("201", mobile == null ? why : "请输入正确的手机号");
		String purpose = q.path.replace("VerCode.json", "");
		JSONObject c = null;
		for (Object o : list("codes"))
			if (mobile.equals(((JSONObject) o).getString("mobile")) && purpose.equals(((JSONObject) o).getString("purpose")))
				c = (JSONObject) o;
		if (c == null)
			list("codes").add(c = of("mobile", mobile, "purpose", purpose));
		c.put("code", String.format("%06d", random.nextInt(1000000)));
		return of();
	}

	/** Uses up the code sent for mobile and this route's purpose; false when it isn't the one issued. */
	static boolean checkCode(Req q, String mobile)
	{
		String purpose = q.path.replace(".json", "");
		for (Iterator<Object> i = list("codes").iterator(); i.hasNext();)
		{
			JSONObject c = (JSONObject) i.next();
			if (c.getString("mobile").equals(mobile) && c.getString("purpose").equals(purpose) && c.getString("code").equals(q.str("code")))
			{
				i.remove();
				return true;
			}
		}
		return false;
	}

	static JSONObject signUp(Req q)
	{
		String mobile = q.str("mobile"), shareCode = q.str("referrerShareCode");
		if (find("users", "mobile", mobile) != null)
			return fail("201", "该手机号已注册");
		JSONObject referrer = find("users", "shareCode", shareCode);
		if (!shareCode.isEmpty() && referrer == null)
			return fail("203", "分享码不存在");
		if (!checkCode(q, mobile))
			return fail("204", "验证码错误");
		String code = String.format("u%04d", list("users").size() + 1);
		JSONObject u = of("userCode", code, "mobile", mobile, "password", q.str("password"), "payPassword", "",
				"nickName", mobile.substring(0, 3) + "****" + mobile.substring(7), "balance", "0.00", "credits", 0,
				"shareCode", "SHARE" + code.substring(1), "referrer", referrer == null ? "" : referrer.getString("userCode"));
		list("users").add(u);
		return member(u);
	}

	/** Sets the user's login or pay password (field) to the digest sent, after the code and, when given, the old one. */
	static JSONObject setPassword(Req q, JSONObject u, String field, String old)
	{
		if (u == null)
			return fail("201", "用户不存在");
		if (old != null && !old.equals(u.getString(field)))
			return fail("202", "原密码错误");
		if (!checkCode(q, u.getString("mobile")))
			return fail("204", "验证码错误");
		u.put(field, q.str("newPassword", "password"));
		return of();
	}

	static JSONObject updateLoginPassword(Req q)
	{
		JSONObject u = find("users", "userCode", q.str("userCode"));
		if (u == null)
			return fail("201", "用户不存在");
		if (!q.str("oldPassword").equals(u.getString("password")))
			return fail("202", "原密码错误");
		u.put("password", q.str("newPassword"));
		return of();
	}

	static JSONObject personalCentre(Req q)
	{
		JSONObject u = find("users", "userCode", q.str("userCode"));
		if (u == null)
			return fail("201", "用户不存在");
		return of("account", u.getString("balance"), "discountCoupon", coupons(u) + "", "credits", u.getIntValue("credits") + "",
				"messageCount", messages(u) + "", "setPayPwd", u.getString("payPassword").isEmpty() ? 0 : 1,
				"openList", list("memberFunctions"));
	}
}
