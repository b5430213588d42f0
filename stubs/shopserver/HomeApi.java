/*
 * A stand-in for the shop's server: start-up (advert, upgrade), home page, more categories, cities and search.
 */
package shopserver;

import static shopserver.ShopServer.*;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class HomeApi
{
	public static void register()
	{
		route("mobile/guidancePage.json", HomeApi::adverts);
		route("mobile/getAppUpgradeInfor.json", HomeApi::upgrade);
		route("mobile/homePageFirst.json", HomeApi::homeFirst);
		route("mobile/homePageSecond.json", HomeApi::homeSecond);
		route("mobile/someMultiple.json", HomeApi::moreCategories);
		route("address/hotAreas.json", q -> of("areas", areas("hot")));
		route("address/openingAreas.json", q -> of("areas", areas("open")));
		route("search/findHots.json", HomeApi::hotWords);
		route("search/findkeyWords.json", HomeApi::keyWords);
		route("search/findTakeOutProducts.json", HomeApi::search);
	}

	/** The area's adverts, their images sized to the posted resolution "W*H". */
	static JSONObject adverts(Req q)
	{
		String[] size = q.str("resolution").split("\\*");
		JSONArray imgs = new JSONArray();
		for (JSONObject a : where("adverts", q.area))
			imgs.add(of("imgUrl", a.getString("imgUrl") + (size.length == 2 ? "?w=" + size[0] + "&h=" + size[1] : ""), "interval", a.get("interval")));
		return of("imgList", imgs);
	}

	/** upgrade "true" when the record is newer than the posted version for this client and type. */
	static JSONObject upgrade(Req q)
	{
		JSONObject u = state.getJSONObject("upgrade");
		boolean newer = "android".equals(q.str("client")) && u.getJSONArray("types").contains(q.str("type"))
				&& compareVersions(u.getString("version"), q.str("version")) > 0;
		JSONObject out = pick(u, "isForce", "solveProblem", "upgradeVersionSeq");
		out.put("upgrade", String.valueOf(newer));
		out.put("downLoadUrl", BASE + "download/telnorex" + u.getString("upgradeVersionSeq") + ".apk");
		return out;
	}

	static int compareVersions(String a, String b)
	{
		String[] x = a.split("\\."), y = b.isEmpty() ? new String[0] : b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++)
		{
			int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "")) : 0);
			if (d != 0)
				return d;
		}
		return 0;
	}

	static JSONObject homeFirst(Req q)
	{
		if (!isOpenArea(q.area))
			return fail("201", "当前城市未开通！");
		JSONObject home = state.getJSONObject("home"), out = new JSONObject(true);
		for (String k : new String[] { "banner", "categoryArea", "activeArea", "promotionHorizontal" })
			out.put(k, links(home.getJSONArray(k), q.area));
		JSONArray rows = new JSONArray();
		for (Object o : home.getJSONArray("promotionList"))
		{
			JSONArray p = links(((JSONObject) o).getJSONArray("promotion"), q.area);
			// a row shows three images: rows with a link the area can't open are left out
			if (p.size() == 3)
				rows.add(of("layoutType", ((JSONObject) o).get("layoutType"), "promotion", p));
		}
		out.put("promotionList", rows);
		return out;
	}

	/** The links area may see: their own areas, and the shop or product they open sold there. */
	static JSONArray links(JSONArray all, String area)
	{
		JSONArray out = new JSONArray();
		for (Object o : all)
		{
			JSONObject l = (JSONObject) o;
			if (inArea(l, area) && (l.getString("shopId") == null || inArea(find("shops", "shopCode", l.getString("shopId")), area))
					&& (l.getString("productId") == null || inArea(find("products", "productCode", l.getString("productId")), area)))
				out.add(l);
		}
		return out;
	}

	/** Highly-recommended (bidding) shops of the area, open ones first, then by score, paged. */
	static JSONObject homeSecond(Req q)
	{
		List<JSONObject> shops = new ArrayList<JSONObject>();
		for (JSONObject s : where("shops", q.area))
			if (s.getIntValue("bidding") == 1)
				shops.add(s);
		shops.sort(Comparator.comparing((JSONObject s) -> !openNow(s)).thenComparing(s -> -s.getDoubleValue("score")));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject s : shops)
		{
			JSONObject r = shopRow(s);
			r.putAll(pick(s, "firstCategory", "secondCategory", "titleName=shopName"));
			r.put("actionType", "takeOut");
			r.put("showFlag", openNow(s));
			r.put("dispatchTime", s.getString("openTime") + "-" + s.getString("endTime"));
			rows.add(r);
		}
		return page(new JSONObject(true), "biddingArea", rows, q.num("page", "pageNo"));
	}

	static JSONObject shopRow(JSONObject s)
	{
		JSONObject r = pick(s, "shopId=shopCode", "shopName", "imgUrl=shopImg", "iconList", "buyerPraise=reputation", "basePrice", "dispatchPrice", "isBusy");
		r.put("shopScore", score(s));
		return r;
	}

	/** Every sub-category something of the area belongs to, as a link to its shops or goods. */
	static JSONObject moreCategories(Req q)
	{
		Set<String> sold = new LinkedHashSet<String>();
		for (JSONObject s : where("shops", q.area))
			sold.add(s.getString("secondCategory"));
		for (JSONObject p : where("products", q.area))
			sold.add(p.getString("secondCategory"));
		JSONArray out = new JSONArray();
		for (JSONObject c : where("categories", null))
			for (Object o : c.getJSONArray("subCateList"))
			{
				JSONObject s = (JSONObject) o;
				if (sold.contains(s.getString("secCateCode")))
					out.add(of("actionType", c.getString("type"), "firstCategory", c.getString("firstCateCode"), "secondCategory",
							s.getString("secCateCode"), "titleName", s.getString("category"), "imgUrl", img(s.getString("secCateCode"))));
			}
		return of("categoryArear", out);
	}

	static JSONArray areas(String flag)
	{
		JSONArray out = new JSONArray();
		for (JSONObject a : where("areas", null))
			if (a.getBooleanValue(flag))
				out.add(pick(a, "areaId", "area"));
		return out;
	}

	/** The names the area sells: its shops, their goods, the market's products. */
	static List<String> names(String area)
	{
		List<String> out = new ArrayList<String>();
		for (JSONObject s : where("shops", area))
		{
			out.add(s.getString("shopName"));
			for (JSONObject g : goods(s))
				out.add(g.getString("proName"));
		}
		for (JSONObject p : where("products", area))
			out.add(p.getString("productName"));
		return out;
	}

	/** The hot words that find something in the area. */
	static JSONObject hotWords(Req q)
	{
		List<String> names = names(q.area);
		JSONArray out = new JSONArray();
		for (Object w : list("hotWords"))
			if (names.stream().anyMatch(n -> n.contains(w.toString())))
				out.add(of("name", w));
		return of("hotList", out);
	}

	/** Up to 10 names of the area containing keyWord. */
	static JSONObject keyWords(Req q)
	{
		String kw = q.str("keyWord");
		JSONArray out = new JSONArray();
		for (String n : new LinkedHashSet<String>(names(q.area)))
			if (n.contains(kw) && out.size() < 10)
				out.add(of("name", n));
		return of("keyWordsList", out);
	}

	/** type "0": the area's shops whose name or goods match keyWord (with the goods shown); "1": the market's products. */
	static JSONObject search(Req q)
	{
		String kw = q.str("keyWord");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		if ("1".equals(q.str("type")))
		{
			JSONObject m = state.getJSONObject("market");
			for (JSONObject p : where("products", q.area))
				if (p.getString("productName").contains(kw))
					rows.add(row(m, pick(p, "productId=productCode", "productName", "costPrice", "presentPrice", "saleCount=sale"),
							p.getJSONArray("images").get(0), p.getJSONArray("comments").size()));
		}
		else
			for (JSONObject s : where("shops", q.area))
			{
				List<JSONObject> goods = goods(s);
				JSONObject g = goods.stream().filter(x -> x.getString("proName").contains(kw)).findFirst().orElse(null);
				if (g != null || s.getString("shopName").contains(kw))
				{
					g = g != null ? g : goods.get(0);
					rows.add(row(s, pick(g, "productId=proCode", "productName=proName", "costPrice=oriPrice", "presentPrice=currPrice",
							"saleCount=monthSales"), s.get("shopImg"), s.get("reputation")));
				}
			}
		JSONObject out = page(new JSONObject(true), "allResult", rows, q.num("pageNo"));
		out.put("currentPage", out.remove("pageNo"));
		return out;
	}

	static JSONObject row(JSONObject shop, JSONObject product, Object imgUrl, Object reputation)
	{
		JSONObject r = shopRow(shop);
		r.putAll(product);
		r.put("imgUrl", imgUrl);
		r.put("reputation", reputation);
		r.put("showFlag", openNow(shop) ? 1 : 0);
		r.put("businessTime", shop.getString("openTime") + "-" + shop.getString("endTime"));
		return r;
	}
}
