/*
 * Runs a balance query against the web service on a worker thread and hands the result to an
 * optional callback on the UI thread. getInstance returns one shared instance and rebinds it to
 * the given activity and alert flag, so set the callback and then call query. One listener serves
 * both threads: the worker branch posts mode 12 with the result or mode 10 with null. The UI
 * branch closes the progress dialog and shows a message when alerts are on, then passes the sender
 * to the callback.
 */
package com.syvaza.util;

import com.syvaza.Activity.ActivityBase;
import com.syvaza.NetWork.WebServerInterface;
import com.syvaza.R;

import java.util.Date;

/**
 * 话费余额查询类
 */
public class ChargesBalanceQuery {
	private static ChargesBalanceQuery instance = null;
	private static ActivityBase activityBase = null;
	private Date startDate;
	private Date endDate;

	/**
	 * Static, so each getInstance call overrides it for every holder of the instance; false
	 * suppresses both the progress dialog and the error dialogs.
	 */
	private static boolean ifAlertError = true;
	
	public void setDate(Date startDate,Date endDate){
		this.startDate = startDate;
		this.endDate = endDate;
	}

	// 查询单例实现
	public static ChargesBalanceQuery getInstance(ActivityBase activity, boolean ifAlertErrorIn) {
		if (instance == null) {
			instance = new ChargesBalanceQuery();
		}
		activityBase = activity;
		ifAlertError = ifAlertErrorIn;
		return instance;
	}

	MyEventListener CallBack = null;

	public void SetCallBackListener(MyEventListener event) {
		CallBack = event;
	}

	public void query() {
		if (ifAlertError) {
			activityBase.ShowProgressDialog(false, Function.GetResourcesString(R.string.fee_query_title),
					Function.GetResourcesString(R.string.fee_query_msg));
		}
		activityBase.getDelegateAgent().SetMethodListener_Logic_Thread(queryChargesBalance);
		activityBase.getDelegateAgent().SetMethodListener_UI_Thread(queryChargesBalance);
		activityBase.getDelegateAgent().executeEvent_Logic_Thread();
	}

	private MyEventListener queryChargesBalance = new MyEventListener() {
		// 余额查询事件
		@Override
		public void EventActivated(EventArges pe) {
			if (pe == null || pe.CallBackEvent) {
				// Mode 11 is handled as a storage message, but the worker branch below posts only
				// 10 and 12.
				int Model = (Integer) pe.getOtherEventAges();
				switch (Model) {
				case 10:
					if (ifAlertError) {
						activityBase.ShowProgressDialog(true, null, null);
						activityBase.ShowDialog(Function.GetResourcesString(R.string.webservice_request_fail));
					}
					break;
				case 11:
					if (ifAlertError) {
						activityBase.ShowProgressDialog(true, null, null);
						activityBase.ShowDialog(Function.GetResourcesString(R.string.down_load_nont_update_sd));
					}
					break;
				case 12:
					if (ifAlertError) {
						activityBase.ShowProgressDialog(true, null, null);
					}
					break;
				default:
					// do nothing
					break;
				}
				// The callback gets a fresh argument object whose sender is the CallBackInfo on
				// success and null on failure, whatever the alert setting.
				if (CallBack != null) {
					EventArges ea = new EventArges();
					ea.setSender(pe.getSender());
					CallBack.EventActivated(ea);
				}

			} else {
				WebServerInterface.CallBackInfo info = WebServerInterface.queryBalance();
				if (info.Status) {
					EventArges ea = new EventArges();
					ea.setSender(info);
					ea.setOtherEventAges(12);
					activityBase.CallBackListenerEventPtr(pe, ea);
				} else {
					EventArges ea = new EventArges();
					ea.setSender(null);
					ea.setOtherEventAges(10);
					activityBase.CallBackListenerEventPtr(pe, ea);
				}
			}
		}
	};
}
