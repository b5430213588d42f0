/*
 * A stand-in for the shop's server, which can't be had: answers the app's POSTed JSON on any base it names
 * (".../db-cos-mobile-api/ROUTE" or ".../mobile-api/ROUTE"), plain H5 pages under /cos-h5/ and /h5/, generated
 * images and members' portraits under /img/ and the upgrade file under /download/. State lives in memory, seeded
 * from data.json.
 * Routes come from the *Api classes beside this one: each has a static register() that calls route(...).
 */
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalTime;
import java.util.*;
import java.util.concurrent.*;
import javax.imageio.ImageIO;

public class ShopServer
{
	public static final int PORT = 9999;
	public static final String BASE = "http://cos.shop-api.example:9999/";
	/** Rows of one page; answers give pageNo (from 0) and pageSize, the number of pages. */
	public static final int ROWS = 3;

	public interface Route
	{
		JSONObject answer(Req q) throws Exception;
	}

	/** One request: the route, its JSON body and the area (header areaCode, else body areaCode or cityCode). */
	public static class Req
	{
		public final String path;
		public final JSONObject body;
		public final String area;

		Req(String path, JSONObject body, String header)
		{
			this.path = path;
			this.body = body;
			this.area = header != null && !header.isEmpty() ? header : str("areaCode", "cityCode");
		}

		/** The first non-empty of these body fields, else "". */
		public String str(String... names)
		{
			for (String n : names)
				if (body.getString(n) != null && !body.getString(n).isEmpty())
					return body.getString(n);
			return "";
		}

		public int num(String... names)
		{
			String v = str(names);
			return v.matches("-?\\d{1,9}") ? Integer.parseInt(v) : 0;
		}
	}

	static final Map<String, Route> routes = new HashMap<String, Route>();
	/** The whole state: data.json as loaded, changed in place by the routes (under its lock). */
	public static JSONObject state;
	private static HttpServer server;

	public static void route(String path, Route r)
	{
		routes.put(path, r);
	}

	/** Loads a fresh state from stubs/shopserver/data.json (relative to the working directory) and listens. */
	public static synchronized void start(int port) throws Exception
	{
		if (server != null)
			return;
		System.setProperty("java.awt.headless", "true");
		state = (JSONObject) expand(JSON.parseObject(new String(Files.readAllBytes(new File("stubs/shopserver/data.json").toPath()),
				StandardCharsets.UTF_8), Feature.OrderedField));
		File dir = new File(ShopServer.class.getResource("ShopServer.class").toURI()).getParentFile();
		for (String f : dir.list())
			if (f.endsWith("Api.class"))
				Class.forName("shopserver." + f.substring(0, f.length() - 6)).getMethod("register").invoke(null);
		server = HttpServer.create(new InetSocketAddress(address(), port), 0);
		server.createContext("/", ShopServer::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	/** Where the hosts file points the app's host names; this machine's loopback otherwise. */
	static InetAddress address()
	{
		try
		{
			return InetAddress.getByName("cos.shop-api.example");
		} catch (UnknownHostException e)
		{
			return InetAddress.getLoopbackAddress();
		}
	}

	public static synchronized void stop()
	{
		if (server != null)
			server.stop(0);
		server = null;
	}

	public static void main(String[] args) throws Exception
	{
		start(PORT);
		System.out.println("shop server stand-in on 127.0.0.1:" + PORT + ", routes: " + routes.size());
	}

	private static void handle(HttpExchange ex) throws IOException
	{
		String path = ex.getRequestURI().getPath(), query = ex.getRequestURI().getQuery();
		String type = path.startsWith("/img/") ? (path.endsWith(".jpg") ? "image/jpeg" : "image/png")
				: path.startsWith("/download/") ? "application/vnd.android.package-archive"
				: path.startsWith("/cos-h5/") || path.startsWith("/h5/") ? "text/html;charset=UTF-8" : "application/json;charset=UTF-8";
		byte[] out;
		try
		{
			if (type.startsWith("image"))
				out = png(path, query);
			else if (type.startsWith("application/vnd"))
				out = new byte[64 * 1024];
			else if (type.startsWith("text"))
				out = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body><h1>" + path + "</h1><p>"
						+ (query == null ? "" : query) + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
			else
				out = JSON.toJSONString(api(ex, path), SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			out = fail("500", "服务器错误: " + e).toJSONString().getBytes(StandardCharsets.UTF_8);
			type = "application/json;charset=UTF-8";
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	private static JSONObject api(HttpExchange ex, String path) throws Exception
	{
		int i = path.indexOf("/db-cos-mobile-api/"), j = path.indexOf("/mobile-api/");
		String name = i >= 0 ? path.substring(i + 19) : j >= 0 ? path.substring(j + 12) : path.substring(1);
		Route r = routes.get(name);
		if (r == null)
			return fail("404", "没有这个接口: " + name);
		String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Req q = new Req(name, text.isBlank() ? new JSONObject() : JSON.parseObject(text), ex.getRequestHeaders().getFirst("areaCode"));
		JSONObject a;
		synchronized (state)
		{
			a = r.answer(q);
		}
		if (!a.containsKey("result"))
			a.put("result", "111");
		return a;
	}

	/** A refused request: the app shows message (codes under 500) or a retry notice (500 and up). */
	public static JSONObject fail(String code, String message)
	{
		return of("result", code, "message", message);
	}

	public static JSONObject of(Object... kv)
	{
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2)
			o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	/** A copy of these fields of src; "to=from" renames. */
	public static JSONObject pick(JSONObject src, String... names)
	{
		JSONObject o = new JSONObject(true);
		for (String n : names)
		{
			int e = n.indexOf('=');
			o.put(e < 0 ? n : n.substring(0, e), src.get(e < 0 ? n : n.substring(e + 1)));
		}
		return o;
	}

	/** The state list key (made empty if missing). */
	public static JSONArray list(String key)
	{
		if (!state.containsKey(key))
			state.put(key, new JSONArray());
		return state.getJSONArray(key);
	}

	/** The entries of state list key that area may see (all of them for a null area). */
	public static List<JSONObject> where(String key, String area)
	{
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (Object o : list(key))
			if (area == null || inArea((JSONObject) o, area))
				out.add((JSONObject) o);
		return out;
	}

	public static JSONObject find(String key, String field, String value)
	{
		for (Object o : list(key))
			if (value != null && value.equals(((JSONObject) o).getString(field)))
				return (JSONObject) o;
		return null;
	}

	/** An entry without "areas" is everywhere; one with it only in those areas. */
	public static boolean inArea(JSONObject o, String area)
	{
		JSONArray a = o == null ? null : o.getJSONArray("areas");
		return o != null && (a == null || a.contains(area));
	}

	public static boolean isOpenArea(String area)
	{
		return find("areas", "areaId", area) != null && find("areas", "areaId", area).getBooleanValue("open");
	}

	/** Puts page pageNo of all under key, with pageNo and pageSize (the number of pages, at least 1). */
	public static JSONObject page(JSONObject out, String key, List<?> all, int pageNo)
	{
		int from = Math.min(Math.max(pageNo, 0) * ROWS, all.size());
		out.put(key, new JSONArray(new ArrayList<Object>(all.subList(from, Math.min(from + ROWS, all.size())))));
		out.put("pageNo", pageNo);
		out.put("pageSize", Math.max(1, (all.size() + ROWS - 1) / ROWS));
		return out;
	}

	/** A takeout shop's goods from all its menu categories. */
	public static List<JSONObject> goods(JSONObject shop)
	{
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (Object c : shop.getJSONArray("cateList"))
			for (Object g : ((JSONObject) c).getJSONArray("goods"))
				out.add((JSONObject) g);
		return out;
	}

	/** A shop (or the market) is open when not resting and now is within openTime..endTime. */
	public static boolean openNow(JSONObject shop)
	{
		LocalTime now = LocalTime.now(), from = LocalTime.parse(shop.getString("openTime")), to = LocalTime.parse(shop.getString("endTime"));
		return shop.getIntValue("rest") == 0 && (from.isBefore(to) ? !now.isBefore(from) && !now.isAfter(to) : !now.isBefore(from) || !now.isAfter(to));
	}

	/** A score as the app matches it: "4.5", "5.0". */
	public static String score(JSONObject shop)
	{
		return String.format(Locale.ROOT, "%.1f", shop.getDoubleValue("score"));
	}

	public static String img(String name)
	{
		return BASE + "img/" + name + ".png";
	}

	private static Object expand(Object o)
	{
		if (o instanceof JSONObject)
			for (Map.Entry<String, Object> e : ((JSONObject) o).entrySet())
				e.setValue(expand(e.getValue()));
		else if (o instanceof JSONArray)
			for (int i = 0; i < ((JSONArray) o).size(); i++)
				((JSONArray) o).set(i, expand(((JSONArray) o).get(i)));
		else if (o instanceof String && ((String) o).startsWith("img:"))
			return img(((String) o).substring(4));
		return o;
	}

	/** A member's portrait (JPEG) as kept, else a solid PNG, its colour from the name, w x h from the query (default 200 x 150). */
	private static byte[] png(String path, String query) throws IOException
	{
		synchronized (state)
		{
			JSONObject member = find("users", "avator", BASE + path.substring(1));
			if (member != null)
				return member.getBytes("portrait");
		}
		int[] wh = { 200, 150 };
		for (String p : query == null ? new String[0] : query.split("&"))
			if (p.matches("[wh]=\\d{1,4}"))
				wh[p.charAt(0) == 'w' ? 0 : 1] = Math.min(2000, Math.max(1, Integer.parseInt(p.substring(2))));
		BufferedImage im = new BufferedImage(wh[0], wh[1], BufferedImage.TYPE_INT_RGB);
		Graphics2D g = im.createGraphics();
		g.setColor(Color.getHSBColor((path.hashCode() & 0xffff) / 65536f, 0.45f, 0.9f));
		g.fillRect(0, 0, wh[0], wh[1]);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(im, "png", out);
		return out.toByteArray();
	}
}
