/*
 * A stand-in for the shop's server: the user's delivery addresses, street tips for a district, and the pickup
 * points (by sub-district or keyword).
 */
package shopserver;

import static shopserver.ShopServer.*;

import com.alibaba.fastjson.JSONObject;

import java.util.*;

public class AddressApi
{
	static final String[] FIELDS = { "area", "consigneeAddress", "consigneeName", "mobilePhone", "pos_x", "pos_y", "isDefault" };

	public static void register()
	{
		route("address/queryAddressList.json", AddressApi::addresses);
		route("address/addAddress.json", q -> save(q, null, q.body.getJSONObject("address")));
		route("address/updateAddress.json", q -> save(q, q.body.getJSONObject("addressOld"), q.body.getJSONObject("addressNew")));
		route("address/delAddress.json", q -> save(q, q.body.getJSONObject("address"), null));
		route("address/defaultAddress.json", AddressApi::setDefault);
		route("streets/findStreetsBykeyWord.json", AddressApi::streets);
		route("pickup/queryPickUpDistrict.json", AddressApi::districts);
		route("pickup/queryPickUpAddress.json", AddressApi::pickups);
	}

	/** The user's addresses, the default first. */
	static List<JSONObject> mine(String user)
	{
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (Object o : list("addresses"))
			if (user.equals(((JSONObject) o).getString("userCode")))
				out.add((JSONObject) o);
		out.sort(Comparator.comparingInt(a -> -a.getIntValue("isDefault")));
		return out;
	}

	static JSONObject same(String user, JSONObject a)
	{
		for (JSONObject m : mine(user))
			if (a != null && Objects.equals(m.getString("consigneeName"), a.getString("consigneeName"))
					&& Objects.equals(m.getString("mobilePhone"), a.getString("mobilePhone"))
					&& Objects.equals(m.getString("consigneeAddress"), a.getString("consigneeAddress")) && Objects.equals(m.getString("area"), a.getString("area")))
				return m;
		return null;
	}

	static JSONObject addresses(Req q)
	{
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject a : mine(q.str("userCode")))
			rows.add(pick(a, FIELDS));
		return of("userCode", q.str("userCode"), "addressList", rows);
	}

	/** Adds (old null), changes or deletes (now null) one of the user's addresses. */
	static JSONObject save(Req q, JSONObject old, JSONObject now)
	{
		String user = q.str("userCode");
		JSONObject found = same(user, old);
		if (find("users", "userCode", user) == null || old != null && found == null)
			return fail("201", "没有这个地址");
		if (now != null && (now.getString("consigneeName") == null || now.getString("mobilePhone") == null || now.getString("consigneeAddress") == null))
			return fail("202", "请填写完整的地址");
		int at = found == null ? list("addresses").size() : list("addresses").indexOf(found);
		if (found != null)
			list("addresses").remove(found);
		if (now != null)
		{
			JSONObject a = pick(now, FIELDS);
			a.put("userCode", user);
			a.put("isDefault", found != null ? found.getIntValue("isDefault") : 0);
			list("addresses").add(at, a);
		}
		return of();
	}

	static JSONObject setDefault(Req q)
	{
		String user = q.str("userCode");
		JSONObject found = same(user, q.body.getJSONObject("address"));
		if (found == null)
			return fail("201", "没有这个地址");
		for (JSONObject a : mine(user))
			a.put("isDefault", a == found ? 1 : 0);
		return of();
	}

	/** Streets of the district the form names (body areaCode) that contain the key word. */
	static JSONObject streets(Req q)
	{
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Object o : list("streets"))
		{
			JSONObject s = (JSONObject) o;
			if (s.getString("areaId").equals(q.body.getString("areaCode")) && s.getString("name").contains(q.str("keyWord")) && rows.size() < 10)
				rows.add(pick(s, "name", "posX", "posY"));
		}
		return of("keyWordsList", rows);
	}

	static JSONObject districts(Req q)
	{
		Map<String, JSONObject> rows = new LinkedHashMap<String, JSONObject>();
		for (Object o : list("pickups"))
			if (((JSONObject) o).getString("areaId").equals(q.area))
				rows.putIfAbsent(((JSONObject) o).getString("districtCode"), pick((JSONObject) o, "code=districtCode", "name=districtName"));
		return of("districtList", new ArrayList<JSONObject>(rows.values()));
	}

	/** The area's pickup points of a sub-district, or whose name or address holds the key word. */
	static JSONObject pickups(Req q)
	{
		List<JSONObject> rows = new ArrayList<JSONObject>();
		String key = q.str("keyWord");
		for (Object o : list("pickups"))
		{
			JSONObject p = (JSONObject) o;
			if (p.getString("areaId").equals(q.area) && (key.isEmpty() ? p.getString("districtCode").equals(q.str("districtCode"))
					: p.getString("consigneeName").contains(key) || p.getString("consigneeAddress").contains(key)))
			{
				JSONObject a = pick(p, "area=districtName", "consigneeAddress", "consigneeName", "mobilePhone", "pos_x", "pos_y");
				a.put("isDefault", 0);
				rows.add(a);
			}
		}
		return page(of(), "addressList", rows, q.num("pageNo"));
	}
}
