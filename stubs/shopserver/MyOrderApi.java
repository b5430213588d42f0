/*
 * A stand-in for the shop's server: a member's orders by status (paged), their details, remind and delete.
 * Orders live in state "orders" (seeded in data.json, added by order/generateOrder.json).
 */
package shopserver;

import static shopserver.ShopServer.*;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class MyOrderApi
{
	/** The list fields of each status's rows: ongoing, unpaid, cancelled, finished. */
	private static final String[][] ROW = { { "orderCode", "cuidan", "typeList" }, { "orderCode", "sumPrice" },
			{ "orderCode", "proCounts", "createDate" }, { "orderCode", "sumPrice", "createDate", "typeList" } };

	public static void register()
	{
		route("order/getMyOrder.json", MyOrderApi::orders);
		route("order/getMyOrderDetails.json", MyOrderApi::details);
		route("order/reminderMyOrder.json", MyOrderApi::remind);
		route("order/deleteMyOrder.json", MyOrderApi::delete);
	}

	static JSONObject orders(Req q)
	{
		String status = q.str("status");
		if (!status.matches("[0-3]"))
			return fail("201", "订单状态不正确");
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (JSONObject o : where("orders", null))
			if (q.str("userCode").equals(o.getString("userCode")) && status.equals(o.getString("status")))
				mine.add(o);
		mine.sort(Comparator.comparing((JSONObject o) -> o.getString("createDate")).reversed());
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject o : mine)
		{
			int count = 0;
			for (Object p : o.getJSONArray("productList"))
				count += ((JSONObject) p).getIntValue("number");
			o.put("proCounts", count + "");
			rows.add(pick(o, ROW[Integer.parseInt(status)]));
			o.remove("proCounts");
		}
		return page(of(), "resultList", rows, q.num("pageNo"));
	}

	static JSONObject details(Req q)
	{
		JSONObject o = find("orders", "orderCode", q.str("orderCode"));
		if (o == null)
			return fail("201", "订单不存在");
		JSONObject d = (JSONObject) o.clone();
		for (String k : new String[] { "orderCode", "userCode", "status", "createDate", "cuidan", "typeList" })
			d.remove(k);
		return of("resultJson", d);
	}

	static JSONObject remind(Req q)
	{
		JSONObject o = find("orders", "orderCode", q.str("orderCode"));
		if (o == null || !o.getString("userCode").equals(q.str("userCode")))
			return fail("201", "订单不存在");
		if (!"0".equals(o.getString("status")))
			return fail("202", "只能催进行中的订单");
		o.put("cuidan", true);
		return of();
	}

	static JSONObject delete(Req q)
	{
		JSONObject o = find("orders", "orderCode", q.str("orderCode"));
		if (o == null)
			return fail("201", "订单不存在");
		if ("0".equals(o.getString("status")))
			return fail("202", "进行中的订单不能删除");
		list("orders").remove(o);
		return of();
	}
}
