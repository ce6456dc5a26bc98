/*
 * Lists all contact groups with their member counts. From it the user can create, rename or delete
 * a group, add members, start a call with a group, or open one. LoadDataEvent reads the groups in
 * its background branch and fills the list in its UI branch. Tapping a row highlights it as
 * currentItem and opens View_GroupContact; a RESULT_OK return writes the new count into the
 * matching row. Create and rename share one dialog: the EditText tag carries the group id, with 0
 * meaning a new group, and InputListener reads it back on confirm. Options-menu and context-menu
 * choices both go through SetThisUiMenuEvent.
 */
package com.syvaza.Activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.syvaza.Adapter.MyListViewInfo;
import com.syvaza.Control.MyCheckBoxList;
import com.syvaza.Control.MyDialogs;
import com.syvaza.DAL.DB_ContactGroup;
import com.syvaza.R;
import com.syvaza.util.EventArges;
import com.syvaza.util.Function;
import com.syvaza.util.MyEventListener;

import java.util.ArrayList;
import java.util.List;

public class View_Groups extends ActivityBase {

	/** list */
	MyCheckBoxList MyDataList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.view_group_list);

		SetActivityTitle(R.string.main_menu_my_groups);

		InitParmes();
		SetList();
		LoadData(LoadDataEvent, LoadDataEvent);
	}
	
	/** 清除点击页面的状态  */
	@Override
	public void onStop() {
		
		// Clears the highlight on the last tapped row when the activity stops.
		if (currentItem != null) {
			currentItem.SpecialBooleanObj3 = false;
		}

		super.onStop();
	}

	/** 页面事件 */

	/**
	 * 初始化控件对象
	 */
	private void InitParmes() {
		MyDataList = (MyCheckBoxList) findViewById(R.id.View_group_list_group_list);
	}

	/** 初始化List */
	private void SetList() {

		// The context menu on the list supplies items 1008 to 1011, which are handled like options
		// items.
		registerForContextMenu(MyDataList);

		MyDataList.IsTwoRowsTitle = false;
		MyDataList.ShowItemIco = true;
		MyDataList.setChoiceMode(ListView.CHOICE_MODE_NONE);
		MyDataList
				.SetLoadLayoutObject(R.layout.control_image_title_list_one);

		MyDataList.setListDataType(MyListViewInfo.MyListDataType.group);
		MyDataList.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Moves the SpecialBooleanObj3 highlight from the previous currentItem to this
				// row, then opens its contacts with the id as "group_id" and
				// View_GroupContact.RESULT_CODE as request code.
				MyListViewInfo iteminfo = MyDataList.getItem(position);
				if (currentItem != null) {
					currentItem.SpecialBooleanObj3 = false;
				}

				currentItem = iteminfo;
				currentItem.SpecialBooleanObj3 = true;

				Intent intent = new Intent();
				intent.putExtra("group_id", iteminfo.ItemId);
				intent.setClass(View_Groups.this, View_GroupContact.class);
				startActivityForResult(intent, View_GroupContact.RESULT_CODE);
				MyDataList.refreshList();
			}
		});
		MyDataList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returning false leaves the long press unconsumed, so the registered context menu
				// still opens.
				return false;
			}
		});
		
		MyDataList.DataBinds();
	}

	/** 获取Group List */
	public void LoadData(MyEventListener logic, MyEventListener ui) {
		getDelegateAgent().SetMethodThreadListener(logic, ui);
		getDelegateAgent().executeEvent_Logic_Thread();
	}

	/** 数据加载事件 */
	MyEventListener LoadDataEvent = new MyEventListener() {
		@Override
		public void EventActivated(EventArges pe) {

			// 后台线程
			if (pe != null && pe.CallBackEvent == false) {
				// Background branch: loads all groups and passes them as payload, with no sender,
				// to the UI step.
				DB_ContactGroup list_group = new DB_ContactGroup();
				List<DB_ContactGroup> list = list_group.GetGroupList();
				EventArges ea = new EventArges(null, list);
				pe.getUI_DelegateAgent().SetMethod_UI_EventArges(ea);
				pe.getUI_DelegateAgent().executeEvent_UI_Thread();
				
			} else {

				// UI线程

				@SuppressWarnings("unchecked")
				List<DB_ContactGroup> Group_List = (ArrayList<DB_ContactGroup>) pe
						.getEventAges();
				List<MyListViewInfo> list = new ArrayList<MyListViewInfo>(
						Group_List == null ? 0 : Group_List.size());

				// Cleared first so a reload replaces the existing rows.
				MyDataList.clearItem();

				if (Group_List != null) {

					for (DB_ContactGroup item : Group_List) {
						MyListViewInfo view_item = new MyListViewInfo();
						view_item.ItemId = item.ID;
						// MyTag1 keeps the bare name and MyTag2 the count, so the label can be
						// rebuilt when either changes; "Family" with 3 members shows "Family (3)".
						view_item.MyTag1 = item.Group_Name;
						view_item.MyTag2 = item.ContactCount;
						view_item.FirstString = item.Group_Name + " ("
								+ String.valueOf(item.ContactCount) + ")";
						list.add(view_item);
					}

					MyDataList.setItems(list);
					MyDataList.DataBinds();					
				}								
				
			}

		}
	};

	/** 创建群体 */

	/** 群体名称input */
	EditText GroupTitle = null;

	/** 获取新增群体的名称 */
	public String GetCreateTitle() {
		// The trimmed input text, or an empty string before any dialog has been shown.
		return GroupTitle == null ? "" : GroupTitle.getText().toString().trim();
	}

	/** 获取群体ID */
	public Long GetGroupId() {
		// The id that ShowAddDilaog_Group stored as the input's tag; 0 when there is no dialog,
		// and 0 inside the dialog means create, not rename.
		return GroupTitle == null ? Long.valueOf(0L) : (Long) GroupTitle.getTag();
	}

	/** 群体名称输入框返回信息 */
	MyEventListener InputListener = new MyEventListener() {
		@Override
		public void EventActivated(EventArges eventObject) {

			// Both dialog buttons share this listener; only OK acts, and cancel does nothing.
			MyDialogs.DialogPick dp = MyDialogs.DialogPick.valueOfObject(eventObject
					.getEventAges());

			if (MyDialogs.DialogPick.ok.equals(dp)) {
				if (!GetCreateTitle().equals("")) {

					long DataId = GetGroupId();
					// Create path: a new group with id > 0 goes to the top of the list with count
					// 0, as in "Work (0)", and the add-members flow opens for it at once.
					if (DataId == 0) {

						DB_ContactGroup dg = new DB_ContactGroup();
						long id = dg.CreateGroup(GetCreateTitle());

						if (id > 0) {

							MyListViewInfo view_item = new MyListViewInfo();
							view_item.ItemId = id;
							view_item.MyTag1 = GetCreateTitle();
							view_item.MyTag2 = 0;
							view_item.FirstString = new StringBuilder(
									view_item.MyTag1.toString()).append(" (0)")
									.toString();

							MyDataList.addItem(view_item, 0);
							createGroupAddContact(id);

						} else {
							ShowDialog(R.string.error_View_create_group_error);
						}

					} else {
						// Rename path: updates the database, then relabels the row found by the
						// list's click position, keeping its count.
						if (DB_ContactGroup.UpdateGroupName(
								String.valueOf(DataId), GetCreateTitle())) {

							int index = MyDataList.getItemClickPosition();
							if (index > -1) {
								MyListViewInfo item_call = MyDataList
										.getItem(index);
								item_call.MyTag1 = GetCreateTitle();
								item_call.FirstString = item_call.MyTag1 + " ("
										+ item_call.MyTag2 + ")";
								MyDataList.refreshList();
								ShowDialog(Function
										.GetResourcesString(R.string.my_groups_mod_succ));
							}

						} else {
							ShowDialog(R.string.error_View_update_group_error);
						}
					}

				} else {
					ShowDialog(R.string.error_View_create_group_title_emtp);
				}
			}

		}
	};

	/** 创建或修改群体名称 */
	private void ShowAddDilaog_Group(String Title, long Gid) {
		// Fills the GroupTitle field that InputListener reads; Title prefills the input and Gid is
		// stored as its tag.
		MyDialogs SignDialog = new MyDialogs(this);
		SignDialog
				.setTitle(Function
						.GetResourcesString(R.string.proess_public_group_upload_title));
		SignDialog.setSwitchContentView(R.layout.view_create_group_new);
		GroupTitle = (EditText) SignDialog.getSwitchContentView().findViewById(
				R.id.view_create_call_new_title);
		GroupTitle.setText(Title);
		GroupTitle.setTag(Gid);

		SignDialog.setButtonProperty(MyDialogs.DialogPick.ok, InputListener);
		SignDialog.setButtonProperty(MyDialogs.DialogPick.cancel, InputListener);
		SignDialog.show();
	}

	/** 重写函数 */

	/** 重写main菜单 和 ListContext菜单 **/
	private void SetThisUiMenu(Menu menu) {

		menu.add(0, 1000, 0, R.string.menu_View_Groups_Create_group);
	}

	private void SetThisUiContentMenu(ContextMenu menu) {
		menu.add(0, 1008, 0, R.string.menu_content_createcall);
		// Order arguments put add-member (1) above rename (2), even though rename is added first.
		menu.add(0, 1010, 2, R.string.menu_groupname_update);
		menu.add(0, 1011, 1, R.string.menu_groupname_addContact);
		menu.add(0, 1009, 3, R.string.menu_content_delete);
	}

	CreateCallBaseHelper CreateCallDataHelper = null;

	private void ShowCreaetDialog() {
		// Uses the row at the list's click position and asks CreateCallBaseHelper to build a call
		// from that group's members; with no row, it prompts instead.
		int index = MyDataList.getItemClickPosition();
		if (index > -1) {
			MyListViewInfo item_call = MyDataList.getItem(index);

			if (CreateCallDataHelper == null) {
				CreateCallDataHelper = new CreateCallBaseHelper(this);
			}
			CreateCallDataHelper.CreateCallData_GroupList(item_call.ItemId,
					null);

		} else {
			ShowDialog(Function
					.GetResourcesString(R.string.my_groups_please_select_group));
		}
	}

	CreateGroupBaseHelper CreateGroupDataHelper = null;

	private void createGroupAddContact(long gid) {
		if (CreateGroupDataHelper == null) {
			CreateGroupDataHelper = new CreateGroupBaseHelper(this);
		}
		CreateGroupDataHelper.CreateCallData_GroupList(gid,
				new MyEventListener() {
					@Override
					public void EventActivated(EventArges eventObject) {
						// The callback expects the group id as sender and the new member count as
						// payload; it relabels the matching row and confirms.
						for (MyListViewInfo item : MyDataList.GetItems()) {
							if (item.ItemId == ((Long) eventObject.getSender()).longValue()) {
								item.MyTag2 = eventObject.getEventAges();
								item.FirstString = item.MyTag1 + " ("
										+ item.MyTag2 + ")";
								MyDataList.refreshList();
								ShowDialog(Function
										.GetResourcesString(R.string.my_groups_add_contact_succ));
							}
						}
					}
				}

		);
	}

	/** 页面函数事件 */
	private void SetThisUiMenuEvent(MenuItem item) {

		switch (item.getItemId()) {

		// Neither menu here adds 1001, but it is handled the same as context item 1008.
		case 1001:
		case 1008:
			ShowCreaetDialog();
			break;

		case 1000:
			// An empty title with id 0 opens the shared dialog in create mode.
			ShowAddDilaog_Group("", 0);
			break;

		/** 取消操作 */
		case 1002:
			MyDataList.disposeItem();
			finish();
			break;

		/** 删除群体 */
		case 1009:
			ShowPickDialog(
					Function.GetResourcesString(R.string.my_groups_delete_title),
					Function.GetResourcesString(R.string.my_groups_delete_msg),
					0, new MyEventListener() {
						@Override
						public void EventActivated(EventArges eventObject) {
							if (MyDialogs.DialogPick.ok == (MyDialogs.DialogPick) eventObject
									.getEventAges()) {

								// On OK, the group at the click position is deleted by ItemId and
								// its row is removed from the list.
								int index = MyDataList.getItemClickPosition();
								if (index > -1) {
									MyListViewInfo item = MyDataList
											.getItem(index);
									if (DB_ContactGroup.DelGroup(String
											.valueOf(item.ItemId), true)) {
									}
									MyDataList.deleteItem(index, true);
								}

							}
						}
					}, MyDialogs.DialogType.ok_cancel);
			break;

		/** 修改群名称 */
		case 1010:
			int index = MyDataList.getItemClickPosition();
			if (index > -1) {
				MyListViewInfo item_call = MyDataList.getItem(index);
				// Prefills the dialog with the bare name from MyTag1 and the row's id, which puts
				// it in rename mode.
				ShowAddDilaog_Group(item_call.MyTag1.toString(),
						item_call.ItemId);
			} else {
				ShowDialog(Function
						.GetResourcesString(R.string.my_groups_select_mod_group));
			}
			break;

		/** 增加群成员 */
		case 1011:
			int index1 = MyDataList.getItemClickPosition();
			if (index1 > -1) {
				MyListViewInfo item_call = MyDataList.getItem(index1);
				createGroupAddContact(item_call.ItemId);
			} else {
				ShowDialog(Function
						.GetResourcesString(R.string.my_groups_please_select_group));
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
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
	public boolean onContextItemSelected(MenuItem item) {
		super.onContextItemSelected(item);
		SetThisUiMenuEvent(item);
		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		SetThisUiContentMenu(menu);
	}

	/** 点击选择call info */
	MyListViewInfo currentItem;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request code 100 results go to the call helper and 101 to the group helper.
		if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
			CreateCallDataHelper.ActivitResultUserSelectContact(data);
		} else if (requestCode == 101 && resultCode == RESULT_OK
				&& data != null) {
			CreateGroupDataHelper.ActivitResultUserSelectContact(data);
		} else if (requestCode == View_GroupContact.RESULT_CODE) {
			// View_GroupContact returns the group id and the remaining count only when members
			// changed. One deletion turns "Family (3)" into "Family (2)", and that row becomes the
			// highlighted current item.
			if (resultCode == RESULT_OK && data != null) {

				long id = data.getLongExtra("id", 0);
				if (id > 0) {
					List<MyListViewInfo> list = MyDataList.GetItems();
					for (MyListViewInfo item : list) {
						if (item.ItemId == id) {
							item.MyTag2 = data.getIntExtra("count", 0);
							item.FirstString = item.MyTag1 + " ("
									+ item.MyTag2 + ")";

							if (currentItem != null) {
								currentItem.SpecialBooleanObj3 = false;
							}

							currentItem = item;
							currentItem.SpecialBooleanObj3 = true;

							break;
						}
					}

					MyDataList.refreshList();
				}
			} else {
				// A non-OK or empty return from View_GroupContact goes to the base class.
				super.onActivityResult(requestCode, resultCode, data);
			}
		}

	}

}
