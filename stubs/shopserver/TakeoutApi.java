/*
 * A stand-in for the shop's server: takeout categories, shop lists, a shop's menu, goods, details and the delivery-time check.
 */
package shopserver;

import static shopserver.ShopServer.*;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

public class TakeoutApi
{
	public static void register()
	{
		route("takeout/queryCateList.json", TakeoutApi::categories);
		route("takeout/queryShopList.json", q -> shops(q, s -> true));
		route("takeout/queryShopBySecCate.json", q -> shops(q, s -> q.str("secCateCode").equals(s.getString("secondCategory"))));
		route("takeout/searchShop.json", q -> shops(q, s -> s.getString("shopName").contains(q.str("searchText"))));
		route("takeout/gotoTakeoutShop.json", TakeoutApi::menu);
		route("takeout/queryProductList.json", q -> goodsPage(q, g -> true, q.str("cateCode")));
		route("takeout/searchProduct.json", q -> goodsPage(q, g -> g.getString("proName").contains(q.str("searchKey")), null));
		route("takeout/judgeDispatchTime.json", TakeoutApi::judgeDispatchTime);
		route("takeout/queryShopDetail.json", TakeoutApi::detail);
	}

	/** The takeout categories, each with the sub-categories that have a shop in the area. */
	static JSONObject categories(Req q)
	{
		JSONArray out = new JSONArray();
		for (JSONObject c : where("categories", null))
		{
			JSONArray subs = new JSONArray();
			for (Object o : c.getJSONArray("subCateList"))
				if (where("shops", q.area).stream().anyMatch(s -> ((JSONObject) o).getString("secCateCode").equals(s.getString("secondCategory"))))
					subs.add(o);
			if ("takeOut".equals(c.getString("type")) && !subs.isEmpty())
				out.add(of("firstCateCode", c.get("firstCateCode"), "cateName", c.get("cateName"), "subCateList", subs));
		}
		return of("cateList", out);
	}

	/** The area's shops that pass the test, open ones first, then by score, paged by "page". */
	static JSONObject shops(Req q, Predicate<JSONObject> test)
	{
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject s : where("shops", q.area))
			if (test.test(s))
			{
				JSONObject r = pick(s, "shopCode", "shopName", "shopImg", "score", "reputation", "monthSales", "isBusy", "isCoupon", "openTime",
						"endTime", "baseprice=basePrice", "dispatchPrice", "iconList");
				r.put("shopStatus", openNow(s) ? 1 : 0);
				r.put("busTime", s.getString("openTime") + "-" + s.getString("endTime"));
				rows.add(r);
			}
		rows.sort(Comparator.comparing((JSONObject r) -> -r.getIntValue("shopStatus")).thenComparing(r -> -r.getDoubleValue("score")));
		return page(of(), "shopList", rows, q.num("page"));
	}

	static boolean collected(String user, int type, String code)
	{
		return list("collects").stream().anyMatch(o -> ((JSONObject) o).getString("userCode").equals(user)
				&& ((JSONObject) o).getIntValue("type") == type && ((JSONObject) o).getString("code").equals(code));
	}

	/** A shop's head: name, notice, prices, the user's favourite flag and its menu categories, paged. */
	static JSONObject menu(Req q)
	{
		JSONObject s = find("shops", "shopCode", q.str("shopCode"));
		if (s == null)
			return fail("201", "店铺不存在！");
		List<JSONObject> cates = new ArrayList<JSONObject>();
		for (Object c : s.getJSONArray("cateList"))
			cates.add(pick((JSONObject) c, "cateCode", "cateName"));
		JSONObject out = pick(s, "shopName", "shopMsg=announcement", "basePrice", "freeDispatch", "dispatchPrice");
		out.put("isCollect", collected(q.str("userCode"), 1, s.getString("shopCode")) ? 1 : 0);
		return page(out, "cateList", cates, q.num("page"));
	}

	/** The goods of a shop (of one menu category when cateCode is given) that pass the test, paged. */
	static JSONObject goodsPage(Req q, Predicate<JSONObject> test, String cateCode)
	{
		JSONObject s = find("shops", "shopCode", q.str("shopCode"));
		if (s == null)
			return fail("201", "店铺不存在！");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Object c : s.getJSONArray("cateList"))
			if (cateCode == null || cateCode.equals(((JSONObject) c).getString("cateCode")))
				for (Object g : ((JSONObject) c).getJSONArray("goods"))
					if (test.test((JSONObject) g))
						rows.add((JSONObject) g);
		return page(of(), "productList", rows, q.num("page"));
	}

	/** The market's self-run products of the area, offered as extras to an order. */
	static JSONArray extras(String area)
	{
		JSONArray out = new JSONArray();
		for (JSONObject p : where("products", area))
			if (p.getIntValue("selfRun") == 1)
				out.add(of("proCode", p.get("productCode"), "proName", p.get("productName"), "proImg", p.getJSONArray("images").get(0), "sellPrise",
						p.get("presentPrice")));
		return out;
	}

	/** isDispatchTime 1 while the shop is open now (else 0: the app offers booking), with the extras on offer. */
	static JSONObject judgeDispatchTime(Req q)
	{
		JSONObject s = find("shops", "shopCode", q.str("shopCode"));
		if (s == null)
			return fail("201", "店铺不存在！");
		JSONArray extras = extras(q.area);
		return of("isDispatchTime", openNow(s) ? 1 : 0, "isRecomend", extras.isEmpty() ? 0 : 1, "recommendList", extras);
	}

	/** A shop's info tab: its record and its three best-selling goods. */
	static JSONObject detail(Req q)
	{
		JSONObject s = find("shops", "shopCode", q.str("shopCode"));
		if (s == null)
			return fail("201", "店铺不存在！");
		JSONObject shop = pick(s, "shopCode", "shopName", "announcement", "address", "reputation", "isCoupon", "openTime", "endTime",
				"promotionNotice", "monthSales", "iconList");
		shop.put("areaCode", q.area);
		shop.put("busTime", s.getString("openTime") + "-" + s.getString("endTime"));
		List<JSONObject> best = goods(s);
		best.sort(Comparator.comparing((JSONObject g) -> -g.getIntValue("monthSales")));
		JSONArray features = new JSONArray();
		for (JSONObject g : best.subList(0, Math.min(3, best.size())))
		{
			JSONObject f = pick(g, "proCode", "proName", "proImg", "oriPrice", "currPrice");
			f.put("proBrief", "月售" + g.getIntValue("monthSales") + "份");
			features.add(f);
		}
		return of("takeoutShop", shop, "featureList", features);
	}
}
