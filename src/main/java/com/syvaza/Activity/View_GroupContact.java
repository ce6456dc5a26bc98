/*
 * Shows the contacts of one group, given by the "group_id" extra, as a multi-select list. From it
 * the user can start a call with the checked contacts, add members, or delete them. onCreate
 * builds the list and starts LoadDataEvent, which reads the group and its contacts in its
 * background branch, then runs again in its UI branch to fill the list and the title. Adding or
 * deleting members sets IsUpdate, and finish then returns the group id and current item count to
 * the caller. Results with request code 100 go to the call helper and those with 101 go to the
 * group helper, both created only when first needed here.
 */
package com.syvaza.Activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.syvaza.Adapter.MyListViewInfo;
import com.syvaza.Control.MyCheckBoxList;
import com.syvaza.Control.MyDialogs;
import com.syvaza.DAL.DB_AppContacts;
import com.syvaza.DAL.DB_ContactGroup;
import com.syvaza.R;
import com.syvaza.util.EventArges;
import com.syvaza.util.Function;
import com.syvaza.util.MyEventListener;

import java.util.ArrayList;
import java.util.List;

public class View_GroupContact extends ActivityBase {

	/**
	 * Request code that View_Groups uses to start this activity and checks again in its own
	 * onActivityResult.
	 */
	public static int RESULT_CODE = 201;

	/**
	 * Set once members are added or deleted; only then does finish hand back a result with the new
	 * count.
	 */
	boolean IsUpdate = false;

	/** 分组ID */
	private long GroupId = 0;

	/** list */
	MyCheckBoxList MyDataList;
	private DB_ContactGroup ThisCallInfo = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		GroupId = extras.getLong("group_id");
		// A non-positive group id closes the activity at once, before any layout is set.
		if (GroupId <= 0) {
			finish();
		} else {
			setContentView(R.layout.view_group_contact);
			SetActivityTitle(R.string.group_contact_title);
			SetCreateCallVisibility(true);
			// The create-call action set here does the same as menu item 1001.
			SetCreateCallListener(new MyEventListener() {
				@Override
				public void EventActivated(EventArges eventObject) {
					ShowCreaetDialog();
				}
			});

			InitParmes();
			SetList();
			// One listener serves as both the logic step and the UI step; EventActivated tells
			// them apart by CallBackEvent.
			LoadData(LoadDataEvent, LoadDataEvent);
		}
	}

	/** 页面事件 */

	/**
	 * 初始化控件对象
	 */
	private void InitParmes() {
		MyDataList = (MyCheckBoxList) findViewById(R.id.View_CallContact_contct_list);
	}

	/** 初始化List */
	private void SetList() {

		MyDataList.IsTwoRowsTitle = true;
		MyDataList.ShowItemIco = true;
		MyDataList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		MyDataList
				.SetLoadLayoutObject(R.layout.control_image_title_list_two);

		MyDataList.setListDataType(MyListViewInfo.MyListDataType.app_contact);
		MyDataList.DataBinds();
	}

	/** 获取GroupConText List */
	public void LoadData(MyEventListener logic, MyEventListener ui) {
		// Registers both steps, then starts the logic step; that step forwards its result to the
		// UI step itself.
		getDelegateAgent().SetMethodThreadListener(logic, ui);
		getDelegateAgent().executeEvent_Logic_Thread();
	}

	/** 数据加载事件 */
	MyEventListener LoadDataEvent = new MyEventListener() {
		@Override
		public void EventActivated(EventArges pe) {

			// 后台线程
			if (pe != null && pe.CallBackEvent == false) {

				// Background branch: loads the group record and its contacts, packs them as sender
				// and payload, and queues the UI step with them.
				DB_ContactGroup info = DB_ContactGroup
						.GetGroupInfo(String.valueOf(GroupId));
				DB_AppContacts list_contact = new DB_AppContacts();
				List<DB_AppContacts> list = list_contact
						.GetGroupContact(String.valueOf(GroupId));
				EventArges ea = new EventArges(info, list);
				pe.getUI_DelegateAgent().SetMethod_UI_EventArges(ea);
				pe.getUI_DelegateAgent().executeEvent_UI_Thread();

			} else {

				// UI线程

				@SuppressWarnings("unchecked")
				List<DB_AppContacts> GroupContact_List = (ArrayList<DB_AppContacts>) pe
						.getEventAges();
				// The group record arrives as the sender; its name builds the title below.
				ThisCallInfo = (DB_ContactGroup) pe.getSender();
				List<MyListViewInfo> list = new ArrayList<MyListViewInfo>(
						GroupContact_List == null ? 0 : GroupContact_List.size());

				// Cleared first so a reload replaces the rows instead of adding to them.
				MyDataList.clearItem();

				if (GroupContact_List != null) {

					for (DB_AppContacts item : GroupContact_List) {
						MyListViewInfo view_item = new MyListViewInfo();
						// ItemId holds the contact row id that DelContact later uses; the name
						// goes on the first row and the phone on the second.
						view_item.ItemId = item.ID;
						view_item.MyTag1 = item.Group_Id;
						view_item.MyTag2 = item.ID;
						view_item.FirstDisplay = view_item.FirstString = item.UserName;
						view_item.SecondDisplay = view_item.SecondString = item.Phone;
						list.add(view_item);
					}

					MyDataList.setItems(list);
					MyDataList.DataBinds();
					// Every contact starts checked, which matches IsAllSelect starting true.
					MyDataList.SelectAllItem(true);
				}

				SetActivityTitle(ThisCallInfo.Group_Name
						+ Function
								.GetResourcesString(R.string.group_contact_info));
			}

		}
	};

	CreateGroupBaseHelper CreateGroupDataHelper = null;
	CreateCallBaseHelper CreateCallDataHelper = null;

	private void createGroupAddContact(long gid) {
		if (CreateGroupDataHelper == null) {
			CreateGroupDataHelper = new CreateGroupBaseHelper(this);
		}
		CreateGroupDataHelper.CreateCallData_GroupList(gid,
				new MyEventListener() {
					@Override
					public void EventActivated(EventArges eventObject) {

						// The callback ignores its argument and reloads this group's contacts from
						// the database, rebuilding and re-checking every row and marking IsUpdate.
						DB_AppContacts list_contact = new DB_AppContacts();
						List<DB_AppContacts> GroupContact_List = list_contact
								.GetGroupContact(String.valueOf(GroupId));
						List<MyListViewInfo> list = new ArrayList<MyListViewInfo>(
								GroupContact_List == null ? 0 : GroupContact_List.size());

						if (GroupContact_List != null) {
							for (DB_AppContacts item : GroupContact_List) {
								MyListViewInfo view_item = new MyListViewInfo();
								view_item.ItemId = item.ID;
								view_item.MyTag1 = item.Group_Id;
								view_item.MyTag2 = item.ID;
								view_item.FirstDisplay = view_item.FirstString = item.UserName;
								view_item.SecondDisplay = view_item.SecondString = item.Phone;
								list.add(view_item);
							}
						}

						MyDataList.setItems(list);
						MyDataList.DataBinds();
						MyDataList.SelectAllItem(true);
						IsUpdate = true;
						ShowDialog(Function
								.GetResourcesString(R.string.my_groups_add_contact_succ));
					}
				}

		);
	}

	/** 重写函数 */

	private void SetThisUiMenu(Menu menu) {
		// The ids 1000, 1001, 1011, 1004 and 1002 are matched in SetThisUiMenuEvent; the third
		// argument sets display order.
		menu.add(0, 1000, 0, R.string.menu_View_allContact_select_all_false);
		menu.add(0, 1001, 1, R.string.menu_View_allContact_create_call);
		menu.add(0, 1011, 2, R.string.menu_groupname_addContact);
		menu.add(0, 1004, 3, R.string.menu_View_allContact_DeleteContact_Gourp);
		menu.add(0, 1002, 4, R.string.menu_activity_callback);
	}

	private void ShowCreaetDialog() {
		// A null index list means nothing is checked; more than 7 checked shows the overflow
		// message built around 7, so 8 is refused while 1 to 7 are passed to CreateCallBaseHelper.
		List<Integer> list = MyDataList.getCheckItemIndexList();
		if (list == null) {
			ShowDialog(Function
					.GetResourcesString(R.string.group_contact_select_contact));
		} else {

			if (list.size() > 7) {
				ShowDialog(Function
						.GetResourcesString(R.string.create_call_contacts_overflow_1)
						+ 7
						+ Function
								.GetResourcesString(R.string.create_call_contacts_overflow_2));
			} else {
				if (CreateCallDataHelper == null) {
					CreateCallDataHelper = new CreateCallBaseHelper(this);
				}

				CreateCallDataHelper
						.SetDataListInfo(MyDataList.getSelectItemList());
				CreateCallDataHelper.CreateCallData();
			}
		}
	}

	/**
	 * Says what toggle item 1000 applies next; it starts true because all rows are checked after
	 * loading.
	 */
	boolean IsAllSelect = true;

	private void SetThisUiMenuEvent(MenuItem item) {

		switch (item.getItemId()) {

		case 1000:
			// Flips the flag and the title together, then applies the flag, so the first tap
			// clears all checks and the next checks all again.
			if (IsAllSelect) {
				item.setTitle(R.string.menu_View_allContact_select_all_true);
				IsAllSelect = false;
			} else {
				item.setTitle(R.string.menu_View_allContact_select_all_false);
				IsAllSelect = true;
			}

			MyDataList.SelectAllItem(IsAllSelect);
			break;

		case 1001:
			ShowCreaetDialog();
			break;

		case 1002:
			MyDataList.disposeItem();
			finish();
			break;

		case 1004:

			// Delete asks for confirmation; on OK each checked contact is deleted by its ItemId,
			// the checked rows leave the list, and IsUpdate lets the caller refresh its count.
			List<Integer> list = MyDataList.getCheckItemIndexList();
			if (list == null) {
				ShowDialog(Function
						.GetResourcesString(R.string.group_contact_delete_contact));
			} else {
				ShowPickDialog(Function
						.GetResourcesString(R.string.group_contact_delete_contact_title),
						Function.GetResourcesString(R.string.group_contact_delete_contact_msg),
						0, new MyEventListener() {
							@Override
							public void EventActivated(EventArges eventObject) {
								if (MyDialogs.DialogPick.ok == (MyDialogs.DialogPick) eventObject
										.getEventAges()) {

									List<MyListViewInfo> select = MyDataList
											.getSelectItemList();
									if (select != null && select.size() > 0) {
										for (MyListViewInfo item : select) {
											DB_AppContacts.DelContact(String
													.valueOf(item.ItemId));
										}
									}
									IsUpdate = true;
									MyDataList.deleteCheckSelectItem(true);
									ClearDialog();
									ShowDialog(Function
											.GetResourcesString(R.string.group_contact_delete_contact_succ));

								}
							}
						}, MyDialogs.DialogType.ok_cancel);
			}

			break;

		case 1011:
			createGroupAddContact(GroupId);
			break;

		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 重写返回函数
	 */
	@Override
	public void finish() {
		// Only when members changed is RESULT_OK set, carrying the remaining row count and the
		// group id that View_Groups matches against its rows.
		if (IsUpdate) {
			Intent intent = new Intent();
			intent.putExtra("count", MyDataList.GetItems().size());
			intent.putExtra("id", GroupId);
			this.setResult(RESULT_OK, intent);
		}
		super.finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		SetThisUiMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		SetThisUiMenuEvent(item);
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or empty results, and any other request code, fall through to the base class.
		if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
			CreateCallDataHelper.ActivitResultUserSelectContact(data);
		} else if (requestCode == 101 && resultCode == RESULT_OK
				&& data != null) {
			CreateGroupDataHelper.ActivitResultUserSelectContact(data);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

}
