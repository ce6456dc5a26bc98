/*
 * Lets the user pick contacts from a checkable list and returns the picked ids to the caller as a
 * comma-separated "contact_id" extra. On create it parses the ids passed in, then registers
 * LoadDataEvent as both the background and UI listener of the delegate agent and starts the
 * background run. The background side polls ContactStatic until its contact state settles, copies
 * the contact list and posts status codes back. The UI side turns these codes into a progress
 * dialog, a bound list or a reload prompt. Check toggles build up in UserSelectItem, and the
 * search box either filters the list or rebuilds it with the selections at the top.
 */
package com.syvaza.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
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

public class View_SelectContacts extends ActivityBase {
	MyCheckBoxList			MyDataList;
	LinearLayout			SeachLayout;
	Button					CloseAdd;
	Button					SureAddContact;
	EditText				SeachEditText;
	TextView				SelectCount;
	List<String>			phoneList;
	/**
	 * Count of passed-in ids reported by ContactStatic after loading; the displayed total is this
	 * plus UserSelectItem's size.
	 */
	int						ComSelectContactNumber = 0;
	int						EndIndex = 0;
	boolean					IsCanLoadContact = true;
	public static final 	int RESULT_CODE = 100;
	public static final 	int RESULT_CODE_Group = 101;
	CreateCallBaseHelper    CreateCallDataHelper = null;
	/**
	 * One listener serves both sides: when CallBackEvent is false it runs the background polling,
	 * otherwise it handles the posted EventArges, reading getSender as success and
	 * getOtherEventAges as a status code.
	 */
	MyEventListener			LoadDataEvent = new MyEventListener(){
		@Override
		public void EventActivated(EventArges pe) {
			if(pe != null && !pe.CallBackEvent){
				EventArges ea = new EventArges();
				ea.setSender(true);
				ea.setEventAges(null);
				ea.setOtherEventAges(10);
				// Posts status 10 first so the UI opens the progress dialog before the possibly
				// long wait.
				CallBackListenerEventPtr(pe,ea);
				// wait until the phone contacts have been loaded
				while(ContactStatic.ContactPhoneModel != 2){
					// A state of -1 ends the wait and posts Sender false, which makes the UI side
					// show the reload prompt instead of polling forever.
					if(ContactStatic.ContactPhoneModel == -1){
						ea.setSender(false);
						CallBackListenerEventPtr(pe,ea);
						return;
					}
					try {
						Thread.sleep(1500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Assigned here on the background side and read by the UI side when status 1
				// arrives, so the cache is bound only after this assignment.
				ContactCacheList = ContactStatic.GetContactPhoneList();
				ea.setSender(true);
				ea.setEventAges(null);
				ea.setOtherEventAges(1);
				CallBackListenerEventPtr(pe,ea);
			}else{
				Boolean Status = (Boolean)pe.getSender();
				if(!Status){
					// loading failed: offer to reload
					ShowProgressDialog(true,null,null);
					// Choosing ok restarts ContactStatic's load and reruns the background side
					// with the listeners LoadData already registered.
					ShowPickDialog(Function.GetResourcesString(R.string.contact_loading_title), Function.GetResourcesString(R.string.contact_empty_reload_contact), 0, new MyEventListener(){
						@Override
						public void EventActivated(EventArges eventObject) {
							MyDialogs.DialogPick dp = MyDialogs.DialogPick.valueOfObject(eventObject.getEventAges());
							if(MyDialogs.DialogPick.ok.equals(dp)){
								ContactStatic.RunThreadLoadContact();
								getDelegateAgent().executeEvent_Logic_Thread();
							}
						}}, com.syvaza.Control.MyDialogs.DialogType.ok_cancel);
				}else{
					Integer  ListStatus = (Integer)pe.getOtherEventAges();
					// Statuses 2 and 3 only redraw the existing items; 3 also recounts the
					// passed-in ids and closes the progress dialog.
					if(ListStatus == 2 || ListStatus == 3){
						MyDataList.refreshList();
						if(ListStatus == 3){
							pe.setOtherEventAges(11);
							ComSelectContactNumber = ContactStatic.CheckPhoneListOnQueryPhoneList(phoneList);
							SelectCount.setText(String.valueOf(ComSelectContactNumber));
							MyDataList.refreshList();
							ShowProgressDialog(true,null,null);
						}
					}else if(ListStatus == 1){
						// contact list loaded
						pe.setOtherEventAges(11);
						// phoneList is null here when onCreate found no usable ids.
						ComSelectContactNumber = ContactStatic.CheckPhoneListOnQueryPhoneList(phoneList);
						MyDataList.setItems(ContactCacheList,false);
						MyDataList.DataBinds();
						SelectCount.setText(String.valueOf(ComSelectContactNumber));
						ShowProgressDialog(true,null,null);
					}else if(ListStatus == 10){
						// loading started
						ShowProgressDialog(false,Function.GetResourcesString(R.string.contact_loading_title),Function.GetResourcesString(R.string.contact_loading_msg));
					}
				}
			}
		}
	};
	List<MyListViewInfo> ContactCacheList = new ArrayList<MyListViewInfo>();
	List<MyListViewInfo> UserSelectItem = null;
	/**
	 * Shared by the list's checkbox and image click hooks; SpecialBooleanObj on the clicked item
	 * decides between adding and removing it, matched by ItemId.
	 */
	MyEventListener ListOperateToSenContactList = new MyEventListener(){
		@Override
		public void EventActivated(EventArges pe) {
			if(UserSelectItem == null){
				UserSelectItem = new ArrayList<MyListViewInfo>();
			}
			MyListViewInfo contact_item = (MyListViewInfo)pe.getSender();
			if(contact_item != null){
				if(contact_item.SpecialBooleanObj){
					// add only if not already selected
					if(UserSelectItem.size()>0){
						for(MyListViewInfo filt_imte : UserSelectItem){
							// A duplicate returns early, so neither the count nor the search text
							// is touched.
							if(filt_imte.ItemId == contact_item.ItemId){
								return;
							}
						}
						UserSelectItem.add(contact_item);
					}else{
						UserSelectItem.add(contact_item);
					}
					// Example: with 3 passed-in ids matched and 2 items picked, the count shows 5.
					SelectCount.setText(String.valueOf(UserSelectItem.size()+ComSelectContactNumber));
				}else{
					if(UserSelectItem.size()>0){
						int si = UserSelectItem.size();
						// The break right after remove(i) stops the loop before the shifted
						// indexes could skip or overrun an element.
						for(int i=0;i<si;i++){
							if(UserSelectItem.get(i).ItemId == contact_item.ItemId){
								UserSelectItem.remove(i);
								SelectCount.setText(String.valueOf(UserSelectItem.size()+ComSelectContactNumber));
								break;
							}
						}
					}
				}
				// Clearing a non-empty search fires onTextChanged with empty text, which resets
				// the list through the watcher.
				if(SeachEditText.getText().toString().length() >0){
					SeachEditText.setText("");
				}
			}
		}};
	TextWatcher seach_watcher = new TextWatcher(){
		@Override
		public void afterTextChanged(Editable arg0) {	}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,	int after) {}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Restores FirstDisplay and SecondDisplay from FirstString and SecondString for every
			// shown item before the list is replaced.
			int listViewCount = MyDataList.getCount();
			MyListViewInfo info = null;
			for(int i=0;i<listViewCount;i++){
				info = MyDataList.getItem(i);
				info.FirstDisplay = info.FirstString;
				info.SecondDisplay = info.SecondString;
			}
			List<MyListViewInfo> list = ContactStatic.GetSeachContactList(s.toString(), 0);
			if(list != null && list.size()>0){
				MyDataList.setItems(list,false);
				MyDataList.DataBinds();
			}else{
				
				if(list == null){
					list = new ArrayList<MyListViewInfo>();
				}
				// no match: show all contacts, selected ones first
				List<MyListViewInfo> CheckList = ContactCacheList;
				list.addAll(CheckList);
				// insert_index never changes, so each selected item goes to the front in turn and
				// the last one picked ends up first; picking A then B gives B, A, then the rest of
				// the cache.
				int insert_index = 0;
				if(UserSelectItem != null){
					for(MyListViewInfo info_item : UserSelectItem){
						// contains and remove use MyListViewInfo's equals, so a cached entry equal
						// to a selected one is not shown twice.
						if(list.contains(info_item)){
							list.remove(info_item);
						}
						list.add(insert_index, info_item);
					}
				}
				MyDataList.setItems(list,false);
				MyDataList.DataBinds();
			}
		}};
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.view_select_contact);
			SetActivityTitle(R.string.select_contact_title); 
			InitParmes();
			SetList();
			// The extra uses the same "-1,id,id" form this activity returns; empty and "-1"
			// entries are dropped, so "-1,12,7" gives phoneList [12, 7] and a lone "-1" leaves it
			// null.
			String data = getIntent().getStringExtra("contact_id");
			if(data != null && !data.equals("") && !data.equals("-1")){
				String[] id_list = data.split(",");
				if(id_list != null && id_list.length > 0){
					phoneList = new ArrayList<String>(id_list.length); 
					for(String item : id_list){
						if(!item.equals("") && !item.equals("-1")){
							phoneList.add(item);
						}
					}
				}else{
					phoneList = null;
				}
			}else{
				phoneList = null;
			}
			LoadData(LoadDataEvent,LoadDataEvent);
		}
		
		@Override
		public void finish() {
			// Placed in finish so the reset runs on both button paths and on any other finish
			// call.
			ContactStatic.ResetPhoneListCheckStatus();
			super.finish();
		}

		@Override
		public void onConfigurationChanged(Configuration newConfig) {
			super.onConfigurationChanged(newConfig);
		}
		private void InitParmes(){
			MyDataList = (MyCheckBoxList)findViewById(R.id.View_contact_contct_list);
			SeachLayout = (LinearLayout)findViewById(R.id.View_contact_seach_layout);
			CloseAdd = (Button)findViewById(R.id.View_contact_add_close);
			CloseAdd.setOnClickListener(new View.OnClickListener(){	

				@Override
				public void onClick(View arg0) {
					setResult(Activity.RESULT_OK, null);
					View_SelectContacts.this.finish();
				}});
			SureAddContact = (Button)findViewById(R.id.View_contact_add_sure);
			SureAddContact.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					// Only items toggled on in this session are returned; passed-in ids counted in
					// ComSelectContactNumber are not added. Example: picking items 12 and 7
					// returns "-1,12,7".
					if(UserSelectItem != null && UserSelectItem.size() > 0){
						// return the selected ids as "-1,id,id,..."
						StringBuffer contact_id = new StringBuffer();
						contact_id.append("-1");
						for(MyListViewInfo item : UserSelectItem){
							contact_id.append(",").append(item.ItemId);
						}
						Intent intent = new Intent();
						intent.putExtra("contact_id", contact_id.toString());
						setResult(Activity.RESULT_OK, intent);
					}else{
						// With nothing picked the result matches the close button: RESULT_OK and
						// no data.
						setResult(Activity.RESULT_OK, null);
					}
					View_SelectContacts.this.finish();
				}
			});
			
			SeachEditText = (EditText)findViewById(R.id.View_contact_seach_text);
			SeachEditText.addTextChangedListener(seach_watcher);
			// Both branches set the same plain text input type; only the hint differs by query
			// model.
			if(Setting.QUERY_MODEL == Setting.QUERY_MODEL_NUMBER)
			{
				SeachEditText.setInputType(InputType.TYPE_CLASS_TEXT);
				SeachEditText.setHint(Function.GetResourcesString(R.string.select_contact_query_hint));
			}
			else
			{
				SeachEditText.setInputType(InputType.TYPE_CLASS_TEXT);
				SeachEditText.setHint(R.string.searchHintC); 
			}
			SelectCount  = (TextView)findViewById(R.id.View_contact_contact_count);
			SelectCount.setText("0");
		}
		private void SetList(){
			MyDataList.IsTwoRowsTitle = true;
			MyDataList.ShowItemIco = true;
			MyDataList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			MyDataList.SetLoadLayoutObject(R.layout.control_image_title_list_two);
			MyDataList.setListDataType(MyListViewInfo.MyListDataType.app_contact);
			MyDataList.setListCheckBoxOnClickItemChange(ListOperateToSenContactList);
			MyDataList.setListImageOnclickItem(ListOperateToSenContactList);
			// The cache is still empty here; it is filled and rebound when the load posts status
			// 1.
			MyDataList.setItems(ContactCacheList);
			MyDataList.DataBinds();
		}
		/**
		 * Registers logic for the background side and ui for the posted results, then starts the
		 * background side; the reload prompt later reruns only the execute step.
		 */
		public void LoadData(MyEventListener logic,MyEventListener ui){
			getDelegateAgent().SetMethodThreadListener(logic, ui);
			getDelegateAgent().executeEvent_Logic_Thread();
		}
}
