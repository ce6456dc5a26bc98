/*
 * Shows the device's mobile contacts as a checkable list so the user can pick people to recommend
 * to, then passes the picks to RecommendBaseHelper. Contacts load through the delegate agent:
 * LoadDataEvent waits for ContactStatic to finish, then fills ContactCacheList and binds it to
 * MyDataList. A row tap, a checkbox toggle and the add-by-number button all update the same three
 * things: the item's SpecialBooleanObj flag, the UserSelectItem list and the SelectCount label.
 * The search box rebuilds ContactCacheList on every text change, and clearing it restores the full
 * list with the selected contacts moved to the front.
 */
package com.syvaza.Activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

/**
 * Holds the current selection in UserSelectItem, and each selected item also carries
 * SpecialBooleanObj = true, so both have to be changed together.
 */
public class ViewContactForRecommend extends ActivityBase {
	
	LinearLayout 	AddLayout;
	EditText 		addEditText;
	Button 			addClose,addOK;
	TextView 		NetAddress;
	MyCheckBoxList 	MyDataList;
	LinearLayout 	SeachLayout;
	Button 			CloseSeach;
	EditText 		SeachEditText;
	TextView 		SelectCount;
	
	
	/**
	 * Handles a tap on a row by toggling that contact's selection; the checkbox itself is handled
	 * separately by ListOperateToSenContactList.
	 */
	OnItemClickListener onMyDataListItemClickListener = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			// The row view's tag is read as an Integer index into ContactCacheList, so the list
			// bound to MyDataList must be this same list in the same order.
			MyListViewInfo contact_item = ContactCacheList.get((Integer) view.getTag());
			if (contact_item != null){
				if(UserSelectItem == null)
					UserSelectItem = new ArrayList<MyListViewInfo>();
				// Unselected contacts are added at the front of the selection; there is no
				// duplicate check, since the false flag already means the item is not in
				// UserSelectItem.
				if (!contact_item.SpecialBooleanObj){
					UserSelectItem.add(0, contact_item);
					contact_item.SpecialBooleanObj = true;
					//selected contacts move to the top of the list
					ContactCacheList.remove(contact_item);   
					ContactCacheList.add(0, contact_item);
				} else {
					contact_item.SpecialBooleanObj = false;					
					UserSelectItem.remove(contact_item);
				}
				SelectCount.setText(String.valueOf(UserSelectItem.size()));
				
				// Rebinds with the reordered list so the newly selected contact appears at the top
				// straight away.
				MyDataList.setItems(ContactCacheList,false);
				MyDataList.DataBinds();
				// Clearing the search text fires seach_watcher, which reloads the full contact
				// list with the selected contacts placed first.
				if (SeachEditText.getText().toString().length() > 0)
					SeachEditText.setText("");
			}
		}
	};
	/**
	 * Looks up every view and wires its listeners; it must run before SetList, which uses
	 * MyDataList found here.
	 */
	private void InitParmes() {
		//all contact check box list
		NetAddress = (TextView) findViewById(R.id.View_recommend_net_address);
		SpannableString sp = new SpannableString(Function.GetResourcesString(R.string.net_recomment_alert));
		ClickableSpan  cSpan=new ClickableSpan(){
			public void onClick(View view) {
				ClipboardManager clipboard = (ClipboardManager)ViewContactForRecommend.this.getSystemService(Context.CLIPBOARD_SERVICE);				 
				clipboard.setText(Function.GetResourcesString(R.string.net_recomment_address));				 
			}			
		};
		// Only characters 21 and 22 of the alert text are clickable; the fixed offsets need the
		// resource string to be at least 23 characters long, or setSpan throws.
		sp.setSpan(cSpan, 21, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		NetAddress.setText(sp);
		NetAddress.setMovementMethod(LinkMovementMethod.getInstance());//Will make links functional
		
		
		MyDataList = (MyCheckBoxList) findViewById(R.id.View_recommend_contct_list);
		//Seach layout 
		SeachLayout = (LinearLayout) findViewById(R.id.View_recommend_seach_layout);
		CloseSeach  = (Button) findViewById(R.id.View_recommend_seach_close);
		CloseSeach.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SeachLayout.setVisibility(View.GONE);
				SeachEditText.setText("");
				InputMethodManager inputMethodManager = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(SeachEditText.getWindowToken(), 0);
			}
		});
		SeachEditText = (EditText) findViewById(R.id.View_recommend_seach_text);
		SeachEditText.addTextChangedListener(seach_watcher);
		
		//other information
		SelectCount = (TextView) findViewById(R.id.View_recommend_contact_count);
		SelectCount.setText("0");
		AddLayout = (LinearLayout) findViewById(R.id.View_recommend_add_layout);
		addEditText = (EditText) findViewById(R.id.View_recommend_add_text);
		addClose = (Button) findViewById(R.id.View_recommend_add_close);
		addClose.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AddLayout.setVisibility(View.GONE);					
				addEditText.setText("");
				InputMethodManager inputMethodManager = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(addEditText.getWindowToken(), 0);
			}
		});
		
		// In number mode the OK button sits in the search bar and reads SeachEditText, while
		// otherwise it sits in the add layout and reads addEditText; the click handler below picks
		// the same field by the same test.
		if(Setting.QUERY_MODEL == Setting.QUERY_MODEL_NUMBER){
			SeachEditText.setInputType(InputType.TYPE_CLASS_TEXT);
			SeachEditText.setHint(R.string.searchHint );
			addOK  = (Button) findViewById(R.id.View_recommend_search_ok);
			addOK.setVisibility(View.VISIBLE);
		}else{
			SeachEditText.setInputType(InputType.TYPE_CLASS_TEXT);
			SeachEditText.setHint(R.string.searchHintC);
		    addOK  = (Button) findViewById(R.id.View_recommend_add_ok);
		    addOK.setHint(R.string.searchHint);
		}
		addOK.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Validates the typed number, selects an existing contact with that number or
				// creates an anonymous one, then adds it to UserSelectItem once.
				EditText etTemp = null;
				if(Setting.QUERY_MODEL == Setting.QUERY_MODEL_NUMBER)
					etTemp = SeachEditText;
				else
					etTemp = addEditText;
				String phone = etTemp.getText().toString().trim();
				if (!phone.equals("")){
					if(Function.IsMobileNumber(phone)){
						List<MyListViewInfo> list = ContactStatic.GetContactListByNumber(phone);						
						MyListViewInfo newInfo = null;
						// When contacts already use the number, only the first match is marked
						// selected, and it is added to the list only if the list does not hold it
						// yet.
						if(list != null && list.size() > 0){
							List<MyListViewInfo> listD = MyDataList.GetItems();
							newInfo = list.get(0);
							newInfo.SpecialBooleanObj = true;
							if(!listD.contains(newInfo))
								MyDataList.addItem(newInfo);
							MyDataList.refreshList();
						} else {
							newInfo = new MyListViewInfo();
							newInfo.ItemId = Setting.getNextContactId();
							newInfo.FirstDisplay = newInfo.FirstString = Function.GetResourcesString(R.string.create_call_contact_anonymity);
							newInfo.SecondString = phone;
							newInfo.SecondDisplay = phone;
							newInfo.SpecialBooleanObj = true;
							MyDataList.addItem(newInfo);
							MyDataList.refreshCheckList();
							ContactStatic.addTempContact(newInfo);
						
						}						
						//hide keyboard
						InputMethodManager inputMethodManager = (InputMethodManager) Setting.MainApplication.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				    	inputMethodManager.hideSoftInputFromWindow(etTemp.getWindowToken(), 0);
				    	
				    	// Uses contains so that entering a number twice does not count the same
				    	// contact twice.
				    	if(UserSelectItem == null)
				    		UserSelectItem = new ArrayList<MyListViewInfo>();
				    	if(!UserSelectItem.contains(newInfo)){
				    		UserSelectItem.add(newInfo);	
				    		SelectCount.setText(String.valueOf(UserSelectItem.size()));
				    	}
				    	etTemp.setText("");
				    	if(list != null && list.size() > 0)
				    		ShowDialog(Function.GetResourcesString(R.string.contact_exist_and_selected));
					}else{
						ShowDialog(Function.GetResourcesString(R.string.recommend_phone_number_invalid));
					}
				}else{
					ShowDialog(Function.GetResourcesString(R.string.recommend_input_phone_number));
				}				
			}
		});
		
	}

	/**
	 * Sets up the list for two-line rows with icons and multiple choice, routing row taps and
	 * checkbox changes to separate listeners.
	 */
	private void SetList() {
		MyDataList.IsTwoRowsTitle = true;
		MyDataList.ShowItemIco = true;
		MyDataList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);		
		MyDataList.SetLoadLayoutObject(R.layout.control_image_title_list_two);	
		MyDataList.setListDataType(MyListViewInfo.MyListDataType.app_contact);
		MyDataList.setOnItemClickListener(onMyDataListItemClickListener);		
		MyDataList.setListCheckBoxOnClickItemChange(ListOperateToSenContactList);
		MyDataList.setItems(ContactCacheList);		
		MyDataList.DataBinds();
	}	 
	
	int EndIndex = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_contact_for_recommend);		
		SetActivityTitle(R.string.main_menu_ease_4);
		SetRecommendVisibility(true);
		SetRecommendListener(new MyEventListener() {			
			@Override
			public void EventActivated(EventArges eventObject) {			
				ShowCreaetDialog();
			}
		});
		// The order matters: the views must exist before SetList configures the list, and the list
		// must be configured before LoadData binds the loaded contacts to it.
		InitParmes();		
		SetList();		
		LoadData(LoadDataEvent,LoadDataEvent);			
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	 	
	boolean IsCanLoadContact = true;
	RecommendBaseHelper RecommendDataHelper = null;
	/**
	 * Serves as both the logic and the UI listener; pe.CallBackEvent tells the two apart, and the
	 * sender and number set on ea are what the UI branch later reads.
	 */
	MyEventListener LoadDataEvent = new MyEventListener() {		
		@Override
		public void EventActivated(EventArges pe) {
			// Logic side: first sends code 10 so the UI shows the progress dialog, then polls
			// ContactStatic every 1500 ms.
			if(pe != null && !pe.CallBackEvent){
				EventArges ea = new EventArges();
				ea.setSender(true);
				ea.setEventAges(null);
				ea.setOtherEventAges(10);
				CallBackListenerEventPtr(pe, ea);	
				// The loop returns only when ContactPhoneModel becomes 2, meaning loading
				// finished, or -1, meaning it failed; on -1 the sender is set to false and nothing
				// is loaded.
				while(true){
					if(ContactStatic.ContactPhoneModel == 2)
						break;
					else if(ContactStatic.ContactPhoneModel == -1){
						ea.setSender(false);
						CallBackListenerEventPtr(pe, ea);
						return;
					}
					try {
						Thread.sleep(1500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// After loading, code 1 tells the UI branch to bind the new ContactCacheList.
				ContactCacheList = ContactStatic.GetContactMobileList();
				ea.setSender(true);
				ea.setEventAges(null);
				ea.setOtherEventAges(1);
				CallBackListenerEventPtr(pe, ea);				
			} else {
				// UI side: a false sender means loading failed, so the progress dialog is closed
				// and the user is offered a reload; choosing OK restarts the contact loader and
				// runs this logic branch again.
				Boolean Status = (Boolean) pe.getSender();
				if(!Status){
					ShowProgressDialog(true,null,null);
					ShowPickDialog(Function.GetResourcesString(R.string.contact_loading_title),
							Function.GetResourcesString(R.string.contact_empty_reload_contact),
							0, new MyEventListener() {						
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
					// Code 10 shows the progress dialog and code 1 binds the list and closes it;
					// codes 2 and 3 only refresh the existing rows, and 3 also closes the dialog.
					Integer ListStatus = (Integer)pe.getOtherEventAges();
					if(ListStatus != 2 && ListStatus != 3){
						if(ListStatus == 1){
							pe.setOtherEventAges(11);//Close the progress dialog
							MyDataList.setItems(ContactCacheList,false);
							MyDataList.DataBinds();
							ShowProgressDialog(true,null,null);
						}else if(ListStatus == 10)
    						ShowProgressDialog(false,	Function.GetResourcesString(R.string.contact_loading_title), Function.GetResourcesString(R.string.contact_loading_msg));
					}else{
						MyDataList.refreshList();						
						if(ListStatus == 3){
							pe.setOtherEventAges(11);
							ShowProgressDialog(true,null,null);
						}
					}
				}				
			}
		}
	};
	
	List<MyListViewInfo> ContactCacheList = new ArrayList<MyListViewInfo>();
	/**
	 * Registers the logic and UI listeners with the delegate agent, then starts the logic
	 * listener.
	 */
	public void LoadData(MyEventListener logic,MyEventListener ui){
		getDelegateAgent().SetMethodThreadListener(logic, ui);
		getDelegateAgent().executeEvent_Logic_Thread();		
	}
	
	List<MyListViewInfo> UserSelectItem = new ArrayList<MyListViewInfo>();	
	/**
	 * Runs when a row's checkbox changes; the item's SpecialBooleanObj already holds the new
	 * state, so it only has to sync UserSelectItem.
	 */
	MyEventListener ListOperateToSenContactList = new MyEventListener() {
		
		@Override
		public void EventActivated(EventArges pe) {
			if(UserSelectItem == null){
				UserSelectItem = new ArrayList<MyListViewInfo>();			
			}
			MyListViewInfo contact_item = (MyListViewInfo) pe.getSender();
			if (contact_item != null){
				// Duplicates are detected by ItemId rather than by object identity, so a second
				// object for the same contact is not added again.
				if (contact_item.SpecialBooleanObj){
					if(UserSelectItem.size() > 0){
						for (MyListViewInfo filt_imte : UserSelectItem) {
		        			if(filt_imte.ItemId == contact_item.ItemId)
								return;        					
						}
					}
					UserSelectItem.add(contact_item);
					SelectCount.setText(String.valueOf(UserSelectItem.size()));
				}else{
					// Removes only the first entry with a matching ItemId and stops there.
					if(UserSelectItem.size() > 0){
						for (int i = 0, si = UserSelectItem.size(); i < si; i++) {							
							if(UserSelectItem.get(i).ItemId == contact_item.ItemId){
								UserSelectItem.remove(i);
								break;
							}
						}
					}
				}
				SelectCount.setText(String.valueOf(UserSelectItem.size()));
				MyDataList.refreshList();			
				if (SeachEditText.getText().toString().length() > 0)
					SeachEditText.setText("");
			}
		}
	};	
	/**
	 * Adds menu ids 1000 to 1003, which SetThisUiMenuEvent maps to recommend, search, add contact
	 * and close.
	 */
	private void SetThisUiMenu(Menu menu) {
		menu.add(Menu.NONE,1000,0,R.string.menu_view_recommend);
		menu.add(Menu.NONE,1001,1,R.string.menu_activity_seach);
		menu.add(Menu.NONE,1002,2,R.string.menu_activity_append_contact);
		menu.add(Menu.NONE,1003,3,R.string.menu_activity_callback);
		// menu.getItem(2) picks by position, so it depends on the order in which items were added
		// here and by the base class.
		if(Setting.QUERY_MODEL == Setting.QUERY_MODEL_NUMBER){			
			menu.getItem(2).setVisible(false);			
		}
	}
	/**
	 * Requires at least one selected contact; the helper is created once and then reused for later
	 * recommendations.
	 */
	private void ShowCreaetDialog() {	
		if(UserSelectItem != null && UserSelectItem.size() > 0){
			if(RecommendDataHelper == null)
				RecommendDataHelper = new RecommendBaseHelper(this);
			RecommendDataHelper.ShowAddContactButton = false;
			RecommendDataHelper.SetDataListInfo(UserSelectItem);
			// After the recommendation is created, it resets the check marks in ContactStatic and
			// the local selection; UserSelectItem is set to null, and every path that adds to it
			// creates a new list first.
			RecommendDataHelper.CreateCallData(new MyEventListener() {						
				@Override
				public void EventActivated(EventArges eventObject) {
					ContactStatic.ResetPhoneListCheckStatus();
					UserSelectItem.clear();
					UserSelectItem = null;
					MyDataList.setItems(ContactCacheList,false);
					MyDataList.DataBinds();
					SelectCount.setText("0");
				}
			});
		}else{
			ShowDialog(Function.GetResourcesString(R.string.recommend_please_select_contact));
		}
	}
	private void SetThisUiMenuEvent(MenuItem item) {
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
			finish();
			break;
		}		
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
			
	/**
	 * The hardware search key opens the search bar and consumes the event.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			SeachLayout.setVisibility(View.VISIBLE);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Clears the selected flag on every chosen contact; the selection list itself is kept.
	 */
	@Override
	public void onStop() {
		if(UserSelectItem != null){
			for (MyListViewInfo item : UserSelectItem) 
				if(item != null)
					item.SpecialBooleanObj = false;
		}
		// If a search is active, the display text of each visible row is reset to its stored
		// strings, undoing whatever the last search put there.
		int listViewCount = MyDataList.getCount();
		if(SeachEditText.getText().length() > 0 && listViewCount > 0){
			for (int i = 0; i < listViewCount; i++) {
	   			MyListViewInfo info = MyDataList.getItem(i);
	   			info.FirstDisplay = info.FirstString;  
	   			info.SecondDisplay = info.SecondString;
			}
		}
		super.onStop();
	}
	/**
	 * Rebuilds ContactCacheList after each text change; the display strings are reset first so
	 * results from the previous query do not carry over.
	 */
	TextWatcher seach_watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			int listViewCount = MyDataList.getCount();
			for (int i = 0; i < listViewCount; i++) {
	   			MyListViewInfo info = MyDataList.getItem(i); 
	   			info.FirstDisplay = info.FirstString;  
	   			info.SecondDisplay = info.SecondString;
			}
	   		ContactCacheList.clear();
	   		// With empty text, selected contacts are flagged again and each one is inserted at
	   		// index 0, so the last selected ends up first: a selection [A, B] gives [B, A, rest].
	   		if(s.toString().equals("")){
	   			ContactCacheList.addAll(ContactStatic.GetContactMobileList());
	   			if(UserSelectItem != null){					
					for (MyListViewInfo info : UserSelectItem) {
						if(ContactCacheList.contains(info))
							ContactCacheList.remove(info);
						info.SpecialBooleanObj = true;
						ContactCacheList.add(0, info);
					}
				}
	   		}else{
	   			// Any non-empty text is sent to ContactStatic's search, and a null result leaves
	   			// the list empty.
	   			List<MyListViewInfo> list = ContactStatic.GetSeachContactList(s.toString(), 2);
	   			if(list != null)
	   				ContactCacheList.addAll(list);
	   		}
			MyDataList.setItems(ContactCacheList,false);
			MyDataList.DataBinds();
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		@Override
		public void afterTextChanged(Editable s) {}
	};
	
}
