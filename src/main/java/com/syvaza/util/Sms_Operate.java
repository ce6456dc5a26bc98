/*
 * Sends the app's SMS through the default SmsManager and reads the call state and the IMSI from
 * the TelephonyManager of Setting.MainApplication. Every send goes through sendMsg, which reports
 * a thrown exception as false. A true result only means the message was handed to the system, not
 * that it was delivered.
 */
package com.syvaza.util;

import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.syvaza.DAL.DB_Setting;
import com.syvaza.R;

import java.util.UUID;

/**
 * 短信与电话状态操作，可以在后台线程中调用
 */
public class Sms_Operate {

	/**
	 * 通过短信向服务号码提交呼叫名单。prefix为""（立即呼叫）或"YY时间@"（预约呼叫），号码以逗号分隔，空位跳过。
	 */
	public static boolean SendCallSms(String[] phones, String prefix) {
		// Example: prefix "" and {"139", "", "138"} give "139,138". A null prefix counts as "".
		StringBuilder text = new StringBuilder(prefix == null ? "" : prefix);
		boolean first = true;
		for (String phone : phones) {
			if (phone == null || phone.equals(""))
				continue;
			if (!first)
				text.append(",");
			text.append(phone);
			first = false;
		}
		// When no slot holds a number, nothing is sent and the result is false.
		if (first)
			return false;
		return sendMsg(Function.GetResourcesString(R.string.service_smsphone), text.toString());
	}

	/**
	 * 向每个号码发送推荐短信，全部发出才返回true
	 */
	public static boolean SendRecommendSms(String[] phones) {
		String text = Function.GetResourcesString(R.string.recommend_message_to_contact);
		// An empty array starts as false and so counts as failure. sendMsg is evaluated before &&
		// result, so sending goes on to every number even after one fails.
		boolean result = phones.length > 0;
		for (String phone : phones) {
			result = sendMsg(phone, text) && result;
		}
		return result;
	}

	/**
	 * 向每个非空号码发送通知内容
	 */
	public static void SendRecommend2Contact(String[] phones, String text) {
		for (String phone : phones) {
			if (phone != null && !phone.equals(""))
				sendMsg(phone, text);
		}
	}

	/**
	 * 生成新的注册GUID并保存，再把它用短信发给服务号码
	 */
	public static boolean SendRegisterSms() {
		// The GUID is saved before the SMS goes out, so it stays in the database even when the
		// send returns false.
		Setting.VerifyGuid = UUID.randomUUID().toString();
		DB_Setting.SaveSetting_VerifyGuid();
		return sendMsg(Function.GetResourcesString(R.string.service_smsphone), "REG:" + Setting.VerifyGuid);
	}

	public static boolean sendMsg(String phone, String text) {
		try {
			SmsManager.getDefault().sendTextMessage(phone, null, text, null, null);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 是否正在通话
	 */
	public static boolean CheckPhoneOnCall() {
		try {
			// Both ringing and off-hook count as on a call. A denied permission reads as not on a
			// call.
			return getTelephonyManager().getCallState() != TelephonyManager.CALL_STATE_IDLE;
		} catch (SecurityException e) {
			return false;
		}
	}

	/**
	 * SIM卡的IMSI，系统不允许读取时返回""
	 */
	public static String GetGsmImsi() {
		try {
			// getSubscriberId can return null when no SIM is available; only a SecurityException
			// becomes "".
			return getTelephonyManager().getSubscriberId();
		} catch (SecurityException e) {
			return "";
		}
	}

	private static TelephonyManager getTelephonyManager() {
		return (TelephonyManager) Setting.MainApplication.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
