/*
 * Builds and drives a confirmation dialog that lists contacts as a multi-select checklist, lets
 * the user add numbers by typing or through the contact picker activity, and on OK rewrites a
 * group's members in the database. CreateCallData_GroupList loads a group's stored members into
 * MyDataListInfo and opens the dialog in model 2; CreateCallData can also be called directly after
 * SetDataListInfo. OK hands CreateCallEvent to the activity's delegate agent, which runs it on the
 * logic thread to do the database work and on the UI thread to show progress and report success.
 * The host activity must forward results for request 101 to ActivitResultUserSelectContact.
 */
package com.syvaza.Activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syvaza.Adapter.MyListViewInfo;
import com.syvaza.Control.MyCheckBoxList;
import com.syvaza.Control.MyDialogs;
import com.syvaza.DAL.DB_AppContacts;
import com.syvaza.R;
import com.syvaza.util.ContactStatic;
import com.syvaza.util.EventArges;
import com.syvaza.util.Function;
import com.syvaza.util.MyEventListener;
import com.syvaza.util.Setting;

import java.util.ArrayList;
import java.util.List;

public class CreateGroupBaseHelper {

	public CreateGroupBaseHelper(ActivityBase activity) {
		super();

		this.BaseActivity = activity;
	}

	public static boolean ShowSuccessTitle = false;
	/**
	 * Set by CreateCallData and invoked on the UI thread after members are saved, with the group
	 * id as sender and 11 as the other argument.
	 */
	private MyEventListener AddSuccessCallBack = null;
	// 是否显示添加联系人按钮
	public boolean ShowAddContactButton = true;

	private List<MyListViewInfo> MyDataListInfo;
	private MyCheckBoxList MyDataList;
	// 创建多种类型用户组合
	private int OperateModel = 0;

	/**
	 * Call before CreateCallData unless CreateCallData_GroupList is used, since the dialog binds
	 * this list and both click handlers iterate it.
	 */
	public void SetDataListInfo(List<MyListViewInfo> myDataListInfo) {
		MyDataListInfo = myDataListInfo;
	}

	/**
	 * Serves both dialog buttons, but only OK does work. A null checked-index list reopens the
	 * dialog through CreateCallData with the same callback and model and shows an empty-selection
	 * error; otherwise CreateCallEvent is registered for both threads and the logic-thread run
	 * starts.
	 */
	MyEventListener InputListener = new MyEventListener() {

		@Override
		public void EventActivated(EventArges eventObject) {
			MyDialogs.DialogPick dp = MyDialogs.DialogPick.valueOfObject(eventObject.getEventAges());
			if (MyDialogs.DialogPick.ok.equals(dp)) {
				List<Integer> list = MyDataList.getCheckItemIndexList();
				if (list == null) {
					CreateCallData(AddSuccessCallBack, OperateModel);
					BaseActivity.ShowDialog(Function.GetResourcesString(R.string.error_View_allContact_select_empty_group));
				} else {
					BaseActivity.getDelegateAgent().SetMethodListener_Logic_Thread(CreateCallEvent);
					BaseActivity.getDelegateAgent().SetMethodListener_UI_Thread(CreateCallEvent);
					BaseActivity.getDelegateAgent().executeEvent_Logic_Thread();
				}
			}
		}

	};

	/**
	 * Runs in two roles per save. With CallBackEvent false it is the logic-thread step: it posts a
	 * progress message as model 2, waits one second, replaces the group's members and posts model
	 * 1 with the count. With CallBackEvent true it is the UI step and switches on that model.
	 */
	MyEventListener CreateCallEvent = new MyEventListener() {

		@Override
		public void EventActivated(EventArges pe) {
			if (pe == null || pe.CallBackEvent) {
				int Model = (Integer) pe.getOtherEventAges();
				switch (Model) {
				case 1:
					// Success path: the sender becomes the group id and the other argument 11
					// before the progress and confirmation dialogs close and the caller is
					// notified.
					pe.setSender(Model_2_GroupID);
					pe.setOtherEventAges(11);
					BaseActivity.ShowProgressDialog(true, null, null);
					BaseActivity.ClearDialog();
					if (AddSuccessCallBack != null) {
						AddSuccessCallBack.EventActivated(pe);
					}
					break;
				case 2:
					// Progress update, using the title and body that the logic-thread step puts in
					// sender and event argument.
					BaseActivity.ShowProgressDialog(false, (String) pe.getSender(), (String) pe.getEventAges());
					break;
				default:
					break;
				}
			} else {
				EventArges ea = new EventArges();
				ea.setSender(Function.GetResourcesString(R.string.proess_public_contact_upload_title_group));
				ea.setEventAges(Function.GetResourcesString(R.string.proess_public_contact_upload_body2_group));
				ea.setOtherEventAges(2);

				BaseActivity.CallBackListenerEventPtr(pe, ea);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// 更新群成员
				int addnum = 0;
				// Deletes every stored member of Model_2_GroupID and then inserts one row per
				// selected item, so items left unchecked drop out of the group. For three selected
				// items addnum ends at 3.
				DB_AppContacts.DelGroupContact(String.valueOf(Model_2_GroupID));
				List<MyListViewInfo> list = MyDataList.getSelectItemList();
				for (MyListViewInfo item : list) {
					DB_AppContacts.CreateGroupContact(Model_2_GroupID, item.FirstString, item.SecondString);
					addnum++;
				}
				ea.setEventAges(addnum);
				ea.setOtherEventAges(1);
				BaseActivity.CallBackListenerEventPtr(pe, ea);
			}
		}
	};

	/**
	 * Merges contacts returned by the picker started with request code 101. A missing extra, an
	 * empty string or "-1" adds nothing, and a query that finds nothing leaves the list as it is.
	 */
	public void ActivitResultUserSelectContact(Intent intent) {
		if (intent != null) {
			String data = intent.getStringExtra("contact_id");
			if (data != null && !data.equals("") && !data.equals("-1")) {
				List<MyListViewInfo> QueryList = ContactStatic.QueryCachePhoneList(data);
				if (QueryList != null && QueryList.size() > 0) {
					MyDataList.addItems(QueryList, true);
					MyDataList.refreshCheckList();
				}
				System.gc();
			}
		}
	}

	EditText new_contact_edit = null;

	/**
	 * Dismisses any previous dialog before building a fresh one, so MyDataList and
	 * new_contact_edit point at the newest dialog's views.
	 */
	public void CreateCallData(MyEventListener callback, int model) {
		AddSuccessCallBack = callback;
		OperateModel = model;
		if (SignDialog != null) {
			SignDialog.dismiss();
		}
		SignDialog = new MyDialogs(this.BaseActivity);
		SignDialog.setTitle(Function.GetResourcesString(R.string.create_group_add_contact_title));
		SignDialog.setSwitchContentView(R.layout.view_sure_contact);

		MyDataList = (MyCheckBoxList) SignDialog.getSwitchContentView().findViewById(R.id.View_contact_sure_contct_list);

		MyDataList.ResetDivide();
		LinearLayout lay = (LinearLayout) SignDialog.getSwitchContentView().findViewById(R.id.View_addcontacot_to_list_layout);
		if (ShowAddContactButton) {
			// 添加更多联系人
			Button ShowAddContactButton = (Button) SignDialog.getSwitchContentView().findViewById(R.id.View_addcontacot_to_list_but);
			ShowAddContactButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// The extra starts with "-1" and appends the phone of each item marked
					// SpecialBooleanObj, for example "-1,555,777" for two such items; with none
					// marked it is just "-1".
					StringBuffer SB = new StringBuffer();
					SB.append("-1");
					for (MyListViewInfo item_temp : MyDataListInfo) {
						if (item_temp.SpecialBooleanObj) {
							SB.append(",").append(item_temp.SecondString);
						}
					}
					intent.putExtra("contact_id", SB.toString());
					intent.setClass(BaseActivity, View_SelectContacts.class);
					BaseActivity.startActivityForResult(intent, 101);
				}
			});
		} else {
			lay.setVisibility(View.GONE);
		}
		// 添加电话号码
		new_contact_edit = (EditText) SignDialog.getSwitchContentView().findViewById(R.id.View_contact_sure_add_contact_phone);
		Button add_contact = (Button) SignDialog.getSwitchContentView().findViewById(R.id.View_contact_sure_add_but);
		add_contact.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phone = new_contact_edit.getText().toString().trim();
				// Empty input, an invalid number and a number already present as a SecondString in
				// MyDataListInfo each show a message and add nothing. Only a new valid number
				// becomes an anonymous row with a fresh id from Setting, marked SpecialBooleanObj.
				if (!phone.equals("")) {
					if (Function.IsPhoneNumber(phone)) {
						// 判断是否已经存在
						for (MyListViewInfo checkitem : MyDataListInfo) {
							if (checkitem.SecondString.equals(phone)) {
								ActivityBase.ShowDialogOther(SignDialog.getContext(), "", Function.GetResourcesString(R.string.create_call_input_number_exist), 0,
										true);
								new_contact_edit.setText("");
								return;
							}
						}
						MyListViewInfo newInfo = new MyListViewInfo();
						newInfo.ItemId = Setting.getNextContactId();
						newInfo.FirstDisplay = newInfo.FirstString = Function.GetResourcesString(R.string.create_call_contact_anonymity);
						newInfo.SecondString = phone;
						newInfo.SecondDisplay = phone;
						newInfo.SpecialBooleanObj = true;
						MyDataList.addItem(newInfo);
						MyDataList.refreshCheckList();
						// 清空输入框
						new_contact_edit.setText("");
						// 自动收起键盘
						InputMethodManager imm = (InputMethodManager) Setting.MainApplication.getApplicationContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(new_contact_edit.getWindowToken(), 0);
					} else {
						ActivityBase.ShowDialogOther(SignDialog.getContext(), "", Function.GetResourcesString(R.string.create_call_phone_number_invalid), 0, true);
					}
				} else {
					ActivityBase.ShowDialogOther(SignDialog.getContext(), "", Function.GetResourcesString(R.string.create_call_input_phone_number), 0, true);
				}
			}
		});
		MyDataList.IsTwoRowsTitle = true;
		MyDataList.ShowItemIco = false;
		MyDataList.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
		MyDataList.SetLoadLayoutObject(R.layout.control_image_title_list_two);
		MyDataList.setListDataType(MyListViewInfo.MyListDataType.contact);
		MyDataList.setItems(MyDataListInfo);
		MyDataList.DataBinds();
		// 默认全部选中
		MyDataList.SelectAllItem(true);
		// Both buttons share one listener, which tells them apart by the pick carried in the
		// event.
		SignDialog.setButtonProperty(MyDialogs.DialogPick.ok, InputListener);
		SignDialog.setButtonProperty(MyDialogs.DialogPick.cancel, InputListener);
		SignDialog.show();
	}

	/**
	 * Group whose members CreateCallEvent rewrites. Only CreateCallData_GroupList sets it, so it
	 * stays 0 until that method has run.
	 */
	private long Model_2_GroupID = 0;

	/**
	 * Turns the group's stored rows into list items, with MyTag1 holding the group id and MyTag2
	 * the row id. It then replaces MyDataListInfo with them and opens the dialog in model 2.
	 */
	public void CreateCallData_GroupList(long GroupId, MyEventListener callback) {
		OperateModel = 2;
		Model_2_GroupID = GroupId;
		DB_AppContacts dc = new DB_AppContacts();
		List<DB_AppContacts> appContacts = dc.GetGroupContact(String.valueOf(Model_2_GroupID));
		List<MyListViewInfo> list = new ArrayList<MyListViewInfo>();
		for (DB_AppContacts item : appContacts) {
			MyListViewInfo view_item = new MyListViewInfo();
			view_item.ItemId = item.ID;
			view_item.MyTag1 = item.Group_Id;
			view_item.MyTag2 = item.ID;
			view_item.FirstDisplay = view_item.FirstString = item.UserName;
			view_item.SecondDisplay = view_item.SecondString = item.Phone;
			list.add(view_item);
		}
		MyDataListInfo = list;
		CreateCallData(callback, 2);
	}

	MyDialogs SignDialog = null;
	private ActivityBase BaseActivity;
}
