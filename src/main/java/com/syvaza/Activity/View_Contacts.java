/*
 * Lets the user pick several contacts, search them, add numbers by hand, and start a multi-party
 * call with the picks. LoadDataEvent serves as both the logic and the UI listener: its background
 * branch polls ContactStatic until loading ends, then posts a status code that its UI branch turns
 * into a progress dialog, a list bind or a reload prompt. Checkbox and icon clicks go through
 * ListOperateToSenContactList, which keeps UserSelectItem and the count label in step; the search
 * watcher and the add button also feed that list. ShowCreaetDialog hands the selection to
 * CreateCallBaseHelper and clears it once the call is made.
 */
package com.syvaza.Activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvaza.Adapter.MyListViewInfo;
import com.syvaza.Control.MyCheckBoxList;
import com.syvaza.Control.MyDialogs;
import com.syvaza.R;
import com.syvaza.util.ContactStatic;
import com.syvaza.util.EventArges;
import com.syvaza.util.Function;
import com.syvaza.util.MyEventListener;
import com.syvaza.util.Setting;

import java.util.ArrayList;
import java.util.List;

public class View_Contacts extends ActivityBase {
	MyCheckBoxList MyDataList;
	LinearLayout SeachLayout;
	Button CloseSeach;
	EditText SeachEditText;
	TextView SelectCount;
	LinearLayout AddLayout;
	Button addClose;
	EditText addEditText;
	Button addShow;
	Button addOK;
	int EndIndex = 0;
	boolean IsCanLoadContact = true;
	
	/**
	 * Created lazily by ShowCreaetDialog on the first valid request, then reused for later calls.
	 */
	CreateCallBaseHelper CreateCallDataHelper = null;
	
	// 定义事件监听器
	MyEventListener LoadDataEvent = new MyEventListener() {
		@Override
		public void EventActivated(EventArges pe) {
			// The UI branch reads the Boolean sender: false means contact loading failed, true
			// means getOtherEventAges holds a status code (10, 1, 2 or 3).
			if (pe == null || pe.CallBackEvent) {
				//UI操作
				Boolean Status = (Boolean)pe.getSender();
				
				if(!Status){
					ShowProgressDialog(true, null, null);
					// Choosing OK restarts the contact load and reruns the logic thread, which is
					// this same listener's background branch, because LoadData registered it for
					// both roles.
					ShowPickDialog(Function.GetResourcesString(R.string.contact_loading_title),
		        			Function.GetResourcesString(R.string.contact_empty_reload_contact),
		        			0,new MyEventListener() {
								@Override
								public void EventActivated(EventArges eventObject) {	           				          		       	  		
									MyDialogs.DialogPick dp = MyDialogs.DialogPick.valueOfObject(eventObject.getEventAges());
					           		   		
										if(MyDialogs.DialogPick.ok.equals(dp)){
											ContactStatic.RunThreadLoadContact();
						         			getDelegateAgent().executeEvent_Logic_Thread();
										}
								}
							}, MyDialogs.DialogType.ok_cancel);
				}else{
					Integer ListStatus = (Integer)pe.getOtherEventAges();
					
					if(ListStatus == 2 || ListStatus == 3){
						MyDataList.refreshList();
						if(ListStatus == 3){
							// The code is rewritten to 11 so that this event no longer matches any
							// of the handled codes.
							pe.setOtherEventAges(11);
							ShowProgressDialog(true, null, null);
						}
					}else if(ListStatus == 1){
						pe.setOtherEventAges(11);
						MyDataList.setItems(ContactCacheList, false);
						MyDataList.DataBinds();
						ShowProgressDialog(true, null, null);
					}else if(ListStatus == 10){
						ShowProgressDialog(false,
								Function.GetResourcesString(R.string.contact_loading_title),
								Function.GetResourcesString(R.string.contact_loading_msg));
					}
				}
				
			} else {
				// 后台线程：等待联系人加载完成
				EventArges ea = new EventArges();
				// Status 10 is posted first so the UI shows the loading dialog while this thread
				// waits.
				ea.setSender(true);
				ea.setEventAges(null);
				ea.setOtherEventAges(10);
				
				CallBackListenerEventPtr(pe, ea);
				
				// Polls every 1500 ms: a ContactPhoneModel of 2 means loaded, -1 means failed, and
				// any other value keeps waiting. An interrupt is printed and the loop carries on.
				while(true){
					if(ContactStatic.ContactPhoneModel == 2){
						break;
					}else{
						if(ContactStatic.ContactPhoneModel == -1){
							ea.setSender(false);
							CallBackListenerEventPtr(pe, ea);
							return;
						}else{
							try {
								Thread.sleep(1500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							continue;
						}
					}
				}
				
				// ContactCacheList is filled here on the worker thread, and status 1 then tells
				// the UI branch to bind it.
				ContactCacheList = ContactStatic.GetContactPhoneList();
				
				ea.setSender(true);
				ea.setEventAges(null);
				ea.setOtherEventAges(1);
				CallBackListenerEventPtr(pe, ea);
			}
		}
	};
	//用以存储目前所要在界面上显示的所有常用联系人
	List<MyListViewInfo> ContactCacheList = new ArrayList<MyListViewInfo>();
	//用以存储用户多选的联系人
	List<MyListViewInfo> UserSelectItem = null;
	/* 该事件用来把用户的操作转化为操作存储了用户选择的联系人 的集合*/
	MyEventListener ListOperateToSenContactList = new MyEventListener() {
		@Override
		public void EventActivated(EventArges pe) {
			if(UserSelectItem == null)
				UserSelectItem = new ArrayList<MyListViewInfo>();
			
			MyListViewInfo contact_item = (MyListViewInfo)pe.getSender();
			if(contact_item != null){
				// SpecialBooleanObj is the item's checked state. A checked item is added only if
				// no selected item has the same ItemId, so a repeated click neither duplicates it
				// nor clears the search text.
				if(contact_item.SpecialBooleanObj){
					if(UserSelectItem.size()>0){
						for(MyListViewInfo filt_imte : UserSelectItem){
							if(filt_imte.ItemId == contact_item.ItemId){
								// 已选中则不再处理
								return;
							}
						}
					}
					UserSelectItem.add(contact_item);
					SelectCount.setText(String.valueOf(UserSelectItem.size()));
				}else{
					
					if(UserSelectItem.size()>0){
						// Only the first entry with a matching ItemId is removed, and the count is
						// updated only when one is found.
						int si =UserSelectItem.size();
						for(int i =0; i< si;i++){
							if(UserSelectItem.get(i).ItemId == contact_item.ItemId){
								UserSelectItem.remove(i);
								SelectCount.setText(String.valueOf(UserSelectItem.size()));
								break;
							}
						}
					}
				}
				//查询输入时，若选择添加，清除输入的字
				if(SeachEditText.getText().toString().length() > 0){
					// Clearing the text fires seach_watcher, which puts the full cached list back
					// in place of the search results.
					SeachEditText.setText("");
				}
			}
		}
	};
	TextWatcher seach_watcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Display strings of the items shown now are first reset to their stored originals,
			// before the list is replaced.
			int listViewCount = MyDataList.getCount();
			for (int i = 0; i < listViewCount; i++) {
				MyListViewInfo info = MyDataList.getItem(i);
				info.FirstDisplay = info.FirstString;
				info.SecondDisplay = info.SecondString;
			}
			
			List<MyListViewInfo> list = ContactStatic.GetSeachContactList(s.toString(), 0);
			if(list != null && list.size() > 0){
				MyDataList.setItems(list, false);
				MyDataList.DataBinds();
			}else{
				// With no match, the list falls back to the cache, with each selected item missing
				// from it inserted at index 0. Inserting at the front reverses their order:
				// selections A then B appear as B, A, then the cache.
				if(list == null)
					list = new ArrayList<MyListViewInfo>();
				
				list.addAll(ContactCacheList);
				
				if(UserSelectItem != null){
					for(MyListViewInfo info : UserSelectItem){
						if(!list.contains(info))
							list.add(0,info);
					}
				}
				MyDataList.setItems(list, false);
				MyDataList.DataBinds();
			}				
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_contact);
		
		SetActivityTitle(R.string.main_menu_create_multicall);
		SetCreateCallVisibility(true);
		SetCreateCallListener(new MyEventListener() {
			@Override
			public void EventActivated(EventArges eventObject) {
				ShowCreaetDialog();
			}
		});
		
		// InitParmes must run before SetList and LoadData, since both use the views it looks up.
		InitParmes();
		
		SetList();
		
		LoadData(LoadDataEvent, LoadDataEvent);
	}
	
	/**
	 * 初始化参数
	 */
	private void InitParmes(){
		// 获取控件
		MyDataList = (MyCheckBoxList) findViewById(R.id.View_contact_contct_list);
		SeachLayout = (LinearLayout) findViewById(R.id.View_contact_seach_layout);
		CloseSeach = (Button) findViewById(R.id.View_contact_seach_close);
		CloseSeach.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SeachLayout.setVisibility(View.GONE);
				// Setting the text to empty also fires seach_watcher, which restores the
				// unfiltered list.
				SeachEditText.setText("");
				//关闭软键盘
				InputMethodManager imm = (InputMethodManager) getApplicationContext() 
                        .getSystemService(Context.INPUT_METHOD_SERVICE); 
	            imm.hideSoftInputFromWindow(SeachEditText.getWindowToken(),0); 
			}
		});
		SeachEditText = (EditText) findViewById(R.id.View_contact_seach_text);
		SeachEditText.addTextChangedListener(seach_watcher);
		SelectCount = (TextView) findViewById(R.id.View_contact_contact_count);
		SelectCount.setText("0");
		AddLayout = (LinearLayout) findViewById(R.id.View_contact_add_layout);
		addEditText = (EditText) findViewById(R.id.View_contact_add_text);
		addClose = (Button) findViewById(R.id.View_contact_add_close);
		addClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddLayout.setVisibility(View.GONE);
				addEditText.setText("");
				//关闭软键盘
				InputMethodManager imm = (InputMethodManager) getApplicationContext() 
                        .getSystemService(Context.INPUT_METHOD_SERVICE); 
	            imm.hideSoftInputFromWindow(addEditText.getWindowToken(),0); 
			}
		});
		// In number query mode the search field also takes the number to add, and the search OK
		// button is shown. Otherwise the separate add field and its own OK button are used.
		if(Setting.QUERY_MODEL == Setting.QUERY_MODEL_NUMBER){
			SeachEditText.setInputType(InputType.TYPE_CLASS_TEXT);
			SeachEditText.setHint(R.string.searchHint);
			addOK = (Button) findViewById(R.id.View_contact_search_ok);
			addOK.setVisibility(View.VISIBLE);
		}else{
			SeachEditText.setInputType(InputType.TYPE_CLASS_TEXT);
			SeachEditText.setHint(R.string.searchHintC);
			addOK = (Button) findViewById(R.id.View_contact_add_ok);
			addOK.setHint(R.string.searchHint);
		}
		addOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText etTemp;
				if(Setting.QUERY_MODEL == Setting.QUERY_MODEL_NUMBER){
					etTemp = SeachEditText;
				}else{
					etTemp = addEditText;
				}
				// Checks run in order: empty input, then an invalid number, and each gets its own
				// message. Only a valid number reaches the lookup below.
				String phone = etTemp.getText().toString().trim();
				if(!phone.equals("")){
					//验证电话号码是否合法
					if(Function.IsPhoneNumber(phone)){
						List<MyListViewInfo> list = ContactStatic.GetContactListByNumber(phone);
						MyListViewInfo newInfo;
						// A known number reuses the first matching contact, marks it checked, and
						// appends it only if the list doesn't already contain it.
						if(list != null && list.size() > 0){		
							//查询列表中是否有
							List<MyListViewInfo> listD = MyDataList.GetItems();
							newInfo = list.get(0);
							newInfo.SpecialBooleanObj =true;
							if(!listD.contains(newInfo))
							{
								MyDataList.addItem(newInfo);
							}
							MyDataList.refreshList();
					    }else{
							// An unknown number becomes an anonymous item with a fresh id from
							// Setting and is registered with ContactStatic as a temporary contact.
							newInfo = new MyListViewInfo();
							newInfo.ItemId = Setting.getNextContactId();
							newInfo.FirstDisplay = newInfo.FirstString = Function.GetResourcesString(R.string.create_call_contact_anonymity);
							newInfo.SecondString = phone;
							newInfo.SecondDisplay = phone;
							newInfo.SpecialBooleanObj =true;
							
							MyDataList.addItem(newInfo);
							MyDataList.refreshCheckList();
							ContactStatic.addTempContact(newInfo);
						}
						//新增之后不会隐藏键盘，所以新增之后要隐藏键盘
						InputMethodManager imm = (InputMethodManager) Setting.MainApplication.getApplicationContext()
		                        .getSystemService(Context.INPUT_METHOD_SERVICE); 
				        imm.hideSoftInputFromWindow(etTemp.getWindowToken(),0); 
				        //增加新增的时候则表示选中了
				        if(UserSelectItem == null)
							UserSelectItem = new ArrayList<MyListViewInfo>();
						
						// This check uses contains on the list, whereas the checkbox listener
						// compares ItemId.
						if(!UserSelectItem.contains(newInfo)){
							UserSelectItem.add(newInfo);
							SelectCount.setText(String.valueOf(UserSelectItem.size()));
						}
						//增加完之后清空输入栏备下次填入
						etTemp.setText("");
						
						// The dialog for an existing contact is shown only after the item is
						// selected and the input is cleared.
						if(list != null && list.size() > 0){
							ShowDialog(Function.GetResourcesString(R.string.contact_exist_and_selected));
						}
					}else{
						ShowDialog(Function.GetResourcesString(R.string.create_call_phone_number_invalid));
					}
				}else{
					ShowDialog(Function.GetResourcesString(R.string.create_call_input_phone_number));
				}
			}
		});
	}
	
	private void SetList()
	{
		// 设置多选模式
		MyDataList.IsTwoRowsTitle = true;
		MyDataList.ShowItemIco = true;
		MyDataList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		MyDataList.SetLoadLayoutObject(R.layout.control_image_title_list_two);
		MyDataList.setListDataType(MyListViewInfo.MyListDataType.app_contact);
		//设置checkbox的其他点击监听器，也就把checkbox并非两个单独的对象
		MyDataList.setListCheckBoxOnClickItemChange(ListOperateToSenContactList);
		MyDataList.setListImageOnclickItem(ListOperateToSenContactList);
		// 放入列表信息
		MyDataList.setItems(ContactCacheList);
		MyDataList.DataBinds();
	}
	
	// 传入两个事件监听器
	public void LoadData(MyEventListener logic, MyEventListener ui) {
		// 设置执行委托
		getDelegateAgent().SetMethodThreadListener(logic, ui);
		// 调用执行线程分派器
		getDelegateAgent().executeEvent_Logic_Thread();
	}
	
	private void SetThisUiMenu(Menu menu){
		// The menu ids 1000 to 1003 are the ones SetThisUiMenuEvent switches on.
		menu.add(0, 1000, 0, R.string.menu_View_Create_CALL);
		menu.add(0, 1001, 1, R.string.menu_activity_seach);
		menu.add(0, 1002, 2, R.string.menu_activity_append_contact);
		menu.add(0, 1003, 3, R.string.menu_activity_callback);
		//根据查询模式隐藏增加号码菜单
		if(Setting.QUERY_MODEL == Setting.QUERY_MODEL_NUMBER){
			// Index 2 is the append-contact item, going by the order added above. It is hidden in
			// number mode because numbers are added through the search field there.
			menu.getItem(2).setVisible(false);
		}
	}
	
	private void ShowCreaetDialog()
	{
		if(UserSelectItem != null && UserSelectItem.size() > 0){
			// 点击选择了联系人的时候才有反应
        	if(UserSelectItem.size() > 7){
        		ShowDialog(Function.GetResourcesString(R.string.create_call_contacts_overflow_1)
        				+7
        				+Function.GetResourcesString(R.string.create_call_contacts_overflow_2));
        	}else{
        		if(CreateCallDataHelper == null)
        			CreateCallDataHelper = new CreateCallBaseHelper(View_Contacts.this);
        		CreateCallDataHelper.ShowAddContactButton = false;
        		CreateCallDataHelper.SetDataListInfo(UserSelectItem);
        		// 执行创建会议方法
        		CreateCallDataHelper.CreateCallData(new MyEventListener() {
					@Override
					public void EventActivated(EventArges eventObject) {
						// 在CreateCallData的最后一步执行此事件
						ContactStatic.ResetPhoneListCheckStatus();
						UserSelectItem.clear();
						UserSelectItem = null;
						MyDataList.setItems(ContactCacheList, false);
						MyDataList.DataBinds();
						
						SelectCount.setText("0");
					}
				});
        	}
        }else{
        	ShowDialog(Function.GetResourcesString(R.string.please_select_contact));
        }
	}
	
	private void SetThisUiMenuEvent(MenuItem item){
		switch (item.getItemId()) {
		case 1000:
			ShowCreaetDialog();
			break;
		case 1001:
			SeachLayout.setVisibility(View.VISIBLE);
			SeachEditText.requestFocus();
			break;
		case 1002:
			AddLayout.setVisibility(View.VISIBLE);
			addEditText.requestFocus();
			break;
		case 1003:
			// Menu item 1003 closes this screen.
			finish();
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_SEARCH:
			// The search key only shows the search bar and consumes the key. Unlike the menu item,
			// it doesn't focus the field.
			SeachLayout.setVisibility(View.VISIBLE);
			return true;
		default:
			break;
		}
		// Every other key goes to the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
