/*
 * Starts a group call to up to seven chosen contacts, either by uploading the number list to a web
 * service or by sending SMS, and shows its progress and outcome on screen. Each getInstance call
 * replaces the static selection. callout then checks the selection's size, and InputListener runs
 * a permission check before handing CreateCallEvent to the activity's delegate agent.
 * CreateCallEvent runs first on a worker thread, where it stores the call and its contact rows,
 * fills the seven-slot PhoneList and sends. Each result it posts through CallBackListenerEventPtr
 * comes back to the same listener with CallBackEvent set, and a numeric mode then selects progress
 * text, an error dialog or the result. A network failure with error code "0" offers SMS_Listener
 * as a fallback, which reuses the same PhoneList and call record.
 */
package com.syvaza.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syvaza.Activity.ActivityBase;
import com.syvaza.Adapter.MyListViewInfo;
import com.syvaza.Control.MyDialogs;
import com.syvaza.DAL.DB_Call;
import com.syvaza.DAL.DB_CallContacts;
import com.syvaza.NetWork.WebServerInterface;
import com.syvaza.R;
import com.syvaza.main;
import com.syvaza.phone.ContactsQuery;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 *呼叫工具类
 *包括网络呼叫和短信呼叫
 */
public class CallUtility {
	
	static Logger log = Logger.getLogger(CallUtility.class);
	
	/**
	 * Created lazily by getDelegateAgent; the call flow itself dispatches through the activity's
	 * own delegate agent instead.
	 */
	protected DelegateAgent delegate = null;
	public DelegateAgent getDelegateAgent(){
		if(delegate == null){
			delegate = new DelegateAgent();
		}
		return delegate;
	}

	
	/**
	 * instance and activityBase are static, so a later getInstance call from another activity
	 * sends every dialog and callback of the shared instance to that activity.
	 */
	private static CallUtility instance = null;
	private static ActivityBase activityBase = null;
	
	/**
	 * Shared by all callers; each getInstance overload clears it first, so it holds only the
	 * contacts from the most recent call.
	 */
	private static List<MyListViewInfo> calloutContactList = new ArrayList<MyListViewInfo>();

	//被呼叫的电话号码，最多7个，空位为""
	private static String[] PhoneList = null;
	
	//呼叫控件单例实现
	public static CallUtility getInstance(ActivityBase activity,MyListViewInfo contactIn){
		if(instance == null){
			instance = new CallUtility();
		}
		activityBase = activity;
		
		calloutContactList.clear();
		calloutContactList.add(contactIn);
		
		return instance;
	}
	
	public static CallUtility getInstance(ActivityBase activity, List<MyListViewInfo> contactIn) {
		if (instance == null) {
			instance = new CallUtility();
		}
		activityBase = activity;

		calloutContactList.clear();
		// A null list leaves the selection empty, so callout then shows the please-select message.
		if (contactIn != null) {
			calloutContactList.addAll(contactIn);
		}

		return instance;
	}
	
	//呼叫函数
	public void callout() {
		try {
			if (calloutContactList != null && calloutContactList.size() > 0) {
				// More than 7 contacts is always refused, and in CreateModel 0 more than 5 is
				// refused too; e.g. 6 contacts pass only when CreateModel is not 0.
				if (calloutContactList.size() > 7) {
					activityBase.ShowDialog(Function.GetResourcesString(R.string.create_call_contacts_overflow_1) + 7
							+ Function.GetResourcesString(R.string.create_call_contacts_overflow_2));
				} else if (calloutContactList.size() > 5 && Setting.CreateModel == 0) {
					activityBase.ShowDialog(Function.GetResourcesString(R.string.create_call_contacts_overflow_3) + 5
							+ Function.GetResourcesString(R.string.create_call_contacts_overflow_4));
				} else {
					// 询问是否呼叫
					InputListener.EventActivated(new EventArges(0, MyDialogs.DialogPick.ok));
				}
			} else {
				activityBase.ShowDialog(Function.GetResourcesString(R.string.please_select_contact));
			}
		} catch (Exception e) {
			log.error("error:", e);
		}
	}

	//回调函数
	MyEventListener CallBack = null;
	
	//判断权限；权限不足，显示信息退出
	private boolean checkRegister() {
		// UserModel 2 is refused outright, and models 3 and 4 need a non-empty
		// Setting.ThisPhoneNumber; every other model passes, and each refusal shows its own
		// dialog.
		boolean ifGoodStep = true;
		// 检查是否可以操作
		if (Setting.UserModel == 2) {
			activityBase.ShowDialog(Function.GetResourcesString(R.string.create_call_no_regester));
			ifGoodStep = false;
		} else {
			if (Setting.UserModel == 4 || Setting.UserModel == 3) {
				if (Setting.ThisPhoneNumber.equals("")) {
					activityBase.ShowDialog(Function.GetResourcesString(R.string.create_call_no_check_phone));
					ifGoodStep = false;
				}
			}
		}
		return ifGoodStep;
	}
	
	//询问输入框，点击按钮时，呼叫CreateCallEvent进行通信 
	MyEventListener InputListener = new MyEventListener() {
		// 询问是否呼叫
		@Override
		public void EventActivated(EventArges eventObject) {
			try {
				if (checkRegister()) {
					//获得事件控制
					activityBase.getDelegateAgent().SetMethodListener_Logic_Thread(CreateCallEvent);
					activityBase.getDelegateAgent().SetMethodListener_UI_Thread(CreateCallEvent);
					activityBase.getDelegateAgent().executeEvent_Logic_Thread();
				}
			} catch (Exception e) {
				log.error("error:", e);
			}
		}

	};

	//发送短信
	MyEventListener SMS_Listener = new MyEventListener() {
		@Override
		public void EventActivated(EventArges pe) {
			// The UI branch reads the mode from OtherEventAges: 1 carries the Boolean SMS result,
			// 2 the progress title and body strings.
			if (pe == null || pe.CallBackEvent) {
				// 界面显示的控制
				int Model = (Integer) pe.getOtherEventAges();
				switch (Model) {
				case 1:
					// 后台线程返回的短信发送结果
					Boolean SendStatus = (Boolean) pe.getSender();
					if (SendStatus) {
						// 发布成功
						activityBase.ShowProgressDialog(true, null, null);// 此处可能存在延时问题
						activityBase.ClearDialog();
						// send_type 0 marks an SMS send for main; FLAG_ACTIVITY_CLEAR_TOP returns
						// to a running main instance by finishing the activities above it.
						Intent intent = new Intent(activityBase, main.class);
						intent.putExtra("submit", 1);
						intent.putExtra("send_type", 0);
						intent.putExtra("msg", Function.GetResourcesString(R.string.activity_base_please_wait));
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						activityBase.startActivity(intent);
					} else {
						activityBase.ShowDialog(Function.GetResourcesString(R.string.create_sms_error));
					}
					break;
				case 2:
					activityBase.ShowProgressDialog(false, (String) pe.getSender(), (String) pe.getEventAges());
					break;
				default:
					//do nothing
					break;
				}

			} else {
				// Worker branch, reached only after the user accepted the SMS fallback, so
				// PhoneList and call still hold what CreateCallEvent left there.
				EventArges ea = new EventArges();
				ea.setSender(Function.GetResourcesString(R.string.proess_public_contact_upload_title));
				ea.setEventAges(Function.GetResourcesString(R.string.proess_public_contact_upload_body1));
				ea.setOtherEventAges(2);
				if (PhoneList != null && PhoneList.length > 5 && Setting.CreateModel == 0) {
					activityBase.ShowDialog(Function.GetResourcesString(R.string.create_call_contacts_overflow_3) + 5
							+ Function.GetResourcesString(R.string.create_call_contacts_overflow_4));
					
					// Nothing is sent on this path, so the stored call record is deleted.
					DB_Call.DelCall(call.ID + "");
					call = null;
				} else {
					//发送定制内容
					String smsg = "";
					// On failure the call record is deleted, and on success the call log gets the
					// chosen contacts; either way mode 1 returns the Boolean to the UI branch.
					boolean SendStatus = Sms_Operate.SendCallSms(PhoneList, smsg);
					if (!SendStatus) {
						// 短信发送不成功
						DB_Call.DelCall(call.ID + "");
						call = null;
					} else {
						//更新联系人和电话 FirstString和SecondString
						ContactStatic.updateCallLogList(new Date(), calloutContactList);
					}
					ea.setSender(SendStatus);
					ea.setOtherEventAges(1);
					//发送信息
					activityBase.CallBackListenerEventPtr(pe, ea);
				}
			}
		}
	};

	/**
	 * Record of the call in progress; it is created on the worker thread and deleted again by
	 * whichever path finds the send failed or cancelled.
	 */
	DB_Call call = null;

	//生成呼叫并发起
	MyEventListener CreateCallEvent = new MyEventListener() {
		// 生成呼叫标签
		@Override
		public void EventActivated(EventArges pe) {
			try {
				// 后台线程中执行
				if (pe != null && !pe.CallBackEvent) {
					// Resetting both first keeps the previous call's numbers and record reference
					// from surviving a failure below.
					PhoneList = null;
					
					call = null;
					EventArges ea = new EventArges();
					ea.setSender(Function.GetResourcesString(R.string.proess_public_contact_upload_title));
					ea.setEventAges(Function.GetResourcesString(R.string.proess_public_contact_upload_body1));
					ea.setOtherEventAges(2);
					// Mode 2 makes the UI branch open the progress dialog with this title and
					// body.
					activityBase.CallBackListenerEventPtr(pe, ea);

					try {
						// A 10 ms pause; an interrupt is only printed and the call goes on.
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					long DataID = 0;
					//生成当前时间
					Date thisdt = new Date();
					//呼叫参数（时间，联系列表长度）
					call = DB_Call.CreateCall(thisdt, calloutContactList.size());
					//进行呼叫的ID
					if (call != null) {
						// DataID stays 0 when no record was created, which skips straight to the
						// create-error message below.
						DataID = call.ID;
					}
					//获得联系人列表，第一项为发起人
					List<DB_CallContacts> UploadContact = GetContactList(DataID);
					if (DataID > 0) {
						//DAL数据库类管理的数据类，此时为呼叫名单
						DB_CallContacts dc = new DB_CallContacts();
						//创建呼叫名单的联系人
						int CreateContactCount = dc.CreateCallContact(DataID, UploadContact);
						
						// Every row must be stored; e.g. 3 contacts give 4 rows including the
						// caller, and storing fewer than 4 deletes the call and reports the create
						// error.
						if (CreateContactCount == UploadContact.size()) {
							ea.setEventAges(Function.GetResourcesString(R.string.proess_public_contact_upload_body2));
							ea.setOtherEventAges(2);
							activityBase.CallBackListenerEventPtr(pe, ea);
							//UploadContact.size()为呼叫人数+1
							PhoneList = new String[7];
							
							// A count above 1 means at least one callee besides the caller row.
							if(CreateContactCount>1){
								//在通话界面上逐个添加被呼叫人的名字和号码
								TelephonyUtility.callId = call.ID + "";
								// The calling view belongs to the UI thread, so the names and the picture are
								// set there, from a copy of the rows.
								final List<DB_CallContacts> CallingContact = new ArrayList<DB_CallContacts>(UploadContact);
								// The copy matters because UploadContact is cleared below on the
								// worker thread, possibly before this runnable runs.
								activityBase.runOnUiThread(new Runnable() {
									public void run() {
										// Index 0 is the caller and is skipped. The first callee
										// replaces the text and each later one adds a new line; an
										// anonymous name shows as 未知, and each name is followed by
										// its phone in brackets.
										for(int i=1;i<CallingContact.size();i++){
											if(i>1){
												if(!CallingContact.get(i).UserName.equals(activityBase.getResources().getString(R.string.create_call_contact_anonymity))){
													TelephonyUtility.callName.setText(TelephonyUtility.callName.getText()+"\n"+CallingContact.get(i).UserName);
												}else{
													TelephonyUtility.callName.setText(TelephonyUtility.callName.getText()+"\n"+"未知");
												}
												TelephonyUtility.callName.setText(TelephonyUtility.callName.getText()+"("+CallingContact.get(i).Phone+")");
											}else{
												if(!CallingContact.get(i).UserName.equals(activityBase.getResources().getString(R.string.create_call_contact_anonymity))){
													TelephonyUtility.callName.setText(CallingContact.get(i).UserName);
												}else{
													TelephonyUtility.callName.setText("未知");
												}
												TelephonyUtility.callName.setText(TelephonyUtility.callName.getText()+"("+CallingContact.get(i).Phone+")");
											}
										}
								
										// Pins the picture's layout size to its current measured
										// height and width; clearing initPic makes this happen
										// only once.
										if(TelephonyUtility.initPic){
										    TelephonyUtility.callPic.setScaleType(ImageView.ScaleType.CENTER_CROP);  
										    ViewGroup.LayoutParams params = TelephonyUtility.callPic.getLayoutParams();  							     
										    params.height = TelephonyUtility.callPic.getHeight();
										 	params.width = TelephonyUtility.callPic.getWidth();
										    TelephonyUtility.callPic.setLayoutParams(params);  
								    
											TelephonyUtility.initPic=false;
										}
								
										// Size 2 means one callee, whose contact photo is looked
										// up by phone with the unknown picture as fallback; with
										// several callees the picture is hidden.
										if(CallingContact.size()<=2){
											ContactsQuery contact=new ContactsQuery();
											Bitmap calling_pic=contact.getItemIco(CallingContact.get(1).Phone);
											if (calling_pic!= null) {
												TelephonyUtility.callPic.setImageBitmap(calling_pic);        		
									        } else {
									        	TelephonyUtility.callPic.setImageDrawable(activityBase.getResources().getDrawable(R.drawable.picture_unknown));
									        }
											TelephonyUtility.callPic.setVisibility(View.VISIBLE);
										}else{
											TelephonyUtility.callPic.setImageDrawable(activityBase.getResources().getDrawable(R.drawable.picture_unknown));
											TelephonyUtility.callPic.setVisibility(View.GONE);
										}							
									}
								});
							}
							
							// Callees shift one slot down into PhoneList and the remaining slots
							// get empty strings; e.g. 3 callees give 4 rows, filling slots 0 to 2
							// and blanking 3 to 6. The callout limit of 7 keeps the rows within
							// the seven slots.
							for (int i = 1; i < UploadContact.size(); i++) {
								PhoneList[i - 1] = UploadContact.get(i).Phone;
							}
							for (int i = UploadContact.size() - 1; i < 7; i++) {
								PhoneList[i] = "";
							}
							

							UploadContact.clear();

							Object sendResult;
							// The network upload is used only in CreateModel 1 when
							// Sms_Operate.CheckPhoneOnCall returns false; otherwise the numbers go
							// by SMS with empty text. sendResult is then either a CallBackInfo or
							// a Boolean, which the UI branch tells apart by class.
							if (Setting.CreateModel == 1) {
							// 网络呼叫
								if (!Sms_Operate.CheckPhoneOnCall()) {
									WebServerInterface.CallBackInfo cInfo = WebServerInterface
											.UploadCallList(PhoneList, "");
									sendResult = cInfo;
								} else {
									String smsg = "";
									boolean SendStatus = Sms_Operate.SendCallSms(PhoneList, smsg);
									if (!SendStatus) {
										DB_Call.DelCall(call.ID + "");
										call = null;
									} else {
										// 更新联系人和电话
										ContactStatic.updateCallLogList(thisdt, calloutContactList);
									}
									sendResult = SendStatus;
								}
							} else {
								// For SMS the call log is updated here on the worker thread, while
								// for a network upload it is updated in the UI branch once the
								// result reports success.
								String smsg = "";
								boolean SendStatus = Sms_Operate.SendCallSms(PhoneList, smsg);
								if (!SendStatus) {
									// 短信发送不成功
									DB_Call.DelCall(call.ID + "");
									call = null;
								} else {
									// 更新联系人和电话
									ContactStatic.updateCallLogList(thisdt, calloutContactList);
								}
								sendResult = SendStatus;
							}

							ea.setSender(sendResult);
							ea.setOtherEventAges(1);
							activityBase.CallBackListenerEventPtr(pe, ea);
							// Returning skips the create-error message below.
							return;
						} else {
							// 未完成

							DB_Call.DelCall(call.ID + "");
							call = null;
						}
					}

					// Reached when no record was created or not all contact rows were stored; mode
					// 0 shows this text as an error.
					ea.setSender(Function.GetResourcesString(R.string.error_View_create_call_createerror));
					ea.setOtherEventAges(0);
					activityBase.CallBackListenerEventPtr(pe, ea);
				} else {
					// UI branch: mode 0 is an error message, 1 the send result, 2 progress text.
					int Model = (Integer) pe.getOtherEventAges();
					switch (Model) {
					case 0:
						activityBase.ShowProgressDialog(true, null, null);// 此处可能存在延时问题
						activityBase.ShowDialog((String) pe.getSender());
						break;
					case 1:
						pe.setOtherEventAges(11);
						// 查询当前呼叫是否成功
						Object callinfo = pe.getSender();
						if (callinfo.getClass() == WebServerInterface.CallBackInfo.class) {
							// 网络呼叫的结果
							WebServerInterface.CallBackInfo cInfo = (WebServerInterface.CallBackInfo) callinfo;
							if (cInfo.Status) {
								PhoneList = null;
								//更新联系人和电话
								ContactStatic.updateCallLogList(new Date(), calloutContactList);
								// 发布成功
								activityBase.ShowProgressDialog(true, null, null);// 此处可能存在延时问题
								activityBase.ClearDialog();
								Intent intent = new Intent(activityBase, main.class);
								intent.putExtra("submit", 1);
								// send_type 1 marks a network send, against 0 for SMS.
								intent.putExtra("send_type", 1);
								intent.putExtra("msg", Function.GetResourcesString(R.string.activity_base_please_wait));
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								activityBase.startActivity(intent);
							}else{
								// PhoneList is cleared here only on cancel; if the user accepts,
								// it keeps the numbers so that SMS_Listener can resend them.
								if("0".equals(cInfo.ErrorCode)){
									//呼叫出现错误时，提示用户是否发送短信呼叫
									activityBase.ShowProgressDialog(true, null, null);// 此处可能存在延时问题
									activityBase.ShowPickDialog(
											Function.GetResourcesString(R.string.proess_public_contact_upload_title),
											Function.GetResourcesString(R.string.create_call_by_net_error),0, new MyEventListener() {
												@Override
												public void EventActivated(EventArges eventObject) {
													if(MyDialogs.DialogPick.ok == (MyDialogs.DialogPick)eventObject.getEventAges()){
														// 修改为发送短信
														activityBase.getDelegateAgent()
																.SetMethodListener_Logic_Thread(SMS_Listener);
														activityBase.getDelegateAgent().SetMethodListener_UI_Thread(SMS_Listener);
														activityBase.getDelegateAgent().executeEvent_Logic_Thread();
													}else{
														//点击取消按钮之后 将call清空
														DB_Call.DelCall(call.ID + "");
														call = null;
														//清空尚未发出的号码
														PhoneList = null;
													}
												}
											}, MyDialogs.DialogType.ok_cancel);
								}else{
									// The call was not sent, so its record goes.
									DB_Call.DelCall(call.ID + "");
									call = null;
									activityBase.ShowDialog(cInfo.ErrorMsg);
								}
							}
						} else {
							// 短信呼叫的结果
							PhoneList = null;
							// Any sender that is not a CallBackInfo is taken as the Boolean from
							// an SMS send.
							if ((Boolean) callinfo) {
								// 发布成功
								activityBase.ShowProgressDialog(true, null, null);// 此处可能存在延时问题
								activityBase.ClearDialog();
								Intent intent = new Intent(activityBase, main.class);
								intent.putExtra("submit", 1);
								intent.putExtra("send_type", 0);
								intent.putExtra("msg", Function.GetResourcesString(R.string.activity_base_please_wait));
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								activityBase.startActivity(intent);
							} else {
								activityBase.ShowDialog(Function.GetResourcesString(R.string.create_sms_error));
							}
						}
						break;
					case 2:
						activityBase.ShowProgressDialog(false, (String) pe.getSender(), (String) pe.getEventAges());
						break;
					default:
						//do nothing
						break;
					}

				}
			} catch (Exception e) {
				log.error("error:", e);
				// A failure in the background branch is reported, so the progress dialog closes and
				// the user is told.
				if (pe != null && !pe.CallBackEvent) {
					EventArges ea = new EventArges();
					ea.setSender(Function.GetResourcesString(R.string.error_View_create_call_createerror));
					ea.setOtherEventAges(0);
					activityBase.CallBackListenerEventPtr(pe, ea);
				}
			}
		}
	};

	//获得呼叫联系人列表
	private List<DB_CallContacts> GetContactList(long DataID) {
		// Capacity is the selection plus one for the caller row, which always comes first with the
		// own number as both name and phone; callees take FirstString as name and SecondString as
		// phone. With DataID 0 the rows are still built, but CreateCallEvent then discards them.
		List<DB_CallContacts> UploadContact = new ArrayList<DB_CallContacts>(calloutContactList.size() + 1);
		DB_CallContacts contact_item = new DB_CallContacts();// 发起人
		contact_item.Call_Id = DataID;
		contact_item.UserName = Setting.ThisPhoneNumber;
		contact_item.Phone = Setting.ThisPhoneNumber;
		contact_item.IsCaller = true;
		UploadContact.add(contact_item);

		for (MyListViewInfo item : calloutContactList) {
			DB_CallContacts contact_item1 = new DB_CallContacts();// 被呼叫人
			contact_item1.Call_Id = DataID;
			contact_item1.IsCaller = false;
			contact_item1.UserName = item.FirstString;
			contact_item1.Phone = item.SecondString;
			UploadContact.add(contact_item1);
		}
		return UploadContact;
	}
}
