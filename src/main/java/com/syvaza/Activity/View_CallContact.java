/*
 * Shows the contacts of one call record and lets the user call them again or copy them into a new
 * contact group. onCreate reads the record ID from the intent. LoadData then runs LoadDataEvent
 * twice: first on a worker thread to read the record and its contacts from the database, then on
 * the UI thread to fill MyDataList and the time, count and duration labels. Row clicks flip each
 * row's SpecialBooleanObj, which the call action reads, while the group action uses the list
 * control's own selection. GroupSignDialog and GroupTitle are shared between ShowMoveGroupDilaog
 * and GroupInputListener.
 */
package com.syvaza.Activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syvaza.Adapter.MyListViewInfo;
import com.syvaza.Control.MyCheckBoxList;
import com.syvaza.Control.MyDialogs;
import com.syvaza.DAL.DB_AppContacts;
import com.syvaza.DAL.DB_Call;
import com.syvaza.DAL.DB_CallContacts;
import com.syvaza.DAL.DB_ContactGroup;
import com.syvaza.R;
import com.syvaza.util.CallUtility;
import com.syvaza.util.EventArges;
import com.syvaza.util.Function;
import com.syvaza.util.MyEventListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class View_CallContact extends ActivityBase {

	private long CallId = 0;//呼叫记录ID
	
	MyCheckBoxList MyDataList;
	
	TextView CallTextTime;

	TextView CallTextCount;
	
	TextView CallTextDuration;
	
	/**
	 * Call record received as the sender of the UI-thread pass of LoadDataEvent; it supplies the
	 * header labels.
	 */
	private DB_Call ThisCallInfo=null;
	
	/**
	 * Fired when a list checkbox changes; it only redraws the list.
	 */
	MyEventListener ListOperateToSenContactList=new MyEventListener(){
		@Override
		public void EventActivated(EventArges pe) {
			MyDataList.refreshList();
		}
		
	};
	
	AdapterView.OnItemClickListener onMyDataListItemClickListener=new AdapterView.OnItemClickListener(){ 
        //切换联系人的选中状态
		@Override
        public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			// The row view's tag, not the click position, is used as the index into
			// CallContactList.
			MyListViewInfo contact_item=CallContactList.get((Integer)view.getTag());
			if(contact_item!=null){
				// Flips the flag that ShowCreaetDialog filters on, so the same click both selects
				// and deselects; both refreshes then show the new state.
				if(!contact_item.SpecialBooleanObj){
					contact_item.SpecialBooleanObj=true;
				}else{
					contact_item.SpecialBooleanObj=false;
				}
				MyDataList.refreshCheckList();
				MyDataList.refreshList();
			}
        }
    };
	
	/**
	 * One entry per non-caller contact of the call, built in LoadDataEvent; each entry's
	 * SpecialBooleanObj marks it for calling.
	 */
	List<MyListViewInfo> CallContactList=null;
	
	/**
	 * Serves as both the worker and the UI listener: the worker pass has CallBackEvent unset and
	 * queries the database, and the UI pass has it set and binds the result.
	 */
	MyEventListener LoadDataEvent = new MyEventListener() {
		@SuppressWarnings("unchecked")
		@Override
		public void EventActivated(EventArges pe) {
			if(pe==null||pe.CallBackEvent){
				List<DB_CallContacts> CallContact_List = (ArrayList<DB_CallContacts>) pe.getEventAges();
				ThisCallInfo=(DB_Call)pe.getSender();
				if(CallContact_List.size()>0){
					// Capacity is one less than the record count because entries flagged IsCaller
					// are skipped in the loop below.
					CallContactList=new ArrayList<MyListViewInfo>(CallContact_List.size()-1);
					MyDataList.clearItem();
					if(CallContact_List!=null){
						for(DB_CallContacts item :CallContact_List){
							if(item.IsCaller)
								continue;
							MyListViewInfo view_item=new MyListViewInfo();
							view_item.ItemId=item.ID;
							view_item.MyTag1=item.Call_Id;
							// FirstString holds the name and SecondString the phone; MoveToGroup
							// later reads these two fields to create group contacts.
							view_item.FirstDisplay=view_item.FirstString=item.UserName;
							view_item.SecondDisplay=view_item.SecondString=item.Phone;
							CallContactList.add(view_item);
						}
						MyDataList.setItems(CallContactList);
						MyDataList.DataBinds();
						// Every row starts selected, matching IsAllSelect's initial true.
						MyDataList.SelectAllItem(true);
					}
				}
				CallTextTime.setText(Function.FormatTimeNickName(ThisCallInfo.CreateTime,new Date()));
				CallTextCount.setText(String.valueOf(ThisCallInfo.Contact_Count));
				CallTextDuration.setText(Function.formatDuration(ThisCallInfo.duration));
			}else{
				if(pe!=null){
					//获取此呼叫记录信息和呼叫对应的联系人数据
					DB_Call info=DB_Call.GetCallInfo(String.valueOf(CallId));
					DB_CallContacts list_contact=new DB_CallContacts();
					List<DB_CallContacts> list=list_contact.GetCallContact(String.valueOf(CallId));
					EventArges ea=new EventArges(info,list);
					CallBackListenerEventPtr(pe,ea);
					pe.getUI_DelegateAgent().SetMethod_UI_EventArges(ea);//设定UI回调事件参数属性
					pe.getUI_DelegateAgent().executeEvent_UI_Thread();
				}
			}
		}
	};
	
	//统一呼叫管理
	CreateCallBaseHelper CreateCallDataHelper=null;
	/**
	 * Tracks which way the select-all menu item acts next; it starts true because LoadDataEvent
	 * selects all rows.
	 */
	boolean IsAllSelect=true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A non-positive call_id closes the activity before any layout is set.
		this.CallId = getIntent().getExtras().getLong("call_id");
		if(CallId<=0){
			this.finish();
		}else{
			setContentView(R.layout.view_call_contact);
			SetActivityTitle(R.string.call_logs_detail_title);
			SetCreateCallVisibility(true);
			SetCreateCallListener(new MyEventListener() {
				@Override
				public void EventActivated(EventArges eventObject) {
					ShowCreaetDialog();
				}
			});
			// Views must be looked up before SetList configures the list and before LoadData fills
			// it.
			InitParmes();
			SetList();
			LoadData(LoadDataEvent, LoadDataEvent);
		}
	}
	
	private void InitParmes() {
		MyDataList = (MyCheckBoxList) findViewById(R.id.View_CallContact_contct_list);
		CallTextTime = (TextView) findViewById(R.id.View_CallContact_call_create_time);
		CallTextCount = (TextView) findViewById(R.id.View_CallContact_call_contact_count);
		CallTextDuration = (TextView) findViewById(R.id.View_CallContact_call_duration);
	}
	
	private void SetList() {
		MyDataList.IsTwoRowsTitle = true;
		MyDataList.ShowItemIco = true;
		MyDataList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		MyDataList.setOnItemClickListener(onMyDataListItemClickListener);
		MyDataList.setListCheckBoxOnClickItemChange(ListOperateToSenContactList);
		MyDataList.SetLoadLayoutObject(R.layout.control_image_title_list_two);
		MyDataList.setListDataType(MyListViewInfo.MyListDataType.app_contact);
		MyDataList.DataBinds();
	}
	
	
	/*
	 * 在逻辑线程中加载数据,完成后回到UI线程显示
	 */
	public void LoadData(MyEventListener logic,MyEventListener ui) {
		// Registers the worker and UI listeners, then starts the worker pass; the UI pass runs
		// once the worker hands over its EventArges.
		getDelegateAgent().SetMethodThreadListener(logic, ui);
		getDelegateAgent().executeEvent_Logic_Thread();
	}
	
	//初始化UI菜单
	private void SetThisUiMenu(Menu menu){
		// IDs 1000 to 1003 are matched in SetThisUiMenuEvent; the order argument puts calling
		// first.
		menu.add(0, 1001, 0, R.string.menu_View_allContact_create_call);
		menu.add(0, 1003, 1, R.string.menu_View_allContact_AddContact_Gourp);
		menu.add(0, 1000, 2, R.string.menu_View_allContact_select_all_false);
		menu.add(0, 1002, 3, R.string.menu_activity_callback);
	}
	
	//呼叫选中的联系人
	private void ShowCreaetDialog(){
		// Collects only rows whose SpecialBooleanObj is set; with nothing loaded or nothing
		// flagged, a prompt is shown instead of calling.
		List<MyListViewInfo> list=new ArrayList<MyListViewInfo>();
		if(CallContactList!=null){
			for(MyListViewInfo item:CallContactList){
				if(item.SpecialBooleanObj)
					list.add(item);
			}
		}
		if(list.size()<=0){
			ShowDialog("请选择联系人记录!");
		}else{
			CallUtility.getInstance(this, list).callout();
		}
	}
	
	//菜单项事件处理
	private void SetThisUiMenuEvent(MenuItem item){
		switch (item.getItemId()) {
			case 1000:{
				// The title names the next action: from the initial state, the first tap retitles
				// the item to the select-all text, sets IsAllSelect to false and clears every row.
				if(IsAllSelect){
					item.setTitle(R.string.menu_View_allContact_select_all_true);
					IsAllSelect = false;
				}else{
					item.setTitle(R.string.menu_View_allContact_select_all_false);
					IsAllSelect = true;
					
				}
				MyDataList.SelectAllItem(IsAllSelect);
				
				break;
			}
			case 1001:{
				ShowCreaetDialog();
				break;
			}
			case 1002:{
				// Releases the list items before closing the activity.
				MyDataList.disposeItem();
				this.finish();
				break;
			}
			case 1003:{
				List<Integer> list = MyDataList.getCheckItemIndexList();
				// Only a null index list counts as no selection here.
				if (list == null) {
					ShowDialog(Function.GetResourcesString(R.string.call_logs_please_select_contact));
				} else {
					ShowMoveGroupDilaog();
				}
				
				break;
			}
		}
	}
	
	/////////////////////////////////////////////////////////////////////////////
	//生成分组对话框
	EditText GroupTitle=null;
	public String GetCreateTitle(){
		// Empty until the group dialog has been built once; otherwise the trimmed input text.
		if(GroupTitle==null)
			return "";
		else
			return GroupTitle.getText().toString().trim();
	}
	
	//对话框选择自定义事件监听器
	MyEventListener GroupInputListener = new MyEventListener() {
		@Override
		public void EventActivated(EventArges eventObject) {
			// Both the OK and cancel buttons report here, and only OK is acted on.
			MyDialogs.DialogPick dp = MyDialogs.DialogPick.valueOfObject(eventObject.getEventAges());
			if (MyDialogs.DialogPick.ok.equals(dp)) {
				
				if(!GetCreateTitle().equals("")){
					DB_ContactGroup dg=new DB_ContactGroup();
					long id=dg.CreateGroup(GetCreateTitle());
					// A positive ID means the group was created; the selected contacts are then
					// added and the dialog closed before the success message is shown.
					if(id>0){
						MoveToGroup(id);
						GroupSignDialog.cancel();
						ShowDialog(Function
								.GetResourcesString(R.string.call_logs_create_group_succ_1)
								+ GetCreateTitle()
								+ Function
										.GetResourcesString(R.string.call_logs_create_group_succ_2));
					}else{
						ShowDialog(R.string.error_View_create_group_error1);
					}
				}else{
					ShowDialog(R.string.error_View_create_group_title_emtp);
				}
				
			}
		}
	};
	
	//定义自定义对话框控件
	MyDialogs GroupSignDialog=null;
	//显示添加到分组对话框
	private void ShowMoveGroupDilaog(){
		// Any earlier dialog is cancelled, so only one group dialog and one GroupTitle field are
		// live.
		if(GroupSignDialog!=null)
			GroupSignDialog.cancel();
		GroupSignDialog = new MyDialogs(this);
		GroupSignDialog.setTitle(Function.GetResourcesString(R.string.menu_View_allContact_AddContact_Gourp));
		GroupSignDialog.setSwitchContentView(R.layout.view_move_contact_to_group);
		GroupTitle=(EditText)GroupSignDialog.getSwitchContentView().findViewById(R.id.view_create_call_new_title);
		// Cleared so a title from an earlier dialog is not reused for a new group.
		GroupTitle.setText("");
		DB_ContactGroup list_group=new DB_ContactGroup();
		list_group.GetGroupList();
		GroupSignDialog.setButtonProperty(MyDialogs.DialogPick.ok, GroupInputListener);
		GroupSignDialog.setButtonProperty(MyDialogs.DialogPick.cancel, GroupInputListener);
		GroupSignDialog.show();
	}
	
	private boolean MoveToGroup(long Gid){
		// Uses the list control's selection, not the SpecialBooleanObj flags used for calling.
		List<MyListViewInfo> Contact_list=MyDataList.getSelectItemList();
		for(MyListViewInfo const_item:Contact_list){
			DB_AppContacts.CreateGroupContact(Gid,const_item.FirstString,const_item.SecondString);
		}
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * 初始化右菜单, 第一次被点击的时候调用
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		SetThisUiMenu(menu);
		return true;
	}

	/**
	 * 菜单项被选择事件
	 */

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		SetThisUiMenuEvent(item);
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for request code 100 that carries data goes to the call helper;
		// every other result goes to the base class.
		if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
			CreateCallDataHelper.ActivitResultUserSelectContact(data);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
