// Stand-in for the app's backend (the /ttoc/*.action server): JDK HttpServer on 127.0.0.1 at a
// free port, an in-memory store seeded from stubs/server/seed.json (regions, vehicle types,
// slider images, truck news, coal news, market prices); users and all that the app publishes come
// from the app's own calls. Replies are {"Success","Error","Result"}; lists are newest first,
// filtered by the place codes sent (empty = any) and paged by pageNo/pageSize (10).
package com.et.chinaqiyun.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public class BackendServer {
	private static final String[] USER_FIELDS = { "userId", "status", "headIcon", "userPhone", "userType", "userTypeStr", "realName", "IDCode",
			"carNo", "carType", "carTypeCode", "IDCardImg", "carNoPhoto", "drivingCardUrl", "driverLicenseUrl", "compName", "legalID", "gsAddr",
			"compAddr", "IDNumber", "licenseUrl" };
	private static final String[] ROLE_NAMES = { "", "货主", "车主", "物流商" };

	private final HttpServer http;
	private final JSONArray regions;
	private final JSONArray carTypes;
	private final Map<String, byte[]> images = new ConcurrentHashMap<>();
	public final Map<String, JSONObject> users = new ConcurrentHashMap<>();
	private final Map<String, String> passwords = new ConcurrentHashMap<>();
	public final List<JSONObject> goods = new ArrayList<>(), cars = new ArrayList<>(), logistics = new ArrayList<>(), fees = new ArrayList<>(),
			coal = new ArrayList<>(), news = new ArrayList<>(), markets = new ArrayList<>(), trucks = new ArrayList<>();
	public final List<String> slides = new ArrayList<>();
	/** Actions that answer an HTML page instead of JSON, as a server in trouble may; set by tests. */
	public final java.util.Set<String> broken = ConcurrentHashMap.newKeySet();
	private int nextId = 1;
	private String host = "";

	public BackendServer() throws IOException, JSONException {
		JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
		regions = seed.getJSONArray("regions");
		carTypes = seed.getJSONArray("carTypes");
		JSONArray s = seed.getJSONArray("slides");
		for (int i = 0; i < s.length(); i++) {
			String name = "slide" + (i + 1) + ".png";
			images.put(name, png(Color.decode(s.getString(i))));
			slides.add(name);
		}
		JSONArray t = seed.getJSONArray("trucks");
		for (int i = 0; i < t.length(); i++) {
			JSONArray a = t.getJSONArray(i);
			trucks.add(add(new JSONObject().put("title", a.get(0)).put("subTitle", a.get(1)).put("pubTime", a.get(2)).put("content", a.get(3))
					.put("address", "山西太原").put("contact", "0351-1234567").put("linkTitle", "卡车资讯").put("linkUrl", "http://example.com/truck/" + i)
					.put("img", "img/" + slides.get(i % slides.size()))));
		}
		JSONArray n = seed.getJSONArray("news");
		for (int i = 0; i < n.length(); i++) {
			JSONArray a = n.getJSONArray(i);
			news.add(add(new JSONObject().put("title", a.get(0)).put("subTitle", a.get(1)).put("pubTime", a.get(2)).put("linkSource", "煤炭网")
					.put("content", "<p>" + a.get(1) + "。</p>")));
		}
		JSONArray m = seed.getJSONArray("markets");
		for (int i = 0; i < m.length(); i++) {
			JSONArray a = m.getJSONArray(i);
			markets.add(add(new JSONObject().put("title", a.get(0)).put("subTitle", a.get(1)).put("linkSource", a.get(2)).put("pubTime", "2026-11-0" + (i + 1))
					.put("linkUrl", "http://example.com/market/" + i).put("content", "<p>" + a.get(1) + "，详见下表。</p><table><tr><td>5500大卡</td><td>720元/吨</td></tr></table>")));
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/ttoc/", this::handle);
		http.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	private synchronized JSONObject add(JSONObject item) throws JSONException {
		return item.put("id", String.valueOf(nextId++));
	}

	private static byte[] png(Color color) throws IOException {
		BufferedImage img = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++)
			for (int y = 0; y < 32; y++)
				img.setRGB(x, y, color.getRGB());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	// ---------------------------------------------------------------- transport

	private void handle(HttpExchange ex) throws IOException {
		byte[] body;
		String type = "application/json; charset=UTF-8";
		int status = 200;
		try {
			String path = ex.getRequestURI().getPath().substring("/ttoc/".length());
			host = ex.getRequestHeaders().getFirst("Host");
			if (path.startsWith("img/")) {
				body = images.get(path.substring(4));
				type = "image/png";
				if (body == null) {
					status = 404;
					body = new byte[0];
				}
			} else if (broken.contains(path.replace(".action", ""))) {
				body = "<html><body>Service temporarily unavailable</body></html>".getBytes(StandardCharsets.UTF_8);
				type = "text/html; charset=UTF-8";
			} else {
				Map<String, String> params = new HashMap<>();
				Map<String, byte[]> files = new HashMap<>();
				parseQuery(ex.getRequestURI().getRawQuery(), params);
				byte[] in = ex.getRequestBody().readAllBytes();
				String ct = ex.getRequestHeaders().getFirst("Content-Type");
				if (ct != null && ct.startsWith("multipart/form-data")) {
					parseMultipart(in, ct.substring(ct.indexOf("boundary=") + 9), params, files);
				} else {
					parseQuery(new String(in, StandardCharsets.UTF_8), params);
				}
				JSONObject reply;
				try {
					reply = new JSONObject().put("Success", "true").put("Error", "").put("Result", dispatch(path.replace(".action", ""), params, files));
				} catch (Refused r) {
					reply = new JSONObject().put("Success", "false").put("Error", r.getMessage()).put("Result", "");
				}
				body = reply.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static void parseQuery(String q, Map<String, String> params) {
		if (q == null || q.isEmpty())
			return;
		for (String pair : q.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	private static void parseMultipart(byte[] in, String boundary, Map<String, String> params, Map<String, byte[]> files) {
		String text = new String(in, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0)
				continue;
			String headers = part.substring(0, head);
			String content = part.substring(head + 4, part.length() - 2);
			java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
			if (!name.find())
				continue;
			if (headers.contains("filename=")) {
				files.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
			} else {
				params.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	static class Refused extends Exception {
		Refused(String message) {
			super(message);
		}
	}

	// ---------------------------------------------------------------- endpoints

	private Object dispatch(String name, Map<String, String> p, Map<String, byte[]> files) throws Exception {
		switch (name) {
		case "commonAction_indexTurnsImg": {
			JSONArray data = new JSONArray();
			for (String s : slides)
				data.put(new JSONObject().put("img", url("img/" + s)));
			return data(data);
		}
		case "commonAction_getProvCityTown":
			return data(regions);
		case "commonAction_getProvList":
			return data(names(regions));
		case "commonAction_getCityList":
			return data(names(children(regions, p.get("provCode"), "cityList")));
		case "commonAction_getTownList": {
			JSONArray towns = new JSONArray();
			for (int i = 0; i < regions.length(); i++) {
				JSONArray t = children(regions.getJSONObject(i).getJSONArray("cityList"), p.get("cityCode"), "townList");
				for (int j = 0; j < t.length(); j++)
					towns.put(t.get(j));
			}
			return data(towns);
		}
		case "commonAction_getCarTypeList":
			return data(carTypes);
		case "userAction_registerA":
			return register(p);
		case "userAction_login":
			return login(p);
		case "userAction_updateUserInfo":
			return updateUser(p, files);
		case "truckAction_truckInfoList":
			return page(trucks, p, x -> true);
		case "truckAction_truckInfoDetail":
			return data(withUrls(find(trucks, p.get("truckId"))));
		case "goodsSourceAction_addGoodsSource":
			return publishGoods(p);
		case "goodsSourceAction_localGoodsSource":
			return page(goods, p, x -> is(x, "goodtypeId", "2") && placed(x, p));
		case "goodsSourceAction_ltlGoodsSource":
			return page(goods, p, x -> is(x, "goodtypeId", "3") && placed(x, p));
		case "goodsSourceAction_queryCoalSource":
			return page(goods, p, x -> is(x, "goodtypeId", "1") && is(x, "carTypeCode", p.get("carType")) && placed(x, p));
		case "goodsSourceAction_myGoodsSource":
			return page(goods, p, x -> is(x, "userId", p.get("userId")) && is(x, "goodtypeId", p.get("type")));
		case "goodsSourceAction_wlsGoodsSource":
			return page(goods, p, x -> is(x, "userId", p.get("userId")));
		case "goodsSourceAction_goodsSourceInfo":
			return data(find(goods, p.get("goodsSourceId")));
		case "carSourceAction_addCarSource":
			return publishCar(p);
		case "carSourceAction_localCarSource":
			return page(cars, p, x -> is(x, "carTypeId", "2") && placed(x, p));
		case "carSourceAction_ltlCarSource":
			return page(cars, p, x -> is(x, "carTypeId", "3") && placed(x, p));
		case "carSourceAction_queryCoalCarSource":
			return page(cars, p, x -> is(x, "carTypeId", "1") && is(x, "carTypeCode", p.get("carType")) && placed(x, p));
		case "carSourceAction_myCarSource":
			return page(cars, p, x -> is(x, "userId", p.get("userId")) && is(x, "carTypeId", p.get("type")));
		case "carSourceAction_wlsCarSource":
			return page(cars, p, x -> is(x, "userId", p.get("userId")));
		case "carSourceAction_carSourceInfo":
			return data(find(cars, p.get("carSourceId")));
		case "logisticsAction_addLogistics":
			return publishLogistics(p);
		case "logisticsAction_getLogisticsList":
			return page(logistics, p, x -> placed(x, p));
		case "logisticsAction_logisticsInfo":
			return data(find(logistics, p.get("logisticsId")));
		case "transpFeeAction_add": {
			JSONObject fee = item(p, "price", "contact", "phone");
			return store(fees, places(fee, p, true));
		}
		case "transpFeeAction_queryList":
			return page(fees, p, x -> placed(x, p));
		case "coalAction_addCoal": {
			JSONObject c = item(p, "type", "title", "bussName", "price", "area", "phone", "content", "contact", "purchase");
			return store(coal, c.put("image", files.containsKey("imageFile") ? upload(files.get("imageFile")) : ""));
		}
		case "coalAction_coalList":
			return page(coal, p, x -> is(x, "type", p.get("type")));
		case "coalAction_coalInfo":
			return data(withUrls(find(coal, p.get("id"))));
		case "coalAction_coalNewsList":
			return page(news, p, x -> true);
		case "coalAction_coalNewsInfo":
			return data(find(news, p.get("newsId")));
		case "coalAction_marketList":
			return page(markets, p, x -> true);
		case "coalAction_marketInfo":
			return data(find(markets, p.get("marketId")));
		default:
			throw new Refused("未知请求：" + name);
		}
	}

	private JSONObject data(Object data) throws JSONException {
		return new JSONObject().put("data", data);
	}

	private String url(String path) {
		return "http://" + host + "/ttoc/" + path;
	}

	/** A copy whose stored image paths ("img/...") are the URLs they are served under. */
	private JSONObject withUrls(JSONObject o) throws JSONException {
		JSONObject copy = new JSONObject(o.toString());
		for (java.util.Iterator<String> keys = o.keys(); keys.hasNext();) {
			String k = keys.next();
			if (o.get(k) instanceof String && o.getString(k).startsWith("img/"))
				copy.put(k, url(o.getString(k)));
		}
		return copy;
	}

	private static boolean is(JSONObject x, String key, String wanted) {
		return wanted == null || wanted.isEmpty() || wanted.equals(x.optString(key));
	}

	/** The item lies on the route the codes name; an empty code matches any place. */
	private static boolean placed(JSONObject x, Map<String, String> p) {
		for (String k : new String[] { "loadingProv", "loadingCity", "loadingTown", "unloadingProv", "unloadingCity", "unloadingTown" })
			if (!is(x, k, p.get(k)))
				return false;
		return true;
	}

	private JSONObject page(List<JSONObject> all, Map<String, String> p, Predicate<JSONObject> keep) throws JSONException {
		List<JSONObject> hits = new ArrayList<>();
		synchronized (this) {
			for (JSONObject x : all)
				if (keep.test(x))
					hits.add(x);
		}
		Collections.reverse(hits);
		int size = p.containsKey("pageSize") ? Integer.parseInt(p.get("pageSize")) : 10;
		int no = p.containsKey("pageNo") ? Integer.parseInt(p.get("pageNo")) : 1;
		JSONArray data = new JSONArray();
		for (int i = (no - 1) * size; i < Math.min(hits.size(), no * size); i++)
			data.put(withUrls(hits.get(i)));
		return data(data).put("pageNo", String.valueOf(no)).put("totalPage", String.valueOf(Math.max(1, (hits.size() + size - 1) / size)));
	}

	private JSONObject find(List<JSONObject> all, String id) throws Refused {
		synchronized (this) {
			for (JSONObject x : all)
				if (x.optString("id").equals(id))
					return x;
		}
		throw new Refused("信息不存在");
	}

	private JSONObject store(List<JSONObject> list, JSONObject item) throws JSONException {
		synchronized (this) {
			add(item.put("pubTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date())));
			list.add(item);
		}
		return new JSONObject().put("data", item.getString("id"));
	}

	/** The posted fields of an item by the user who publishes it, who must be registered. */
	private JSONObject item(Map<String, String> p, String... keys) throws Exception {
		if (!users.containsKey(p.getOrDefault("userId", "")))
			throw new Refused("请先登录");
		JSONObject o = new JSONObject().put("userId", p.get("userId"));
		for (String k : keys)
			o.put(k, p.getOrDefault(k, ""));
		return o;
	}

	/** Codes as sent, and the place names that lists show. */
	private JSONObject places(JSONObject o, Map<String, String> p, boolean withEnd) throws JSONException {
		for (String side : withEnd ? new String[] { "loading", "unloading" } : new String[] { "loading" }) {
			String prov = p.getOrDefault(side + "Prov", ""), city = p.getOrDefault(side + "City", ""), town = p.getOrDefault(side + "Town", "");
			o.put(side + "Prov", prov).put(side + "City", city).put(side + "Town", town);
			o.put(side + "Addr", (nameOf(regions, prov) + " " + nameOf(children(regions, prov, "cityList"), city) + " "
					+ nameOf(children(children(regions, prov, "cityList"), city, "townList"), town)).trim());
		}
		if (!withEnd)
			o.put("unloadingAddr", "");
		return o;
	}


	private static String nameOf(JSONArray list, String code) throws JSONException {
		for (int i = 0; i < list.length(); i++)
			if (list.getJSONObject(i).getString("code").equals(code))
				return list.getJSONObject(i).getString("name");
		return "";
	}

	private static JSONArray children(JSONArray list, String code, String key) throws JSONException {
		for (int i = 0; i < list.length(); i++)
			if (list.getJSONObject(i).getString("code").equals(code))
				return list.getJSONObject(i).getJSONArray(key);
		return new JSONArray();
	}

	private static JSONArray names(JSONArray list) throws JSONException {
		JSONArray out = new JSONArray();
		for (int i = 0; i < list.length(); i++)
			out.put(new JSONObject().put("name", list.getJSONObject(i).getString("name")).put("code", list.getJSONObject(i).getString("code")));
		return out;
	}

	private Object publishGoods(Map<String, String> p) throws Exception {
		String type = p.getOrDefault("goodsSourceType", "");
		JSONObject g = item(p, "goodsOwner", "goodsName", "phone", "transFee", "detail");
		g.put("goodtypeId", type).put("goodsSendDate", p.getOrDefault("sendSourcedate", "")).put("carTypeCode", p.getOrDefault("carType", ""))
				.put("carType", nameOf(carTypes, p.getOrDefault("carType", "")));
		return store(goods, places(g, p, !type.equals("2")));
	}

	private Object publishCar(Map<String, String> p) throws Exception {
		String type = p.getOrDefault("carSourceType", "");
		JSONObject c = item(p, "carOwner", "carNo", "transFee", "detail", "passBy");
		c.put("carTypeId", type).put("phoneNo", p.getOrDefault("phone", "")).put("carTypeCode", p.getOrDefault("carType", ""))
				.put("carType", nameOf(carTypes, p.getOrDefault("carType", "")));
		return store(cars, places(c, p, !type.equals("2")));
	}

	private Object publishLogistics(Map<String, String> p) throws Exception {
		JSONObject l = item(p, "name", "startPoint", "endPoint", "compAddr", "phone");
		l.put("wuliusid", p.get("userId")).put("contacts", p.getOrDefault("contact", "")).put("compDesc", p.getOrDefault("compDetail", ""));
		return store(logistics, places(l, p, true));
	}

	private Object register(Map<String, String> p) throws Exception {
		String id = p.getOrDefault("userId", "");
		if (id.isEmpty() || p.getOrDefault("password", "").isEmpty())
			throw new Refused("用户名和密码不能为空");
		synchronized (this) {
			if (users.containsKey(id))
				throw new Refused("用户名已被注册");
			JSONObject u = new JSONObject();
			for (String f : USER_FIELDS)
				u.put(f, "");
			String type = p.getOrDefault("userType", "2");
			u.put("userId", id).put("userPhone", p.getOrDefault("userPhone", "")).put("userType", type).put("carNo", p.getOrDefault("carNo", ""))
					.put("userTypeStr", ROLE_NAMES["123".indexOf(type) + 1]).put("status", "有效");
			users.put(id, u);
			passwords.put(id, p.get("password"));
		}
		return new JSONObject();
	}

	private JSONObject checked(Map<String, String> p) throws Refused {
		JSONObject u = users.get(p.getOrDefault("userId", ""));
		if (u == null || !p.getOrDefault("password", "").equals(passwords.get(p.get("userId"))))
			throw new Refused("用户名或密码错误");
		return u;
	}

	private Object login(Map<String, String> p) throws Exception {
		return withUrls(checked(p));
	}

	private Object updateUser(Map<String, String> p, Map<String, byte[]> files) throws Exception {
		JSONObject u = checked(p);
		synchronized (this) {
			for (String k : new String[] { "realName", "userPhone", "IDNumber", "carNo", "gsAddr", "compName", "compAddr" })
				if (p.containsKey(k))
					u.put(k, p.get(k));
			u.put("IDCode", u.getString("IDNumber"));
			if (p.containsKey("carType"))
				u.put("carTypeCode", p.get("carType")).put("carType", nameOf(carTypes, p.get("carType")));
			Map<String, String> fileFields = new LinkedHashMap<>();
			fileFields.put("driverLicenseFile", "driverLicenseUrl");
			fileFields.put("drivingCardFile", "drivingCardUrl");
			fileFields.put("carNoPhotoFile", "carNoPhoto");
			fileFields.put("IDCardFile", "IDCardImg");
			fileFields.put("licenseFile", "licenseUrl");
			for (Map.Entry<String, String> f : fileFields.entrySet())
				if (files.containsKey(f.getKey()))
					u.put(f.getValue(), upload(files.get(f.getKey())));
		}
		return withUrls(u);
	}

	/** Keeps an uploaded file and answers the path it is served under. */
	private synchronized String upload(byte[] file) {
		String name = "upload" + (nextId++) + ".jpg";
		images.put(name, file);
		return "img/" + name;
	}


	/** Registers a user as registerA does and answers what login answers, for tests. */
	public JSONObject addUser(String id, String password, String type) throws Exception {
		Map<String, String> p = new HashMap<>();
		p.put("userId", id);
		p.put("password", password);
		p.put("userType", type);
		p.put("userPhone", "13800000000");
		register(p);
		return (JSONObject) login(p);
	}

	/** The uploaded file served under the given URL, for tests. */
	public byte[] image(String url) {
		return images.get(url.substring(url.lastIndexOf('/') + 1));
	}
}
