/*
 * A stand-in for the shop's server: the supermarket's categories, goods and product details, the extras on offer,
 * adding to the cart and its counts, and favourites of shops and products.
 */
package shopserver;

import static shopserver.ShopServer.*;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class GoodsApi
{
	public static void register()
	{
		route("multiple/queryMultipleProduct.json", GoodsApi::category);
		route("multiple/queryTypeMultipleProduct.json", q -> goodsPage(q.area, q.str("secondCateCode"), q.num("currentPage"), "currentPage"));
		route("multiple/queryMultipleProductDetail.json", GoodsApi::detail);
		route("mobile/getCosSelfProduct.json", q -> of("isRecomend", TakeoutApi.extras(q.area).isEmpty() ? 0 : 1, "recommendList", TakeoutApi.extras(q.area)));
		route("cart/saveCart.json", GoodsApi::saveCart);
		route("cart/findCartCounts.json", GoodsApi::cartCounts);
		route("user/addUserCollect.json", q -> collect(q, true));
		route("user/delUserCollect.json", q -> collect(q, false));
	}

	static JSONObject cell(JSONObject p)
	{
		JSONObject r = pick(p, "productCode", "productName", "costPrice", "presentPrice", "discount", "productTypeCode=secondCategory");
		r.put("imageZoomIn", p.getJSONArray("images").get(0));
		r.put("imageZoomOut", p.getJSONArray("images").get(0));
		return r;
	}

	/** The area's products of a sub-category, paged; the page number under pageKey. */
	static JSONObject goodsPage(String area, String secondCategory, int pageNo, String pageKey)
	{
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject p : where("products", area))
			if (p.getString("secondCategory").equals(secondCategory))
				rows.add(cell(p));
		JSONObject out = page(of(), "multipleProductList", rows, pageNo);
		out.put(pageKey, out.remove("pageNo"));
		return out;
	}

	/** A first category: its name, a banner per sub-category sold in the area (its best seller), the sub-categories
	 * and the goods of the chosen one (the first when none is chosen). */
	static JSONObject category(Req q)
	{
		JSONObject c = find("categories", "firstCateCode", q.str("firstCategory"));
		if (c == null)
			return fail("201", "分类不存在！");
		JSONArray banners = new JSONArray(), subs = new JSONArray();
		for (Object o : c.getJSONArray("subCateList"))
		{
			String code = ((JSONObject) o).getString("secCateCode");
			JSONObject best = null;
			for (JSONObject p : where("products", q.area))
				if (code.equals(p.getString("secondCategory")) && (best == null || p.getIntValue("sale") > best.getIntValue("sale")))
					best = p;
			if (best == null)
				continue;
			banners.add(of("imgUrl", best.getJSONArray("images").get(0), "actionType", "someMultiple", "productId", best.get("productCode"),
					"firstCategory", c.get("firstCateCode"), "secondCategory", code));
			subs.add(of("cateCode", code, "cateName", ((JSONObject) o).get("category"), "areaCode", q.area, "sort", String.valueOf(subs.size())));
		}
		String second = q.str("secondCategory");
		if (second.isEmpty() && !subs.isEmpty())
			second = subs.getJSONObject(0).getString("cateCode");
		JSONObject out = goodsPage(q.area, second, q.num("pageNo"), "pageNo");
		out.putAll(of("firstCateName", c.get("cateName"), "multipleBannar", banners, "multipleProductTypeSecond", subs));
		return out;
	}

	/** A product: its record (up to four pictures), the user's favourite flag, its comments and up to three others of its
	 * first category in the area. */
	static JSONObject detail(Req q)
	{
		JSONObject p = find("products", "productCode", q.str("productCode"));
		if (p == null)
			return fail("201", "商品不存在！");
		JSONObject info = pick(p, "productCode", "productName", "costPrice", "presentPrice", "productDetails", "discount", "sale", "productBrief",
				"productTypeCode=secondCategory");
		String[] keys = { "imagePathOne", "imagePathTwo", "imagePathThr", "imagePathFour" };
		for (int i = 0; i < keys.length && i < p.getJSONArray("images").size(); i++)
			info.put(keys[i], p.getJSONArray("images").get(i));
		JSONArray like = new JSONArray();
		for (JSONObject o : where("products", q.area))
			if (o != p && o.getString("firstCategory").equals(p.getString("firstCategory")) && like.size() < 3)
				like.add(cell(o));
		return of("isCollect", TakeoutApi.collected(q.str("userCode"), 0, p.getString("productCode")) ? 1 : 0, "multipleProductInfo", info,
				"billingProductMapInfo", p.getJSONArray("comments"), "recommendList", like);
	}

	static List<JSONObject> lines(String user, String area)
	{
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (Object o : list("carts"))
			if (((JSONObject) o).getString("userCode").equals(user) && ((JSONObject) o).getString("areaCode").equals(area))
				out.add((JSONObject) o);
		return out;
	}

	/** flag "1" adds one of the product to the user's cart in the area, "0" takes one away (the line goes at 0). */
	static JSONObject saveCart(Req q)
	{
		String user = q.str("userCode"), code = q.str("productCode");
		if (find("users", "userCode", user) == null)
			return fail("201", "请先登录！");
		if (!inArea(find("products", "productCode", code), q.area))
			return fail("201", "该商品在当前城市不销售！");
		JSONObject line = lines(user, q.area).stream().filter(o -> o.getString("productCode").equals(code)).findFirst().orElse(null);
		if (line == null && "1".equals(q.str("flag")))
			list("carts").add(line = of("userCode", user, "areaCode", q.area, "productCode", code, "count", 0, "price", q.str("price")));
		if (line == null)
			return fail("201", "购物车中没有该商品！");
		line.put("count", line.getIntValue("count") + ("1".equals(q.str("flag")) ? 1 : -1));
		line.put("price", q.str("price"));
		if (line.getIntValue("count") <= 0)
			list("carts").remove(line);
		return of();
	}

	/** The number of the user's cart lines in the area, their total at today's prices, and the market's thresholds. */
	static JSONObject cartCounts(Req q)
	{
		BigDecimal total = BigDecimal.ZERO;
		int n = 0;
		for (JSONObject c : lines(q.str("userCode"), q.area))
		{
			JSONObject p = find("products", "productCode", c.getString("productCode"));
			if (p == null || !inArea(p, q.area))
				continue;
			n++;
			total = total.add(new BigDecimal(p.getString("presentPrice")).multiply(BigDecimal.valueOf(c.getIntValue("count"))));
		}
		JSONObject m = state.getJSONObject("market");
		return of("cartCounts", String.valueOf(n), "totalPrice", total.setScale(2).toPlainString(), "systemBasePrice", m.getString("basePrice"),
				"systemCart", m.getString("freeDispatch"));
	}

	/** Adds (or removes) the user's favourite: type 1 a shop (shopCode), 0 a product (productCode). */
	static JSONObject collect(Req q, boolean add)
	{
		String user = q.str("userCode");
		int type = q.num("type");
		String code = q.str(type == 1 ? "shopCode" : "productCode");
		if (find("users", "userCode", user) == null)
			return fail("201", "请先登录！");
		if (find(type == 1 ? "shops" : "products", type == 1 ? "shopCode" : "productCode", code) == null)
			return fail("201", type == 1 ? "店铺不存在！" : "商品不存在！");
		boolean had = TakeoutApi.collected(user, type, code);
		if (add && !had)
			list("collects").add(of("userCode", user, "type", type, "code", code, "time", System.currentTimeMillis()));
		if (!add && !had)
			return fail("201", "尚未收藏！");
		if (!add)
			list("collects").removeIf(o -> ((JSONObject) o).getString("userCode").equals(user) && ((JSONObject) o).getIntValue("type") == type
					&& ((JSONObject) o).getString("code").equals(code));
		return of();
	}
}
