/*
 * Lists all call records and lets the user open, re-call or delete one. LoadData runs
 * LoadDataEvent first on a worker thread, which reads the records, then on the UI thread, which
 * turns each record into a row whose ItemId is the call ID. A tap opens View_CallContact for that
 * ID and moves a highlight flag to the tapped row. The long-press context menu and the options
 * menu both route to SetThisUiMenuEvent, which re-calls or deletes the row at the list's click
 * position.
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
import android.widget.ListView;

import com.syvaza.Adapter.MyListViewInfo;
import com.syvaza.Control.MyCheckBoxList;
import com.syvaza.Control.MyDialogs;
import com.syvaza.DAL.DB_Call;
import com.syvaza.R;
import com.syvaza.util.EventArges;
import com.syvaza.util.Function;
import com.syvaza.util.MyEventListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 呼叫记录只有点击记录才进入到联系人的记录
 *
 */
public class View_CallList extends ActivityBase {

	MyCheckBoxList MyDataList;
	
	/**
	 * Row last opened by a tap; its SpecialBooleanObj3 stays set while it is highlighted and is
	 * cleared in onStop or when another row is tapped.
	 */
	MyListViewInfo currentItem=null;
	
	/**
	 * The worker pass, with CallBackEvent unset, loads the records and hands them to the UI pass
	 * with a null sender; the UI pass rebuilds the rows.
	 */
	MyEventListener LoadDataEvent = new MyEventListener() {
		@SuppressWarnings("unchecked")
		@Override
		public void EventActivated(EventArges pe) {
			if(pe==null||pe.CallBackEvent){
				// A null argument list leaves the current rows untouched.
				if(pe.getEventAges()!=null){
					List<DB_Call> Call_List = (ArrayList<DB_Call>) pe.getEventAges();
					List<MyListViewInfo> list=new ArrayList<MyListViewInfo>(Call_List.size());
					MyDataList.clearItem();
					Date NowTime=new Date();
					if(Call_List!=null){
						for(DB_Call item :Call_List){
							MyListViewInfo view_item=new MyListViewInfo();
							view_item.ItemId=item.ID;
							// Rows read as a label plus the start time relative to now, then a
							// label plus the contact count; rows added after a re-call use the
							// same format.
							view_item.FirstDisplay=view_item.FirstString=Function.GetResourcesString(R.string.call_logs_start_time)+Function.FormatTimeNickName(item.CreateTime,NowTime);
							view_item.SecondDisplay=view_item.SecondString=Function.GetResourcesString(R.string.call_logs_call_number)+String.valueOf(item.Contact_Count);
							list.add(view_item);
						}
						MyDataList.setItems(list);
						MyDataList.DataBinds();
					}
				}
			}else{
				//获取所有呼叫记录
				DB_Call call_list=new DB_Call();
				List<DB_Call> list=call_list.GetCallList(0,-1);
				EventArges ea=new EventArges(null,list);
				pe.getUI_DelegateAgent().SetMethod_UI_EventArges(ea);//设定UI回调事件参数属性
				pe.getUI_DelegateAgent().executeEvent_UI_Thread();
			}
		}
	};
	
	//呼叫系统核实对话方法
	CreateCallBaseHelper CreateCallDataHelper=null;
	boolean IsAllSelect=true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_call_list);
		SetActivityTitle(R.string.call_logs_title);
		InitParmes();
		SetList();
		LoadData(LoadDataEvent, LoadDataEvent);
	}
	
	/**
	 * 窗体进入后台之后注销点击事件记录
	 */
	@Override
	public void onStop(){
		// Clears the highlight so the row is no longer marked when the user returns.
		if(currentItem!=null)
			currentItem.SpecialBooleanObj3=false;
		super.onStop();
	}
	
	private void InitParmes() {
		MyDataList = (MyCheckBoxList) findViewById(R.id.View_Call_list_call_list);
	}
	
	private void SetList() {
		// Enables the long-press menu built in onCreateContextMenu.
		registerForContextMenu(MyDataList);
		MyDataList.IsTwoRowsTitle = true;
		MyDataList.ShowItemIco = true;
		MyDataList.setChoiceMode(ListView.CHOICE_MODE_NONE);
		MyDataList.SetLoadLayoutObject(R.layout.control_image_title_list_one);
		MyDataList.setListDataType(MyListViewInfo.MyListDataType.call);
		MyDataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MyListViewInfo iteminfo=MyDataList.getItem(position);

				Intent intent = new Intent();
				// The call ID is the key View_CallContact reads; that activity closes itself if
				// the ID is not positive.
				intent.putExtra("call_id", iteminfo.ItemId);//传递点击的ID并进行ID确认
				intent.setClass(View_CallList.this, View_CallContact.class);
				startActivityForResult(intent, 1);
				// Moves the highlight: the previous row is unmarked before the tapped row is
				// marked, so this path leaves only one row flagged.
				if(currentItem!=null)
					currentItem.SpecialBooleanObj3=false;
				currentItem=iteminfo;
				currentItem.SpecialBooleanObj3=true;
				MyDataList.refreshList();
			}
		});
		MyDataList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returning false leaves the long press unconsumed, so the list shows the context
				// menu registered in SetList.
				return false;
			}
		});
		MyDataList.DataBinds();
	}
	
	
	/*
	 * 在逻辑线程中加载数据,完成后回到UI线程显示
	 */
	public void LoadData(MyEventListener logic,MyEventListener ui) {
		getDelegateAgent().SetMethodThreadListener(logic, ui);
		getDelegateAgent().executeEvent_Logic_Thread();
	}
	
	//初始化UI菜单
	private void SetThisUiMenu(Menu menu){
		menu.add(0, 1001, 1, R.string.menu_View_allContact_create_call);
		menu.add(0, 1002, 2, R.string.menu_activity_callback);
	}
	
	//初始化上下文菜单
		private void SetThisUiContentMenu(ContextMenu menu){
			menu.add(0, 1008, 0, R.string.menu_content_createcall);
			menu.add(0, 1009, 1, R.string.menu_content_delete);
		}
	//按选中的呼叫记录重新发起呼叫
	private void ShowCreaetDialog(){
		
			// A value of -1 means no row has been clicked, and a prompt is shown instead of a
			// call.
			int index=MyDataList.getItemClickPosition();
			if(index>-1){
				MyListViewInfo item_call=MyDataList.getItem(index);
				// The helper is created on first use and then reused, and onActivityResult
				// forwards request 100 results to it.
				if(CreateCallDataHelper==null){
					CreateCallDataHelper=new CreateCallBaseHelper(this);
				}
				CreateCallDataHelper.CreateCallData_CallList(item_call.ItemId,new MyEventListener(){
					@Override
					public void EventActivated(EventArges eventObject) {
						// When the helper reports the new call record, it is appended as a row, so
						// the list shows it without a reload.
						DB_Call call_item=(DB_Call)eventObject.getEventAges();
						if(call_item!=null){
							MyListViewInfo view_item=new MyListViewInfo();
							view_item.ItemId=call_item.ID;
							view_item.FirstDisplay=view_item.FirstString=Function.GetResourcesString(R.string.call_logs_start_time)+Function.FormatTimeNickName(call_item.CreateTime,new Date());
							view_item.SecondDisplay=view_item.SecondString=Function.GetResourcesString(R.string.call_logs_call_number)+String.valueOf(call_item.Contact_Count);
							MyDataList.addItem(view_item);
						}
					}
				});
			}else{
				ShowDialog(Function.GetResourcesString(R.string.call_logs_please_select));
			}
	}
	
	//菜单项事件处理
	private void SetThisUiMenuEvent(MenuItem item){
		switch (item.getItemId()) {
			case 1002:
				MyDataList.disposeItem();
				this.finish();
				break;
			// Context item 1008 and options item 1001 share the re-call path.
			case 1008:
			case 1001:
				ShowCreaetDialog();
				break;
			case 1009:
				ShowPickDialog(Function.GetResourcesString(R.string.call_logs_delete_log), Function.GetResourcesString(R.string.call_logs_delete_log_alert), 0, new MyEventListener(){
					@Override
					public void EventActivated(EventArges eventObject) {
						MyDialogs.DialogPick dp=(MyDialogs.DialogPick) eventObject.getEventAges();
						if(MyDialogs.DialogPick.ok==dp){
							// The click position is read when OK is pressed, not when the menu was
							// opened.
							int index=MyDataList.getItemClickPosition();
							if(index>-1){
								MyListViewInfo item_delete=MyDataList.getItem(index);
								boolean IsDelete = DB_Call.DelCall(String.valueOf(item_delete.ItemId));
								// The row is removed only after the database reports the record
								// deleted.
								if(IsDelete){
									MyDataList.deleteItem(index, true);
								}
							}
						}
					}
				},MyDialogs.DialogType.ok_cancel);
				break;
		}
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
	public boolean onContextItemSelected(MenuItem item) {
		// Context selections go through the same handler as options items.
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
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for request 100 that carry data go to the call helper; every other result goes
		// to the base class.
		if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
			CreateCallDataHelper.ActivitResultUserSelectContact(data);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
}
