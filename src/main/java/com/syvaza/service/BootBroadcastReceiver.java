/*
 * Tracks calls from system broadcasts to meter outgoing call minutes per month. A new outgoing
 * call stores the dialled number through DB_CallTimerSet. A later idle phone state, if a dial is
 * pending, reads that call's duration from the system call log and adds it in whole minutes to the
 * month's total in DB_CallTimer. It then opens CallTimerRemainder when DB_CallTimer.isTimeOut
 * reports that month, and clears the stored number.
 */
package com.syvaza.service;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.syvaza.Activity.CallTimerRemainder;
import com.syvaza.DAL.DB_CallTimer;
import com.syvaza.DAL.DB_CallTimerSet;
import com.syvaza.util.ContactStatic;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 拨打电话的广播
 */
public class BootBroadcastReceiver extends BroadcastReceiver {
	private final static String TAG = "xiaChat";
	/**
	 * Static, so there is one value per process. It is set true on an outgoing number or a ringing
	 * incoming call.
	 */
	public static boolean isCall = false;
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.i(TAG, "[Broadcast]" + action);
		// 外拨
		if (action.equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
			String outPhoneNumber = intent
					.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
			Log.i(TAG, "[Broadcast]ACTION_NEW_OUTGOING_CALL:" + outPhoneNumber);
			DB_CallTimerSet.saveDailNumber(outPhoneNumber);
			ContactStatic.updateCallLogList(new Date(),outPhoneNumber);
			isCall = true;
		} else if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
			// 开机完成时不做处理
		} else if (action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
			Log.i(TAG, "[Broadcast]PHONE_STATE");
			doReceivePhone(context, intent);
		}
	}
	

	public void doReceivePhone(Context context, Intent intent) {
		String phoneNumber = intent
				.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The state is read from TelephonyManager rather than from the intent extras, so it
		// reflects the call state at the moment this runs.
		int state = telephonyManager.getCallState();
		switch (state) {
		case TelephonyManager.CALL_STATE_RINGING:
			/**
			 * 来电
			 */
			Log.i(TAG, "[Broadcast]等待接电话=" + phoneNumber);
			ContactStatic.updateCallLogList(new Date(),phoneNumber);
			isCall = true;
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			/**
			 * 来电接通 或者 去电，去电接通
			 */
			Log.i(TAG, "[Broadcast]通话中=" + phoneNumber);
			break;
		case TelephonyManager.CALL_STATE_IDLE:
			/**
			 * 挂机
			 */
			Log.i(TAG, "[Broadcast]电话挂断=" + phoneNumber);
			DB_CallTimerSet callTimerSet = DB_CallTimerSet.getCallTimerSet();
			System.out.println(callTimerSet.getDailTime());
			if(callTimerSet.isDailing()){
				ContentResolver mResolver = context.getContentResolver();
				try {
					// Pauses one second before reading the call log, which gives the just-ended
					// call's row time to appear.
					Thread.sleep(1000);
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
				}
				// Selects outgoing calls to the stored number dated at or after the dial time,
				// newest first. The first row is therefore the latest such call.
				Cursor cursor = mResolver.query(
						CallLog.Calls.CONTENT_URI, 
						new String[]{ CallLog.Calls.DURATION,CallLog.Calls.DATE },
						CallLog.Calls.DATE+">="+callTimerSet.getDailTime()+" and "+CallLog.Calls.NUMBER+"=? and "+CallLog.Calls.TYPE+"=?", 
						new String[]{callTimerSet.getDailNumber(),Integer.toString(CallLog.Calls.OUTGOING_TYPE)}, 
						CallLog.Calls.DATE+" desc");
				System.out.println(cursor.getCount());
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM"); 
				// The month key comes from the dial time, not the hang-up time, so a call that
				// crosses into a new month counts in the month it was dialled.
				String ym = sdf.format(new Date(callTimerSet.getDailTime()));
				if (cursor.getCount()>0 && cursor.moveToFirst()) { 
					long timer = cursor.getLong(0);
					if(timer>0){
						// Rounds seconds up to whole minutes. 61 s gives (61+59.9999)/60 ≈ 2.0166,
						// truncated to 2; 60 s gives about 1.99999, truncated to 1.
						DB_CallTimer.updateCallTimer((int)((timer+59.9999)/60), ym);
					}
				}
				cursor.close();
				if(DB_CallTimer.isTimeOut(ym)){
					/**
					 * 启动提醒窗口
					 */
					Intent mIntent=new Intent();
					mIntent.setClass(context, CallTimerRemainder.class);
					// A receiver context has no activity task, so starting an activity from it
					// needs FLAG_ACTIVITY_NEW_TASK.
					mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(mIntent);
				}
				// Clears the stored dialled number once the minutes are counted.
				DB_CallTimerSet.saveDailNumber("");
			}
			break;
		default:
			break;
		}
	}
}
