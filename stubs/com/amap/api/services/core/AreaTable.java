// Stand-in data for the map SDK stand-ins: the areas of src/main/assets/china_province_city_zone.db, each with a point.
package com.amap.api.services.core;

public final class AreaTable {
	// adcode (= areaid), name, latitude, longitude; xx0000 is a province, xxxx00 a city, the rest districts
	private static final String[][] ROWS = {
		{ "110000", "北京市" }, { "310000", "上海市" }, { "330000", "浙江省" },
		{ "110100", "北京市", "39.9042", "116.4074" }, { "310100", "上海市", "31.2304", "121.4737" },
		{ "330100", "杭州市", "30.2741", "120.1551" }, { "330200", "宁波市", "29.8683", "121.5440" },
		{ "110101", "东城区", "39.9288", "116.4160" }, { "110105", "朝阳区", "39.9215", "116.4431" },
		{ "310101", "黄浦区", "31.2317", "121.4846" }, { "310115", "浦东新区", "31.2215", "121.5447" },
		{ "330106", "西湖区", "30.2599", "120.1300" }, { "330203", "海曙区", "29.8740", "121.5510" },
		{ "330282", "慈溪市", "30.1697", "121.2664" } };

	private AreaTable() {
	}

	private static boolean isDistrict(String code) {
		return !code.endsWith("00");
	}

	/** Row {adcode, name[, lat, lon]} of an adcode; null if none. */
	public static String[] row(String code) {
		for (String[] r : ROWS) {
			if (r[0].equals(code)) {
				return r;
			}
		}
		return null;
	}

	public static String name(String code) {
		String[] r = row(code);
		return r == null ? null : r[1];
	}

	/** Row {adcode, name, lat, lon} of the district, else the city, that text names (with or without its 区/市/县); null if none. */
	public static String[] find(String text) {
		String[] city = null;
		for (String[] r : ROWS) {
			if (r.length < 4 || text == null) {
				continue;
			}
			String n = r[1], bare = n.substring(0, n.length() - 1);
			if (text.contains(n) || (bare.length() > 1 && "区市县".indexOf(n.charAt(n.length() - 1)) >= 0 && text.contains(bare))) {
				if (isDistrict(r[0])) {
					return r;
				}
				city = city == null ? r : city;
			}
		}
		return city;
	}

	/** Row of the district nearest to the point. */
	public static String[] nearest(double lat, double lon) {
		String[] best = null;
		double bestD = Double.MAX_VALUE, k = Math.cos(Math.toRadians(lat));
		for (String[] r : ROWS) {
			if (r.length < 4 || !isDistrict(r[0])) {
				continue;
			}
			double dy = Double.parseDouble(r[2]) - lat, dx = (Double.parseDouble(r[3]) - lon) * k;
			if (dy * dy + dx * dx < bestD) {
				bestD = dy * dy + dx * dx;
				best = r;
			}
		}
		return best;
	}

	/** Province + city + district of a district adcode, the province left out where it equals the city. */
	public static String address(String code) {
		String p = name(code.substring(0, 2) + "0000"), c = name(code.substring(0, 4) + "00");
		return (p.equals(c) ? "" : p) + c + name(code);
	}
}
