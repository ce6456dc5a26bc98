/*
 * Fetches advertisement content from the web service on a worker thread and hands a successful
 * result to a registered callback on the UI thread. The single listener first runs with
 * CallBackEvent false to make the request. It then posts code 11 with the result, or 10 on
 * failure, through the event's UI delegate. The UI pass shows dialogs only when alerts are on.
 */
package com.syvaza.util;

import com.syvaza.Activity.ActivityBase;
import com.syvaza.NetWork.WebServerInterface;
import com.syvaza.R;

/**
 * 广告接收器
 */
public class Advertisement {
	private static Advertisement instance = null;
	private static ActivityBase activityBase = null;
	private static boolean ifAlertError = true;
	MyEventListener CallBack = null;
	protected DelegateAgent delegate = null;
	
	/**
	 * Created once and reused by every start call on the singleton.
	 */
	public DelegateAgent getDelegateAgent() {
		if (delegate == null)
			delegate = new DelegateAgent();
		return delegate;
	}
	
	public void SetCallBackListener(MyEventListener event) {
		// Kept on the singleton across getInstance calls, so it stays set until replaced. With a
		// null callback, a successful result is dropped after the dialog closes.
		CallBack = event;
	}
	
	/**
	 * 单例模式
	 */
	public static Advertisement getInstance(ActivityBase activity,boolean ifAlertErrorIn) {
		if (instance == null) {
			instance = new Advertisement();
		}
		// Each call replaces the static activity and alert flag used by all later dialogs.
		activityBase = activity;
		ifAlertError = ifAlertErrorIn;
		return instance;
	}

	// 获取广告
	public void start() {
		if(ifAlertError){
			// 显示进度条
			activityBase.ShowProgressDialog(false,
					Function.GetResourcesString(R.string.advertisement_quert_title),
					Function.GetResourcesString(R.string.advertisement_quert_msg));
		}
		// 获取广告
		getDelegateAgent().SetMethodListener_Logic_Thread(getContent);
		getDelegateAgent().SetMethodListener_UI_Thread(getContent);
		getDelegateAgent().executeEvent_Logic_Thread();
	}

	private MyEventListener getContent = new MyEventListener() {
		@Override
		public void EventActivated(EventArges pe) {
			// 获取广告及其返回结果
			if (pe != null && !pe.CallBackEvent) {
				WebServerInterface.CallBackInfo CallInfo = WebServerInterface.getAdvertisement();
				// 判断网络请求是否成功
				if (CallInfo.Status) {
					EventArges ea = new EventArges();
					ea.setSender(CallInfo);
					ea.setOtherEventAges(11);
					pe.getUI_DelegateAgent().SetMethod_UI_EventArges(ea);
					pe.getUI_DelegateAgent().executeEvent_UI_Thread();
					return;
				} else {
					EventArges ea = new EventArges();
					ea.setOtherEventAges(10);
					pe.getUI_DelegateAgent().SetMethod_UI_EventArges(ea);
					pe.getUI_DelegateAgent().executeEvent_UI_Thread();
					return;
				}
			}else{
				int Model = (Integer) pe.getOtherEventAges();
				switch (Model) {
				case 10:
					if(ifAlertError){
						// 提示网络请求失败
						activityBase.ShowProgressDialog(true, null, null);
						activityBase.ShowDialog(Function.GetResourcesString(R.string.webservice_request_fail));
					}
					break;
				case 11:
					if(ifAlertError){
						// 关闭进度条
						activityBase.ShowProgressDialog(true, null, null);
					}
					if(CallBack!=null){
						EventArges ea = new EventArges();
						// Only the server result is forwarded, as the sender of a fresh event.
						ea.setSender(pe.getSender());
						CallBack.EventActivated(ea);
					}
					break;
				}
			}
		}
	};
}
