/*
 * api() parses each /api/ request's query into a map, switches on the path after /api/, and builds
 * a JSON reply that fail() turns to status false with a code; send() writes it back. Requests and
 * test setters all synchronize on this object, so they share one state.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the service's web server, on loopback with the JDK's HTTP server. It speaks the
 * app's protocol (GET /api/ACTION?phone=...&..., JSON replies with status, code and msg).
 * Doing the real work: the call records (each accepted call list is stored; call_log pages a
 * month's records with the month's totals; past records can be loaded), system messages (the
 * ones given, newer than the time asked) and the update server (the version it is given and that
 * APK file's bytes). Plain stand-ins, not rebuilt: the call-back bridge (accepts a list from a
 * registered caller and places no call), ads (the lines given), billing (unpaid: balance 0 unless
 * the test sets one; recharge always refused) and sign-in (an 11-digit mobile number registers
 * itself; with a GUID, only the code the test issued for it).
 */
public class ServiceServer {
	private final HttpServer server;
	private final Set<String> registered = new HashSet<String>();
	private final Map<String, String[]> issuedCodes = new HashMap<String, String[]>();
	private final Map<String, String> balances = new HashMap<String, String>();
	private final List<String[]> records = new ArrayList<String[]>(); // caller, called, minutes, time
	private final List<JSONObject> messages = new ArrayList<JSONObject>();
	private final List<String[]> ads = new ArrayList<String[]>();
	private String version = "";
	private String versionDesc = "";
	private byte[] apk = null;

	public ServiceServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/api/", this::api);
		server.createContext("/download/", this::download);
		server.start();
	}

	/** The base URL the app's WebServerInterface.ServerUrl takes. */
	public String apiUrl() {
		return "http://localhost:" + server.getAddress().getPort() + "/api/";
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized void register(String phone) {
		registered.add(phone);
	}

	/** Plays the SMS gateway: the code that the registration with this GUID must send back. */
	public synchronized void issueCode(String guid, String phone, String code) {
		issuedCodes.put(guid, new String[] { phone, code });
	}

	public synchronized void setBalance(String phone, String balance) {
		balances.put(phone, balance);
	}

	/** Loads a past call record. */
	public synchronized void addRecord(String caller, String called, int minutes, Date time) {
		records.add(new String[] { caller, called, String.valueOf(minutes), format(time) });
	}

	public synchronized List<String[]> records() {
		return new ArrayList<String[]>(records);
	}

	public synchronized void addMessage(String text, int type, Date time) throws Exception {
		messages.add(new JSONObject().put("message", text).put("type", type).put("img_path", "")
				.put("create_time", format(time)));
	}

	public synchronized void addAd(String url, String text) {
		ads.add(new String[] { url, text });
	}

	public synchronized void setUpdate(String version, String description, byte[] apk) {
		this.version = version;
		this.versionDesc = description;
		this.apk = apk;
	}

	private static String format(Date time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time);
	}

	private synchronized void api(HttpExchange exchange) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		String action = exchange.getRequestURI().getPath().substring("/api/".length());
		String phone = q.containsKey("phone") ? q.get("phone") : "";
		JSONObject reply = new JSONObject();
		try {
			reply.put("status", true);
			switch (action) {
			case "upload_call_list":
				String numbers = q.containsKey("numbers") ? q.get("numbers") : "";
				if (!registered.contains(phone)) {
					fail(reply, "1001", "用户未注册");
				} else if (numbers.isEmpty() || numbers.split(",").length > 7) {
					fail(reply, "1002", "呼叫名单不正确");
				} else {
					String time = q.containsKey("start_time") && !q.get("start_time").isEmpty() ? q.get("start_time")
							: format(new Date());
					for (String called : numbers.split(","))
						records.add(new String[] { phone, called, "0", time });
					reply.put("msg", "呼叫已受理");
				}
				break;
			case "call_log":
				callLog(reply, phone, q.get("month"), Integer.parseInt(q.get("page")), Integer.parseInt(q.get("size")));
				break;
			case "system_message":
				JSONArray list = new JSONArray();
				for (JSONObject m : messages) {
					if (String.valueOf(m.getInt("type")).equals(q.get("type"))
							&& m.getString("create_time").compareTo(q.get("since")) > 0)
						list.put(m);
				}
				reply.put("messages", list);
				break;
			case "check_version":
				if (apk == null)
					fail(reply, "3001", "暂无新版本");
				reply.put("version_code", version).put("version_desc", versionDesc)
						.put("version_url", "http://localhost:" + server.getAddress().getPort() + "/download/update.apk");
				break;
			case "advertisement":
				JSONArray adList = new JSONArray();
				for (String[] ad : ads)
					adList.put(new JSONObject().put("url", ad[0]).put("text", ad[1]));
				reply.put("advertisements", adList);
				break;
			case "balance":
				reply.put("balance", balances.containsKey(phone) ? balances.get(phone) : "0 元").put("pay_type", "0");
				break;
			case "recharge":
				fail(reply, "2001", "充值卡无效");
				break;
			case "verify":
				verify(reply, q.get("guid"), q.get("value"));
				break;
			default:
				fail(reply, "9999", "未知接口");
			}
		} catch (Exception e) {
			throw new IOException(e);
		}
		send(exchange, reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	private void verify(JSONObject reply, String guid, String value) throws Exception {
		String phone = null;
		if (guid == null || guid.isEmpty()) {
			if (value.matches("1[0-9]{10}"))
				phone = value;
		} else if (issuedCodes.containsKey(guid) && issuedCodes.get(guid)[1].equals(value)) {
			phone = issuedCodes.get(guid)[0];
		}
		if (phone == null) {
			fail(reply, "1141", guid == null || guid.isEmpty() ? "手机号码不正确" : "验证码错误");
		} else {
			registered.add(phone);
			reply.put("reg_phone", phone).put("msg", "注册成功");
		}
	}

	/** One page of the caller's records of the month, newest first, each with the month's totals. */
	private void callLog(JSONObject reply, String phone, String month, int page, int size) throws Exception {
		List<String[]> monthRecords = new ArrayList<String[]>();
		int minutes = 0;
		for (String[] r : records) {
			if (r[0].equals(phone) && r[3].startsWith(month)) {
				monthRecords.add(r);
				minutes += Integer.parseInt(r[2]);
			}
		}
		monthRecords.sort((a, b) -> b[3].compareTo(a[3]));
		JSONArray rows = new JSONArray();
		for (int i = page * size; i < Math.min(monthRecords.size(), (page + 1) * size); i++) {
			String[] r = monthRecords.get(i);
			rows.put(new JSONObject().put("id", records.indexOf(r) + 1).put("called", r[1])
					.put("time_long", Integer.parseInt(r[2])).put("call_time", r[3]));
		}
		reply.put("total_size", monthRecords.size()).put("total_time", minutes).put("records", rows);
	}

	private static void fail(JSONObject reply, String code, String msg) throws Exception {
		reply.put("status", false).put("code", code).put("msg", msg);
	}

	private synchronized void download(HttpExchange exchange) throws IOException {
		if (apk == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		} else {
			send(exchange, apk);
		}
	}

	private static void send(HttpExchange exchange, byte[] body) throws IOException {
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
