/*
 * Checks a web service for a newer app version and, after the user confirms, downloads it, with
 * optional progress and error dialogs on the given activity. DownLoadAPK runs twice through
 * DelegateAgent. First it runs on a worker thread with CallBackEvent false to query the server and
 * compare versions; then it runs on the UI pass with a numeric result code. A newer version is
 * kept in DownLoadCallInfo, and on confirmation the download listener reads its URL from there.
 */
package com.syvaza.util;

import com.syvaza.Activity.ActivityBase;
import com.syvaza.Control.MyDialogs;
import com.syvaza.DAL.DB_Setting;
import com.syvaza.NetWork.WebServerInterface;
import com.syvaza.R;

import java.util.Date;

/**
 * 程序升级
 */
public class APKUpgrade {
	private static APKUpgrade instance = null;
	private static ActivityBase activityBase = null;
	private static boolean ifAlertError = true;
	
	/**
	 * 单例模式
	 */
	public static APKUpgrade getInstance(ActivityBase activity,boolean ifAlertErrorIn) {
		if (instance == null) {
			instance = new APKUpgrade();
		}
		activityBase = activity;
		ifAlertError = ifAlertErrorIn;
		return instance;
	}
	
	public void checkUpgrade(){
		if(Setting.UPDATE_INTERVAL>0){
			// Runs only when the interval is positive and either no check was recorded or the last
			// check plus the interval in days is not after now. With an interval of 7, a check six
			// days ago does nothing.
			if(Setting.UPDATE_TIME==null || 
					Function.addDays(Setting.UPDATE_TIME,Setting.UPDATE_INTERVAL).compareTo(new Date()) <=0){
				startUpgrade();
				// The check time is saved as soon as the upgrade starts, whether or not the server
				// call later succeeds.
				Setting.UPDATE_TIME = new Date();
				DB_Setting.SaveSetting_model_upgrade_time();
			}
		}
	}

	// 执行下载安装程序
	public void startUpgrade() {
		if(ifAlertError){
			// 显示进度条
			activityBase.ShowProgressDialog(false,
					Function.GetResourcesString(R.string.upgrade_title),
					Function.GetResourcesString(R.string.upgrade_msg));
		}
		// 检查更新
		DelegateAgent da = new DelegateAgent();
		da.SetMethodListener_Logic_Thread(DownLoadAPK);
		da.SetMethodListener_UI_Thread(DownLoadAPK);
		da.executeEvent_Logic_Thread();
	}

	private MyEventListener DownLoadAPK = new MyEventListener() {
		@Override
		public void EventActivated(EventArges pe) {
			// 检查更新的返回结果
			if (pe != null && !pe.CallBackEvent) {
				// 校验SD卡是否存在
				if(Setting.CheckSdCardExists()){
					WebServerInterface.CallBackInfo CallInfo = WebServerInterface.CheckVersion();
					// 判断网络请求是否成功
					if (CallInfo.Status) {
						boolean isDownloadNewApp = false;
						String versionName = Setting.GetVersion();
						try{
							// Versions compare part by part as numbers: "1.10" is newer than "1.9",
							// and a missing part counts as 0.
							String[] thisVer = versionName.split("\\.");
							String[] NetVer = CallInfo.Version_Code.split("\\.");
							// For 2 against 2.0.1, the parts 2 and 0 match, then 0 against 1 marks
							// the server version as newer. For 2.0 against 2, the loop finishes
							// with every part equal.
							for (int i = 0; i < Math.max(thisVer.length, NetVer.length); i++) {
								int thisPart = i < thisVer.length ? Integer.parseInt(thisVer[i]) : 0;
								int netPart = i < NetVer.length ? Integer.parseInt(NetVer[i]) : 0;
								if (thisPart != netPart) {
									isDownloadNewApp = thisPart < netPart;
									break;
								}
							}
						}catch (Exception e) {
							// If any part is not an integer, the versions fall back to a string
							// comparison. Any difference, older or newer, then triggers a
							// download.
							if(versionName.equals(CallInfo.Version_Code)==false){
								isDownloadNewApp = true;
							}
						}
						if (!isDownloadNewApp) {
							EventArges ea = new EventArges();
							// Result codes for the UI pass are 10 for up to date, 16 for a newer
							// version with the server info as sender, 12 for a failed request and
							// 11 for no SD card.
							ea.setOtherEventAges(10);
							activityBase.CallBackListenerEventPtr(pe, ea);
							return;
						} else {
							EventArges ea = new EventArges();
							ea.setSender(CallInfo);
							ea.setOtherEventAges(16);
							activityBase.CallBackListenerEventPtr(pe, ea);
							return;
						}
					} else {
						EventArges ea = new EventArges();
						ea.setOtherEventAges(12);
						activityBase.CallBackListenerEventPtr(pe, ea);
						return;
					}
				}else{
					EventArges ea = new EventArges();
					ea.setOtherEventAges(11);
					activityBase.CallBackListenerEventPtr(pe, ea);
					return;
				}
			}else{
				// On the UI pass, codes 10, 11 and 12 close the progress dialog and show a message
				// only when alerts are on. Code 16 always asks for confirmation.
				int Model = (Integer) pe.getOtherEventAges();
				switch (Model) {
				case 10:
					if(ifAlertError){
						// 提示没有查到升级
						activityBase.ShowProgressDialog(true, null, null);
						activityBase.ShowDialog(Function.GetResourcesString(R.string.down_load_nont_update));
					}
					break;
				case 11:
					if(ifAlertError){
						// 提示SD卡不存在
						activityBase.ShowProgressDialog(true, null, null);
						activityBase.ShowDialog(Function.GetResourcesString(R.string.down_load_nont_update_sd));
					}
					break;
				case 12:
					if(ifAlertError){
						// 提示网络请求失败
						activityBase.ShowProgressDialog(true, null, null);
						activityBase.ShowDialog(Function.GetResourcesString(R.string.webservice_request_fail));
					}
					break;
				case 16:
					if(ifAlertError){
						// 关闭进度条
						activityBase.ShowProgressDialog(true, null, null);
					}
					// 显示提示确认对话框
					DownLoadCallInfo = (WebServerInterface.CallBackInfo) pe.getSender();
					activityBase.ShowPickDialog(
							Function.GetResourcesString(R.string.upgrade_new_version_found),
							Function.GetResourcesString(R.string.upgrade_new_version_describ)+"\n"+DownLoadCallInfo.Version_Desc,
							0,DownLoadAPKSure,MyDialogs.DialogType.ok_cancel);
					break;
				}
			}
		}
	};
	private WebServerInterface.CallBackInfo DownLoadCallInfo = null;
	
	private MyEventListener DownLoadAPKSure = new MyEventListener() {
		//下载文件的确认
		@Override
		public void EventActivated(EventArges eventObject) {
			MyDialogs.DialogPick dp = MyDialogs.DialogPick.valueOfObject(eventObject.getEventAges());
			if(MyDialogs.DialogPick.ok.equals(dp)){
				//显示进度条
				activityBase.ShowProgressDialog(false, 
						Function.GetResourcesString(R.string.down_load_title),
						Function.GetResourcesString(R.string.down_load_title_body1));
				// The download reuses the activity's own DelegateAgent rather than a new one.
				activityBase.getDelegateAgent().SetMethodListener_Logic_Thread(DownLoadAPKDownload);
				activityBase.getDelegateAgent().SetMethodListener_UI_Thread(DownLoadAPKDownload);
				activityBase.getDelegateAgent().executeEvent_Logic_Thread();
			}
		}
	};
	
	private MyEventListener DownLoadAPKDownload = new MyEventListener() {
		@Override
		public void EventActivated(EventArges pe) {
			// 校验是否是这个回调函数在调用
			if (pe != null && !pe.CallBackEvent) {
				// Worker pass fetches from the stored version URL, passing the activity and this
				// event along.
				WebServerInterface.getDataSource(
						DownLoadCallInfo.Version_Url,activityBase,pe);
			}else{
				// Unlike the upgrade check, these UI updates ignore the alert flag and always
				// show.
				int Model = (Integer) pe.getOtherEventAges();
				switch (Model) {
				case 0:
					activityBase.ShowProgressDialog(true, null, null);
					activityBase.ShowDialog((String)pe.getSender());
					break;
				case 1:
					activityBase.ShowProgressDialog(true, null, null);
					break;
				case 2:
					// 修改进度条
					activityBase.ShowProgressDialog(false,
							(String) pe.getSender(), (String) pe.getEventAges());
					break;
				}
				
			}
		}
	};
}
