/*
 * Shows a confirmation dialog of recipient phone numbers, lets the user add numbers by typing or
 * through a contact picker, and on OK sends recommendation SMS off the UI thread before returning
 * to the main screen. SetDataListInfo supplies the starting entries and should come before
 * CreateCallData, whose click handlers and list binding read them. The picker answers through the
 * activity, which must pass the result to ActivitResultUserSelectContact while the dialog's list
 * exists. On OK, CreateCallEvent runs twice: first on the logic thread to collect and send the
 * numbers, then on the UI thread for each reported step. Its model code selects the UI step: 2 for
 * progress, 1 for the send result, 0 for an error.
 */
package com.syvaza.Activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syvaza.Adapter.MyListViewInfo;
import com.syvaza.Control.MyCheckBoxList;
import com.syvaza.Control.MyDialogs;
import com.syvaza.R;
import com.syvaza.main;
import com.syvaza.util.ContactStatic;
import com.syvaza.util.EventArges;
import com.syvaza.util.Function;
import com.syvaza.util.MyEventListener;
import com.syvaza.util.Setting;
import com.syvaza.util.Sms_Operate;

import java.util.ArrayList;
import java.util.List;

public class RecommendBaseHelper {
	public static boolean ShowSuccessTitle=false;
	private ActivityBase BaseActivity;
	private MyCheckBoxList MyDataList;
	private MyEventListener AddSuccessCallBack=null;
	public boolean ShowAddContactButton=true;
	public RecommendBaseHelper(ActivityBase activity){
		BaseActivity=activity; 
	}
	 
	private List<MyListViewInfo> MyDataListInfo;
	/**
	 * Copies the entries into this helper's own list, so later changes to the caller's list do not
	 * alter it; the list is created on first use and emptied on each call.
	 */
	public void SetDataListInfo(List<MyListViewInfo> myDataListInfo){
		if(MyDataListInfo==null){
			MyDataListInfo= new ArrayList<MyListViewInfo>();
		}
		MyDataListInfo.clear();
		MyDataListInfo.addAll(myDataListInfo);
	}
	
 	/**
 	 * An empty string or "-1" means nothing was picked, and the dialog list stays unchanged.
 	 * Otherwise the cached phone entries for the returned ids are appended to the dialog list,
 	 * which is then redrawn.
 	 */
 	public void ActivitResultUserSelectContact(Intent data){
		if(data!=null ){
			String contact_ids=data.getStringExtra("contact_id");
			if(contact_ids != null&&!contact_ids.equals("")&&!contact_ids.equals("-1") ){
				List<MyListViewInfo> QueryList=ContactStatic.QueryCachePhoneList(contact_ids);
				if(QueryList!=null && QueryList.size()>0){
					MyDataList.addItems(QueryList,false);
					MyDataList.refreshCheckList();
				}
				System.gc();
			}
		}
	}
	
	public void CreateCallData(){
			CreateCallData(null);
	}
	public void CreateCallData(MyEventListener callback){
			CreateCallData(callback,0);
	}
	/**
	 * Kept so that reopening the dialog after an empty selection reuses the same mode and
	 * callback.
	 */
	private int  OperateModel=0;
	public void CreateCallData(MyEventListener callback,int model){
		AddSuccessCallBack=callback;
		OperateModel=model;
		// Dismisses any earlier dialog so only one is open. The list control is looked up again on
		// each call, so later handlers use the newest dialog.
		if(SignDialog !=null ){
			SignDialog.dismiss();
		}
		SignDialog =new  MyDialogs( BaseActivity );
		SignDialog .setTitle(Function.GetResourcesString(R.string.recommend_sure_title));
		SignDialog .setSwitchContentView(R.layout.view_sure_contact);
		MyDataList=(MyCheckBoxList)SignDialog.getSwitchContentView().findViewById(R.id.View_contact_sure_contct_list);
		MyDataList.ResetDivide();
		//判断是否隐藏
		LinearLayout lay=(LinearLayout)SignDialog.getSwitchContentView().findViewById(R.id.View_addcontacot_to_list_layout);
		if(ShowAddContactButton){
			final Button ShowAddContactButton =(Button)SignDialog.getSwitchContentView().findViewById(R.id.View_addcontacot_to_list_but);
			ShowAddContactButton.setOnClickListener( new View.OnClickListener(){
						@Override
							public void onClick(View v) {
								// The picker receives "-1" followed by each number in
								// MyDataListInfo; for entries "111" and "222" the extra is
								// "-1,111,222". Numbers typed into the dialog are not included.
								Intent intent = new Intent();
								StringBuffer SB = new StringBuffer();
								SB.append("-1");
								for (MyListViewInfo item_temp : MyDataListInfo) {
									SB.append(",").append(item_temp.SecondString);
								}
								intent.putExtra("contact_id",SB.toString());
								intent.setClass(BaseActivity, View_SelectContacts.class);
								// Request code 100; the picker's result is expected to reach
								// ActivitResultUserSelectContact.
								BaseActivity .startActivityForResult(intent,100);
							}
						}
					);
		}else{
			lay.setVisibility(View.GONE);
		}
		new_contact_edit=(EditText)SignDialog.getSwitchContentView().findViewById(R.id.View_contact_sure_add_contact_phone);
		final Button add_contact =(Button)SignDialog.getSwitchContentView().findViewById(R.id.View_contact_sure_add_but);
		add_contact.setOnClickListener( new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// Checks run in order: empty input, then invalid mobile format, then
						// duplicates. Each failure shows a message and adds nothing.
						String phone=new_contact_edit.getText().toString().trim();
						if(phone.equals("")){
							ActivityBase.ShowDialogOther(SignDialog.getContext(),"",Function.GetResourcesString(R.string.recommend_input_phone_number),0,true);
							return;
						}else if(!Function.IsMobileNumber(phone)){
							ActivityBase.ShowDialogOther(SignDialog.getContext(),"",Function.GetResourcesString(R.string.recommend_phone_number_invalid),0,true);
							return ;
						}
						// Duplicates are only checked against MyDataListInfo. A match also clears
						// the input field.
						for (MyListViewInfo checkitem : MyDataListInfo) {//检测联系人是否存在
							if(checkitem.SecondString.equals(phone)){
								ActivityBase.ShowDialogOther(SignDialog.getContext(),"",Function.GetResourcesString(R.string.create_call_input_number_exist),0,true);
								new_contact_edit.setText("");
								return ;
							 }
						}
						MyListViewInfo  newInfo = new MyListViewInfo();
						// A typed number gets a fresh id from Setting and the anonymous-contact
						// label as its name.
						newInfo.ItemId = Setting.getNextContactId();
						newInfo.FirstDisplay = newInfo.FirstString = Function.GetResourcesString(R.string.create_call_contact_anonymity);
						newInfo.SecondString=phone;
						newInfo.SecondDisplay=phone;
						newInfo.SpecialBooleanObj=true;
						MyDataList.addItem(newInfo);
						MyDataList.refreshCheckList();
						new_contact_edit.setText("");
						    //隐藏键盘 
						InputMethodManager imm = (InputMethodManager)Setting.MainApplication.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);   
						imm.hideSoftInputFromWindow(new_contact_edit.getWindowToken(), 0); 
					 }}
				);
		
		MyDataList.IsTwoRowsTitle=true;
		MyDataList.ShowItemIco=false;
		MyDataList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		MyDataList.SetLoadLayoutObject(R.layout.control_image_title_list_two);
		MyDataList.setListDataType(MyListViewInfo.MyListDataType.contact);
		MyDataList.setItems(MyDataListInfo);
		MyDataList.DataBinds();
		// Every entry starts selected, so pressing OK right away sends to all of them.
		MyDataList.SelectAllItem(true);
		SignDialog .setButtonProperty(MyDialogs.DialogPick.ok,InputListener);
		SignDialog .setButtonProperty(MyDialogs.DialogPick.cancel,InputListener);
		SignDialog .show();
	}
	
	/**
	 * Only OK is handled here. If no entries are checked, the dialog is rebuilt with the same
	 * callback and mode, and an error is shown. Otherwise CreateCallEvent is registered for both
	 * threads and started on the logic thread.
	 */
	MyEventListener InputListener =  new MyEventListener(){
		@Override
		public void EventActivated(EventArges eventObject) {
			MyDialogs.DialogPick dp=MyDialogs.DialogPick.valueOfObject(eventObject.getEventAges());
			if(MyDialogs.DialogPick.ok.equals(dp)){
				List<Integer> list=MyDataList.getCheckItemIndexList();
				if(list==null){
					CreateCallData(AddSuccessCallBack,OperateModel);
					BaseActivity.ShowDialog(Function.GetResourcesString(R.string.error_View_recommend_select_empty));
				}else{
					BaseActivity.getDelegateAgent().SetMethodListener_Logic_Thread(CreateCallEvent);
					BaseActivity.getDelegateAgent().SetMethodListener_UI_Thread(CreateCallEvent);
					BaseActivity.getDelegateAgent().executeEvent_Logic_Thread();
				}
			}
			
		}
	};
	
	
	/**
	 * Follows the same two-phase pattern as CreateCallEvent. The logic-thread branch sends
	 * whatever PhoneList currently holds without rebuilding it, then reports the result with model
	 * 1. The UI branch handles model 1 (result) and model 2 (progress).
	 */
	MyEventListener SMS_Listener = new MyEventListener (){
		//method start    on UI Thread
		@Override
		public void EventActivated(EventArges pe) {
			if(pe==null || pe.CallBackEvent){
				//on UI Thread
				int Model=(Integer)pe.getOtherEventAges();
				switch(Model){
					case 1://提示消息 activity： 
							Boolean SendStatus=(Boolean)pe.getSender();
							if(SendStatus.booleanValue()){
								if(AddSuccessCallBack!=null){
									AddSuccessCallBack.EventActivated(pe);
								}
								BaseActivity.ShowProgressDialog(true,null,null);
								BaseActivity.ClearDialog();
								Intent intent = new Intent( BaseActivity,    main.class);
								intent.putExtra("submit", 1); 
								intent.putExtra("send_type",  2);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								BaseActivity .startActivity(intent);
							}else{
								BaseActivity.ShowDialog(Function.GetResourcesString(R.string.create_sms_error));
							}
					break;
				case 2://提示消息 activity： 
					BaseActivity.ShowProgressDialog(false, (String)pe.getSender(), (String)pe.getEventAges());
				break;
			   }
			}else{//entity  on Logic_Thread
				EventArges ea=new EventArges();
				ea.setSender(Function.GetResourcesString(R.string.proess_public_contact_upload_title));
				ea.setEventAges(Function.GetResourcesString(R.string.proess_public_contact_upload_body1));
				ea.setOtherEventAges(2);
				boolean SendStatus;
				//发送短信到通道
				SendStatus=Sms_Operate.SendRecommendSms(PhoneList);
				ea.setSender(SendStatus);
				ea.setOtherEventAges(1);
				BaseActivity.CallBackListenerEventPtr(pe,ea);
			}
		}
		//method end
	};
	
	
	/**
	 * Shared between the logic-thread and UI-thread phases. It is reset at the start of a send and
	 * again when the result arrives.
	 */
	String[] PhoneList=null;
	//执行创建联系人动作
	MyEventListener CreateCallEvent = new MyEventListener(){
		public void EventActivated(EventArges pe) {
			// Logic-thread phase. It posts two progress messages one second apart, copies the
			// number of each selected item into PhoneList, sends, and then posts the boolean
			// result with model 1.
			if(pe!=null&& !pe.CallBackEvent){
				PhoneList=null;
				EventArges ea=new EventArges();
				ea.setSender(Function.GetResourcesString(R.string.recommend_title));
				ea.setEventAges(Function.GetResourcesString(R.string.proess_public_contact_upload_body1));
				ea.setOtherEventAges(2);
				BaseActivity.CallBackListenerEventPtr(pe,ea);
				try {
					Thread.sleep(1000);//休眠1秒
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				ea.setEventAges(Function.GetResourcesString(R.string.recommend_body2));
				ea.setOtherEventAges(2);
				BaseActivity.CallBackListenerEventPtr(pe,ea);
				List<MyListViewInfo> list=MyDataList.getSelectItemList();
				PhoneList=new String[list.size()];
				// Both counters advance together, so slot i receives item i; three selected items
				// fill PhoneList[0..2].
				for(int Index=0,IndexArry=0;IndexArry<list.size();IndexArry++,Index++){
					PhoneList[Index]=list.get(Index).SecondString;
				}
				list.clear();
				boolean SendStatus;
				//发送短信到通道
				SendStatus=Sms_Operate.SendRecommendSms(PhoneList);
				ea.setSender(SendStatus); //发送推荐信息   开始发送短信
				ea.setOtherEventAges(1);
				BaseActivity.CallBackListenerEventPtr(pe,ea);
			}else{
				// UI-thread phase, dispatched on the model code set by the logic phase.
				int Model=(Integer)pe.getOtherEventAges();
				switch(Model){
					case 0://提示错误信息
						BaseActivity.ShowProgressDialog(true,null,null);
						BaseActivity.ShowDialog((String)pe.getSender());
					break;
					case 1://提示消息
						// The success callback receives the event with its model changed to 11
						// rather than 1.
						pe.setOtherEventAges(11);
							Object callinfo=pe.getSender();
							PhoneList=null;
							if(((Boolean)callinfo).booleanValue()){
								if(AddSuccessCallBack!=null){
									AddSuccessCallBack.EventActivated(pe);
								}
								// On success, the progress dialog closes, pending dialogs are
								// cleared, and main is restarted above a cleared stack with
								// submit=1 and send_type=2.
								BaseActivity.ShowProgressDialog(true,null,null);
								BaseActivity.ClearDialog();
								Intent intent = new Intent( BaseActivity,    main.class);
								intent.putExtra("submit", 1); 
								intent.putExtra("send_type",  2);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								BaseActivity .startActivity(intent);
							}else {
								BaseActivity.ShowDialog(Function.GetResourcesString(R.string.recommend_sms_error));
							}
					break;
					case 2://提示消息
						BaseActivity.ShowProgressDialog(false, (String)pe.getSender(), (String)pe.getEventAges());
					break;
				}
			}	
		   
		}
	};
	//dialog
	EditText new_contact_edit = null; // 联系人
	 
	/**
	 * Holds the open dialog so the next CreateCallData can dismiss it, and gives the validation
	 * messages a context.
	 */
	MyDialogs SignDialog =null;
}
