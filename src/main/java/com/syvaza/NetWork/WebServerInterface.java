/*
 * Talks to the call-back service over HTTP GET. Every request goes through request, which always
 * adds the user's own number as phone, appends the name/value pairs and parses the reply body as
 * one JSON object. Plain commands go through call, which copies the known fields into a
 * CallBackInfo and turns any failure into Status false, so its callers never see an exception.
 * getCallLog and getSystemMessage parse their own lists and throw instead. getDataSource streams
 * an update package to external storage, reports progress through the activity's callback and then
 * opens the system installer.
 */
package com.syvaza.NetWork;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.syvaza.Activity.ActivityBase;
import com.syvaza.R;
import com.syvaza.model.CallLog;
import com.syvaza.model.SystemMessage;
import com.syvaza.util.EventArges;
import com.syvaza.util.Function;
import com.syvaza.util.Setting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器接口。每个请求都是对ServerUrl加上接口名的HTTP GET，参数在查询串中，用户由phone参数（本机号码）指明，
 * 服务器返回JSON：status、code、msg以及各接口自己的字段。
 */
public class WebServerInterface {
	// 服务器地址，启动后第一次请求时从资源读取
	public static String ServerUrl = null;
	/**
	 * Used as both the connect and the read timeout for every request and for the download.
	 */
	private static final int TIMEOUT_MS = 15000;

	/**
	 * A flat union of the fields any command may return. A field missing from the reply stays ""
	 * because call reads it with optString, and advertisements stays empty unless the reply has
	 * that array.
	 */
	public static class CallBackInfo {
		public boolean Status = false;
		public String ErrorCode = "";
		public String ErrorMsg = "";
		public String Reg_phone = "";
		public String balance = "";
		public String expiryDate = "";
		public String expiryMinAll = "";
		public String payType = "";
		public String Version_Code = "";
		public String Version_Desc = "";
		public String Version_Url = "";
		public List<Advertisement> advertisements = new ArrayList<Advertisement>();

		public static class Advertisement {
			public String advUrl = "";
			public String advertisement = "";
		}
	}

	/**
	 * 提交呼叫名单，phones为7个号码位（空位为""），startTime为""时立即呼叫
	 */
	public static CallBackInfo UploadCallList(String[] phones, String startTime) {
		// Joins only the non-empty slots with commas: {"138", "", null, "139"} gives "138,139". An
		// all-empty array sends numbers as "".
		StringBuilder numbers = new StringBuilder();
		for (String phone : phones) {
			if (phone != null && phone.length() > 0)
				numbers.append(numbers.length() > 0 ? "," : "").append(phone);
		}
		return call("upload_call_list", "numbers", numbers.toString(), "start_time", startTime);
	}

	public static CallBackInfo CheckVersion() {
		return call("check_version");
	}

	public static CallBackInfo getAdvertisement() {
		return call("advertisement");
	}

	public static CallBackInfo queryBalance() {
		return call("balance");
	}

	public static CallBackInfo recharge(String cardNo) {
		return call("recharge", "card", cardNo);
	}

	/**
	 * 注册验证：guid为注册短信的GUID（非电信方式为null），value为验证码或本机号码
	 */
	public static CallBackInfo SendVerify(String guid, String value) {
		return call("verify", "guid", guid, "value", value);
	}

	/**
	 * 某月（yyyy-MM）的通话清单，pageIndex从0开始；每条记录带当月的总条数和总分钟数
	 */
	public static ArrayList<CallLog> getCallLog(String month, int pageIndex, int pageSize) throws Exception {
		JSONObject json = request("call_log", "month", month, "page", String.valueOf(pageIndex), "size",
				String.valueOf(pageSize));
		// Unlike call, a reply whose status is false becomes an exception that carries the
		// server's msg.
		if (!json.optBoolean("status"))
			throw new Exception(json.optString("msg"));
		ArrayList<CallLog> list = new ArrayList<CallLog>();
		// getJSONArray throws when records is absent, so an empty page must still arrive as an
		// empty array.
		JSONArray records = json.getJSONArray("records");
		for (int i = 0; i < records.length(); i++) {
			JSONObject record = records.getJSONObject(i);
			CallLog cl = new CallLog();
			cl.setId(record.getLong("id"));
			cl.setCalled(record.getString("called"));
			cl.setTimeLong(record.getInt("time_long"));
			cl.setCallTime(Function.GetDataBaseDataTime(record.getString("call_time")));
			// The totals are read from the top-level reply, not from the record, so every CallLog
			// in a page carries the same month totals. A missing total_size or total_time throws
			// JSONException.
			cl.setTotalSize(json.getInt("total_size"));
			cl.setTotalTime(json.getInt("total_time"));
			list.add(cl);
		}
		return list;
	}

	/**
	 * 比since新的系统消息（since为null时取全部），type为消息类型
	 */
	public static List<SystemMessage> getSystemMessage(int type, Date since) throws Exception {
		// A null since is sent as an empty value. A reply without a messages array throws
		// JSONException to the caller.
		JSONObject json = request("system_message", "type", String.valueOf(type), "since",
				since == null ? "" : Function.GetDataBaseDateTime(since));
		List<SystemMessage> list = new ArrayList<SystemMessage>();
		JSONArray messages = json.getJSONArray("messages");
		for (int i = 0; i < messages.length(); i++) {
			JSONObject item = messages.getJSONObject(i);
			SystemMessage sm = new SystemMessage();
			sm.setMessage(item.getString("message"));
			// A message that has no type of its own takes the requested type.
			sm.setMessageType(item.optInt("type", type));
			sm.setImgPath(item.optString("img_path"));
			sm.setCreateTime(Function.GetDataBaseDataTime(item.getString("create_time")));
			list.add(sm);
		}
		return list;
	}

	/**
	 * 下载新版本安装包到存储卡，进度通过act.CallBackListenerEventPtr返回：2进度（sender标题，EventAges内容），
	 * 1完成，0出错（sender为提示）。完成后交给系统安装程序。
	 */
	public static void getDataSource(String url, ActivityBase act, EventArges pe) {
		String title = Function.GetResourcesString(R.string.down_load_title);
		// The file name is always the same, so each download overwrites the previous package.
		File file = new File(Environment.getExternalStorageDirectory(), "update.apk");
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			// A reply other than 200 goes to the IOException branch, so the caller gets the error
			// event (0) and no installer is started.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + conn.getResponseCode());
			// getContentLength gives -1 when the server sends no length; the percent then stays at
			// 0.
			int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[4096];
				int count;
				int done = 0;
				int percent = -1;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
					done += count;
					// The percent is an integer: 150000 of 600000 bytes gives 25. An event is sent
					// only when the whole percent changes, so a known length gives at most 101
					// progress events and an unknown length gives a single 0% event.
					int now = total > 0 ? done * 100 / total : 0;
					if (now != percent) {
						percent = now;
						EventArges ea = new EventArges(title,
								Function.GetResourcesString(R.string.down_load_title_body1) + percent + "%");
						ea.setOtherEventAges(2);
						act.CallBackListenerEventPtr(pe, ea);
					}
				}
			} finally {
				// Both streams are closed before completion is reported, so the file is complete
				// on disk when the installer opens it.
				out.close();
				in.close();
			}
			// Completion (1) is reported before the installer starts.
			EventArges ea = new EventArges();
			ea.setOtherEventAges(1);
			act.CallBackListenerEventPtr(pe, ea);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			act.startActivity(intent);
		} catch (IOException e) {
			EventArges ea = new EventArges();
			ea.setSender(Function.GetResourcesString(R.string.down_load_title_error));
			ea.setOtherEventAges(0);
			act.CallBackListenerEventPtr(pe, ea);
		} finally {
			// Runs on every path, including the error path.
			if (conn != null)
				conn.disconnect();
		}
	}

	/**
	 * 请求服务器并把回复填入CallBackInfo；服务器无法访问时Status为false、ErrorCode为"0"
	 */
	private static CallBackInfo call(String action, String... params) {
		// Starts from the defaults, so a reply that lacks fields still gives an object with no
		// null strings.
		CallBackInfo info = new CallBackInfo();
		try {
			JSONObject json = request(action, params);
			info.Status = json.optBoolean("status");
			info.ErrorCode = json.optString("code");
			info.ErrorMsg = json.optString("msg");
			info.Reg_phone = json.optString("reg_phone");
			info.balance = json.optString("balance");
			info.expiryDate = json.optString("expiry_date");
			info.expiryMinAll = json.optString("expiry_min_all");
			info.payType = json.optString("pay_type");
			info.Version_Code = json.optString("version_code");
			info.Version_Desc = json.optString("version_desc");
			info.Version_Url = json.optString("version_url");
			// optJSONArray gives null when the array is absent, and the loop's null test covers
			// that case.
			JSONArray ads = json.optJSONArray("advertisements");
			for (int i = 0; ads != null && i < ads.length(); i++) {
				CallBackInfo.Advertisement adv = new CallBackInfo.Advertisement();
				adv.advUrl = ads.getJSONObject(i).optString("url");
				adv.advertisement = ads.getJSONObject(i).optString("text");
				info.advertisements.add(adv);
			}
		} catch (Exception e) {
			info.Status = false;
			info.ErrorCode = "0";
			info.ErrorMsg = Function.GetResourcesString(R.string.webservice_request_fail);
		}
		return info;
	}

	private static JSONObject request(String action, String... params) throws IOException, JSONException {
		// Read from resources once per process, unless it was already set beforehand, as the tests
		// do.
		if (ServerUrl == null)
			ServerUrl = Function.GetResourcesString(R.string.webservice_url);
		// The action is appended straight after ServerUrl with no separator, so ServerUrl must
		// already end in the separator the server paths need. ThisPhoneNumber is "" before
		// registration, which gives an empty phone value.
		StringBuilder url = new StringBuilder(ServerUrl).append(action).append("?phone=")
				.append(URLEncoder.encode(Setting.ThisPhoneNumber, "UTF-8"));
		// params holds name/value pairs. Names are sent as they are, while values are URL-encoded,
		// with null sent as "". A trailing name without a value is dropped: ("a", "1", "b") gives
		// &a=1.
		for (int i = 0; i + 1 < params.length; i += 2) {
			url.append("&").append(params[i]).append("=")
					.append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			// getInputStream throws IOException for HTTP error statuses, so an error page never
			// reaches the JSON parser.
			InputStream in = conn.getInputStream();
			try {
				return new JSONObject(Function.GetFileDataString(in));
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
