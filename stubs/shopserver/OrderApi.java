/*
 * A stand-in for the shop's server: the cart, the order quote (confirm page), share codes, usable coupons,
 * delivery periods and order creation.
 */
package shopserver;

import static shopserver.ShopServer.*;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.AreaTable;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OrderApi
{
	/** What another user's share code takes off an order. */
	static final double SHARE_OFF = 3;

	public static void register()
	{
		route("cart/findCarts.json", OrderApi::carts);
		route("cart/delCart.json", OrderApi::delCarts);
		route("order/gotoConfirmPage.json", q -> quote(q, false));
		route("order/multiListToConfirmPage.json", q -> quote(q, true));
		route("pay/checkCode.json", q -> shareOff(q.str("shareCode"), q.str("userCode")) < 0 ? fail("201", "优惠码无效！") : of());
		route("pay/getCouponList.json", OrderApi::coupons);
		route("takeout/getReserveTime.json", OrderApi::periods);
		route("order/generateOrder.json", OrderApi::generate);
	}

	static String money(double v)
	{
		return String.format(Locale.ROOT, "%.2f", v);
	}

	static double num(String s)
	{
		try
		{
			return Double.parseDouble(s);
		} catch (Exception e)
		{
			return 0;
		}
	}

	static List<JSONObject> cartLines(String user, String area)
	{
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (Object o : list("carts"))
			if (user.equals(((JSONObject) o).getString("userCode")) && area.equals(((JSONObject) o).getString("areaCode")))
				out.add((JSONObject) o);
		return out;
	}

	static JSONObject row(JSONObject p, int number)
	{
		JSONObject r = pick(p, "productCode", "productName", "costPrice", "presentPrice");
		r.put("unitName", p.containsKey("unitName") ? p.getString("unitName") : "份");
		r.put("imageZoomIn", p.getJSONArray("images").getString(0));
		r.put("number", number);
		return r;
	}

	static JSONObject carts(Req q)
	{
		JSONObject market = state.getJSONObject("market");
		List<JSONObject> rows = new ArrayList<JSONObject>(), more = new ArrayList<JSONObject>();
		Set<String> held = new HashSet<String>();
		for (JSONObject c : cartLines(q.str("userCode"), q.area))
		{
			JSONObject p = find("products", "productCode", c.getString("productCode"));
			if (p != null && inArea(p, q.area))
			{
				rows.add(row(p, c.getIntValue("count")));
				held.add(p.getString("productCode"));
			}
		}
		for (JSONObject p : where("products", q.area))
			if (!held.contains(p.getString("productCode")) && more.size() < 3)
				more.add(row(p, 0));
		return of("systemBasePrice", market.getString("basePrice"), "systemCart", market.getString("freeDispatch"), "findAllCarts", rows,
				"recommendList", more);
	}

	static JSONObject delCarts(Req q)
	{
		List<String> codes = Arrays.asList(q.str("productCodes").split(","));
		list("carts").removeIf(o -> q.str("userCode").equals(((JSONObject) o).getString("userCode"))
				&& q.area.equals(((JSONObject) o).getString("areaCode")) && codes.contains(((JSONObject) o).getString("productCode")));
		return of();
	}

	/** A product by code: name, img, price (supermarket products, then takeout goods). */
	static JSONObject item(String code)
	{
		JSONObject p = find("products", "productCode", code);
		if (p != null)
			return of("name", p.getString("productName"), "img", p.getJSONArray("images").getString(0), "price", p.getString("presentPrice"));
		for (Object s : list("shops"))
			for (JSONObject g : goods((JSONObject) s))
				if (code.equals(g.getString("proCode")))
					return of("name", g.getString("proName"), "img", g.getString("proImg"), "price", g.getString("currPrice"), "shop",
							((JSONObject) s).getString("shopCode"));
		return null;
	}

	/** -1 when code is no other user's share code, else what it takes off. */
	static double shareOff(String code, String user)
	{
		JSONObject u = find("users", "shareCode", code);
		return u == null || u.getString("userCode").equals(user) ? -1 : SHARE_OFF;
	}

	static JSONObject userCoupon(String user, String code)
	{
		for (Object o : list("userCoupons"))
			if (user.equals(((JSONObject) o).getString("userCode")) && code.equals(((JSONObject) o).getString("couponCode")))
				return (JSONObject) o;
		return null;
	}

	/** What the coupon takes off an order of this total (0 when not usable). */
	static double couponOff(String user, String code, double total, boolean takeout, String area)
	{
		JSONObject uc = userCoupon(user, code), c = find("coupons", "couponCode", code);
		if (uc == null || c == null || !"1".equals(uc.getString("status")) || total < num(c.getString("lowPrice"))
				|| !c.getString("category").equals(takeout ? "takeOut" : "multipleBrands") || !(c.getString("area").isEmpty() || c.getString("area").equals(area)))
			return 0;
		return num(c.getString("price"));
	}

	/** The order as the server prices it: lines, sums and the usable coupons; "-" dispatch when not delivered there. */
	static JSONObject price(Req q, boolean fromCart)
	{
		String user = q.str("userCode");
		JSONObject b = q.body, shop = null;
		boolean takeout = b.getIntValue("orderType") == 1;
		if (takeout)
			shop = find("shops", "shopCode", b.getString("shopCode"));
		JSONObject seller = shop != null ? shop : state.getJSONObject("market");
		List<JSONObject> lines = new ArrayList<JSONObject>(), recs = new ArrayList<JSONObject>();
		if (fromCart)
			for (JSONObject c : cartLines(user, q.area))
				lines.add(of("productCode", c.getString("productCode"), "count", c.getIntValue("count")));
		else if (b.getJSONArray("productList") != null)
			for (Object o : b.getJSONArray("productList"))
				lines.add((JSONObject) o);
		if (b.getJSONArray("recommendList") != null)
			for (Object o : b.getJSONArray("recommendList"))
				recs.add((JSONObject) o);
		double total = 0, recom = 0;
		List<JSONObject> goods = new ArrayList<JSONObject>(), recGoods = new ArrayList<JSONObject>();
		for (List<JSONObject> l : Arrays.asList(lines, recs))
			for (JSONObject line : l)
			{
				JSONObject it = item(line.getString("productCode"));
				int n = line.getIntValue("count");
				if (it == null || n <= 0)
					continue;
				it.put("productCode", line.getString("productCode"));
				it.put("count", n);
				if (l == lines)
				{
					total += n * num(it.getString("price"));
					goods.add(it);
				} else
				{
					recom += n * num(it.getString("price"));
					recGoods.add(it);
				}
			}
		double discount = 0;
		Matcher m = Pattern.compile("满(\\d+)减(\\d+)").matcher(shop == null ? "" : String.valueOf(shop.getString("promotionNotice")));
		if (m.find() && total >= num(m.group(1)))
			discount = num(m.group(2));
		String dp = seller.getString("dispatchPrice");
		String near = null;
		if (num(b.getString("pos_x")) != 0)
			near = AreaTable.nearest(num(b.getString("pos_x")), num(b.getString("pos_y")))[0];
		String dispatch;
		if (dp.contains("-") || near != null && (shop != null ? !inArea(shop, near) : !isOpenArea(near)))
			dispatch = "-";
		else if (b.getIntValue("reserveType") == 2 || num(seller.getString("freeDispatch")) > 0 && total + recom >= num(seller.getString("freeDispatch")))
			dispatch = money(0);
		else
			dispatch = money(num(dp));
		double coupon = 0, share = Math.max(0, shareOff(b.getString("shareCode"), user));
		JSONArray cl = b.getJSONArray("couponList");
		if (cl != null && !cl.isEmpty() && cl.getJSONObject(0) != null)
			coupon = couponOff(user, cl.getJSONObject(0).getString("couponCode"), total, takeout, q.area);
		double pay = Math.max(0, total + recom + (dispatch.equals("-") ? 0 : num(dispatch)) - discount - coupon - share);
		List<JSONObject> usable = new ArrayList<JSONObject>();
		for (Object o : list("userCoupons"))
			if (user.equals(((JSONObject) o).getString("userCode")) && couponOff(user, ((JSONObject) o).getString("couponCode"), total, takeout, q.area) > 0)
			{
				JSONObject c = (JSONObject) find("coupons", "couponCode", ((JSONObject) o).getString("couponCode")).clone();
				c.put("status", "1");
				usable.add(c);
			}
		JSONObject out = of("takeout", takeout, "shop", shop, "goods", goods, "recGoods", recGoods, "usable", usable, "shopStatus", ShopServer.openNow(seller) ? 1 : 0);
		out.putAll(of("totalPrice", money(total), "recomPrice", money(recom), "discountPrice", money(discount), "dispatchPrice", dispatch,
				"couponPrice", money(coupon), "sharePrice", money(share), "payPrice", money(pay)));
		return out;
	}

	static JSONObject quote(Req q, boolean fromCart)
	{
		JSONObject p = price(q, fromCart), address = null;
		for (Object o : list("addresses"))
			if (q.str("userCode").equals(((JSONObject) o).getString("userCode")) && (address == null || ((JSONObject) o).getIntValue("isDefault") == 1))
				address = (JSONObject) o;
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Object o : p.getJSONArray("goods"))
		{
			JSONObject g = (JSONObject) o;
			rows.add(of("productCode", g.get("productCode"), "productName", g.get("name"), "productImg", g.get("img"), "price", g.get("price"), "count", g.get("count")));
		}
		JSONObject out = pick(p, "totalPrice", "recomPrice", "discountPrice", "dispatchPrice", "couponPrice", "sharePrice", "payPrice", "shopStatus");
		out.put("couponCount", String.valueOf(p.getJSONArray("usable").size()));
		out.put("productList", rows);
		out.put("address", address == null ? null : pick(address, "area", "consigneeAddress", "consigneeName", "mobilePhone", "pos_x", "pos_y", "isDefault"));
		return out;
	}

	static JSONObject coupons(Req q)
	{
		return of("couponList", price(q, q.body.get("orderType") == null).getJSONArray("usable"));
	}

	/** Today's remaining hours (or that none are left) and tomorrow's, within the shop's opening time. */
	static JSONObject periods(Req q)
	{
		JSONObject shop = find("shops", "shopCode", q.str("shopCode"));
		if (shop == null)
			return fail("201", "没有这家店铺");
		LocalTime from = LocalTime.parse(shop.getString("openTime")), to = LocalTime.parse(shop.getString("endTime"));
		List<JSONObject> days = new ArrayList<JSONObject>();
		for (int d = 0; d < 2; d++)
		{
			List<JSONObject> times = new ArrayList<JSONObject>();
			for (int h = from.getHour() + 1; h < 24 && !LocalTime.of(h, 0).isAfter(to); h++)
				if (d > 0 || h > LocalTime.now().getHour() + 1)
					times.add(of("time", String.format(Locale.ROOT, "%02d:00-%02d:00", h - 1, h)));
			if (times.isEmpty())
				times.add(of("time", "今日预约已结束"));
			days.add(of("date", LocalDate.now().plusDays(d).toString(), "timeList", times));
		}
		return of("reserveList", days);
	}

	static JSONObject generate(Req q)
	{
		String user = q.str("userCode"), now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
		JSONObject b = q.body, old = find("orders", "orderCode", q.str("orderCode"));
		if (find("users", "userCode", user) == null)
			return fail("201", "请先登录！");
		if (old != null && !(user.equals(old.getString("userCode")) && "1".equals(old.getString("status"))))
			return fail("206", "订单不存在或已支付！");
		if (old != null && old.getJSONArray("couponList") != null) // paid again: its coupon is free for it again
			for (Object c : old.getJSONArray("couponList"))
				if (userCoupon(user, ((JSONObject) c).getString("couponCode")) != null)
					userCoupon(user, ((JSONObject) c).getString("couponCode")).put("status", "1");
		JSONObject p = price(q, false);
		if (p.getJSONArray("goods").isEmpty())
			return fail("202", "请选择商品！");
		if (q.str("detailAddress").isEmpty() || q.str("mobile").isEmpty())
			return fail("203", "请选择收货地址！");
		int way = b.getIntValue("reserveType");
		if (p.getBooleanValue("takeout") && (way == -1 || way == 1 && q.str("reserveTime").isEmpty()))
			return fail("204", "请选择配送方式和时间！");
		if (p.getString("dispatchPrice").equals("-") && way != 2)
			return fail("205", "您选择的地址不在配送范围内！");
		String code = old == null ? null : old.getString("orderCode");
		for (int n = list("orders").size() + 1; code == null; n++)
			if (find("orders", "orderCode", "O" + (10000 + n)) == null)
				code = "O" + (10000 + n);
		String shopCode = p.getJSONObject("shop") == null ? "" : p.getJSONObject("shop").getString("shopCode");
		List<JSONObject> products = new ArrayList<JSONObject>(), recs = new ArrayList<JSONObject>();
		for (Object o : p.getJSONArray("goods"))
		{
			JSONObject g = (JSONObject) o;
			products.add(of("shopCode", shopCode, "productCode", g.get("productCode"), "productName", g.get("name"), "imagePath", g.get("img"), "imageZoomIn",
					g.get("img"), "sellPrice", g.get("price"), "presentPrice", g.get("price"), "number", g.get("count")));
		}
		for (Object o : p.getJSONArray("recGoods"))
		{
			JSONObject g = (JSONObject) o;
			recs.add(of("proCode", g.get("productCode"), "proName", g.get("name"), "proImg", g.get("img"), "sellPrise", g.get("price"), "count", g.get("count")));
		}
		JSONArray cl = b.getJSONArray("couponList");
		boolean couponUsed = !"0.00".equals(p.getString("couponPrice"));
		JSONObject order = of("orderCode", code, "userCode", user, "status", "1", "createDate", now, "cuidan", false, "typeList",
				new JSONArray().fluentAdd(of("name", "已下单", "time", now.substring(5))), "type", b.getIntValue("orderType"), "shopCode", shopCode,
				"username", q.str("userName"), "mobile", q.str("mobile"), "address", q.str("detailAddress"), "receiverPosX", q.str("pos_x"),
				"receiverPosY", q.str("pos_y"), "remark", q.str("remark"), "reserveType", way, "reserveTime", q.str("reserveTime"), "shareCode",
				q.str("shareCode"), "couponList", couponUsed ? cl : null, "pickUpCode", way == 2 ? code.substring(1) : "", "payNmae", "", "payImg", "");
		order.putAll(of("sumPrice", p.get("totalPrice"), "serverPrice", p.getString("dispatchPrice").equals("-") ? "0.00" : p.get("dispatchPrice"),
				"discountAmt", p.get("discountPrice"), "couponAmt", p.get("couponPrice"), "sharePrice", p.get("sharePrice"), "recomPrice",
				p.get("recomPrice"), "payPrice", p.get("payPrice"), "productList", products, "recommendList", recs));
		if (old != null) // an unpaid order paid again: its new details, same code, date and steps
			old.putAll(order.fluentPut("createDate", old.get("createDate")).fluentPut("typeList", old.get("typeList")));
		else
			list("orders").add(order);
		if (couponUsed)
			userCoupon(user, cl.getJSONObject(0).getString("couponCode")).put("status", "2");
		if (!p.getBooleanValue("takeout"))
			for (JSONObject g : products)
				list("carts").removeIf(o -> user.equals(((JSONObject) o).getString("userCode")) && q.area.equals(((JSONObject) o).getString("areaCode"))
						&& g.getString("productCode").equals(((JSONObject) o).getString("productCode")));
		return of("orderCode", code, "payPrice", p.getString("payPrice"));
	}
}
