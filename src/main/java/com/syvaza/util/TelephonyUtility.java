/*
 * Keeps one instance per application context, and that instance owns an overlay inflated from
 * view_answer. startTelStatusListener registers a call-state listener with three steps. When the
 * ringing number is contained in the service number string, the overlay is added to the window.
 * The first off-hook records the start time. Idle stores the elapsed seconds for callId, clears
 * the shared name and picture, and removes the overlay. callName, callPic and callId are static so
 * the dialing code can fill them before the call-back rings.
 */
package com.syvaza.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvaza.DAL.DB_Call;
import com.syvaza.R;

import java.util.Date;

/**
 * 电话工具：拨打电话，监听电话状态。服务号码回呼时在来电界面上显示呼叫界面（参与人名单），挂机时保存本次通话时长。
 */
public class TelephonyUtility {
	// 服务回呼的号码，含在其中的号码不进入联系人和通话记录列表
	public static String calling = Function.GetResourcesString(R.string.service_telephone);
	// 呼叫界面上的参与人名单和头像，CallUtility在发起呼叫时填写
	public static TextView callName;
	public static ImageView callPic;
	/**
	 * Set back to true whenever a new overlay is inflated.
	 */
	public static boolean initPic = true;
	// 正在发起的呼叫记录ID
	public static String callId = null;

	private static TelephonyUtility instance = null;
	private Context context;
	private View callingView;
	private TextView callNumber;
	private TextView callTimer;
	private boolean isShowing = false;
	/**
	 * The elapsedRealtime of the first off-hook while the overlay shows; 0 means not answered yet.
	 */
	private long offHookTime = 0;

	static {
		// Builds the instance when the class loads, so Setting.MainApplication must be set before
		// any code touches this class.
		getInstance(Setting.MainApplication);
	}

	public static TelephonyUtility getInstance(Context activity) {
		Context appContext = activity.getApplicationContext();
		// A new instance with new views is built only when the application context changes. The
		// static callName and callPic then point at the new overlay's views.
		if (instance == null || instance.context != appContext) {
			instance = new TelephonyUtility();
			instance.context = appContext;
			instance.callingView = LayoutInflater.from(appContext).inflate(R.layout.view_answer, null);
			callName = (TextView) instance.callingView.findViewById(R.id.calling_name);
			callPic = (ImageView) instance.callingView.findViewById(R.id.calling_pic);
			instance.callNumber = (TextView) instance.callingView.findViewById(R.id.calling_number);
			instance.callTimer = (TextView) instance.callingView.findViewById(R.id.calling_timer);
			initPic = true;
		}
		return instance;
	}

	/**
	 * Called on the UI thread: the listener reports on its Looper.
	 */
	public void startTelStatusListener() {
		// Each call registers one more listener on the TelephonyManager.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		tm.listen(new CallStateListener(), PhoneStateListener.LISTEN_CALL_STATE);
	}

	public void callOut(String number) {
		// ACTION_CALL dials at once and needs the call permission. FLAG_ACTIVITY_NEW_TASK is
		// needed because the context is the application context, not an activity.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private class CallStateListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
				// 服务号码回呼时显示呼叫界面
				if (!isShowing && incomingNumber != null && incomingNumber.length() > 0
						&& calling.indexOf(incomingNumber) >= 0) {
					callNumber.setText(incomingNumber);
					callTimer.setText("");
					showCallingView();
				}
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				// Only the first off-hook for a shown overlay starts the timer.
				if (isShowing && offHookTime == 0) {
					offHookTime = SystemClock.elapsedRealtime();
					callTimer.setText(Function.GetCallTimeFormat(new Date()));
				}
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				if (isShowing) {
					// Example: off-hook at 10000 ms and idle at 75500 ms give 65 seconds, because
					// integer division drops the 500 ms. A call that was never answered stores 0
					// seconds.
					long seconds = offHookTime > 0 ? (SystemClock.elapsedRealtime() - offHookTime) / 1000 : 0;
					if (callId != null)
						DB_Call.updateDuration(callId, seconds);
					// 本次回呼已处理，忘掉这次呼叫
					callId = null;
					// Clearing the name and picture lets a later call-back that the app did not
					// set up show an empty overlay.
					callName.setText("");
					callPic.setImageResource(R.drawable.picture_unknown);
					offHookTime = 0;
					hideCallingView();
				}
				break;
			}
		}
	}

	private void showCallingView() {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// TYPE_APPLICATION_OVERLAY is used from API 26 and TYPE_PHONE before it; both need the
		// permission to draw over other apps. FLAG_NOT_FOCUSABLE leaves keys and focus to the
		// incoming-call screen.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
				Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
						: WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		// WindowManager rejects a view that is already added, which is why ringing checks
		// isShowing first.
		wm.addView(callingView, params);
		isShowing = true;
	}

	private void hideCallingView() {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.removeView(callingView);
		isShowing = false;
	}
}
