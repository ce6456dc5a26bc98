/*
 * Runs the app's main dialing screen: a contact list with four tabs (all, call log, contacts,
 * favorites), a dial pad that types into a search field and plays DTMF tones, and a dial-out
 * button. A background load fills the ContactStatic lists, and showMyDataList copies the current
 * tab's list into ContactCacheList, the list the MyCheckBoxList shows. Entries the user picks are
 * copied into UserSelectItem and always pinned to the top of the shown list. Typing starts a
 * search through the delegate agent's logic thread, and the result comes back on the UI thread to
 * replace the shown list. The shared state is the static tabIndex and SeachEditText, the two
 * lists, and callItem, which the long-press menus hand to background work.
 */
package com.syvaza;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvaza.Activity.ActivityBase;
import com.syvaza.Activity.MainFrame;
import com.syvaza.Activity.ViewContactForRecommend;
import com.syvaza.Activity.View_Setting_Info;
import com.syvaza.Adapter.MyListViewInfo;
import com.syvaza.Control.ImageButtonEx;
import com.syvaza.Control.MyCheckBoxList;
import com.syvaza.Control.MyDialogs;
import com.syvaza.DAL.DB_AppContacts;
import com.syvaza.DAL.DB_Call;
import com.syvaza.DAL.DB_Setting;
import com.syvaza.service.ContactContent;
import com.syvaza.util.APKUpgrade;
import com.syvaza.util.CallUtility;
import com.syvaza.util.ContactStatic;
import com.syvaza.util.EventArges;
import com.syvaza.util.Function;
import com.syvaza.util.MyEventListener;
import com.syvaza.util.Setting;
import com.syvaza.util.Sms_Operate;
import com.syvaza.util.SystemMessageUtil;
import com.syvaza.util.TelephonyUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class main extends ActivityBase implements GestureDetector.OnGestureListener{
	static Logger log = Logger.getLogger(main.class);
	public static boolean isDail=false;
	
	/**
	 * Holds the platform's phone-state-changed broadcast action string.
	 */
	public static String B_PHONE_STATE = TelephonyManager.ACTION_PHONE_STATE_CHANGED;
	/**
	 * Static, so every instance shares one tab choice and it outlives a recreated activity in the
	 * same process. showMyDataList, searchContact, onFling and the long-press menu all read it,
	 * and the tab buttons and the back key write it.
	 */
	private static int  tabIndex=1;//用于标记点击的类型 1:全部 2:通话记录 3:联系人 4:收藏
	/**
	 * Set by the back key in onKeyDown. onResume reloads contacts and messages only while it is
	 * true, then clears it.
	 */
	private boolean isExitThenReturn = false;
	/**
	 * Written from the SystemMessageUtil callback and cleared when the menu button is clicked.
	 * While it is above zero the menu button uses its "new" images.
	 */
	public int systemMessageNewCount = 0;
	/**
	 * Built with the activity on the main thread, so everything posted to it runs on the UI
	 * thread.
	 */
	final Handler uiHandler = new Handler();
	/**
	 * Only switches the button to the "new" image. The menu button's click handler sets the plain
	 * image again.
	 */
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			if(systemMessageNewCount>0)
			btnShowMenu.setBackgroundResource(R.drawable.show_menu_new);
		}
	};
	/**
	 * Posted from the wait thread in onResume so the list is rebuilt on the UI thread.
	 */
	final Runnable mUpdateContactResults = new Runnable() {
		public void run() {
			main.this.showMyDataList();
		}
	};
	
	/**
	 * Set by checkRegister and read by showGivePhoneCharges. The gift dialog only appears when the
	 * SIM check passed.
	 */
	private boolean loginFlag=false;
	
	/**
	 * The same listener serves both sides of the delegate agent. With CallBackEvent false it runs
	 * on the logic thread, waits for contacts and reports back. Otherwise it runs on the UI thread
	 * and acts on the status in OtherEventAges: 10 shows progress, 1 binds the loaded list, 2 and
	 * 3 refresh it, and a false sender means the load failed.
	 */
	MyEventListener LoadDataEvent = new MyEventListener() {
		public void EventActivated(EventArges pe) {
			if (pe != null && pe.CallBackEvent == false) {//被调用
				EventArges ea = new EventArges();
				ea.setSender(true);
				ea.setEventAges(null);
				// Reports status 10 first, so the progress dialog is up before the wait below
				// starts.
				ea.setOtherEventAges(10);
				CallBackListenerEventPtr(pe, ea);
				// Polls with no time limit. Model 2 ends the wait with success, -1 reports failure
				// and returns, and any other value sleeps 1.5 s and checks again.
				while (true) {
					if (ContactStatic.ContactPhoneModel != 2) {
						if (ContactStatic.ContactPhoneModel == -1) {
							ea.setSender(false);
							CallBackListenerEventPtr(pe, ea);
							return;
						} else {
							try {
								Thread.sleep(1500);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
							continue;
						}
					}
					break;
				}
				
				// Reuses the same EventArges and sends status 1, which tells the UI branch to bind
				// ContactAllList.
				ea.setSender(true);
				ea.setEventAges(null);
				ea.setOtherEventAges(1);
				CallBackListenerEventPtr(pe, ea);
			} else {
				// If the sender cannot be read as a Boolean, or is null, the load counts as
				// failed.
				Boolean Status = false;
				try {
					Status = (Boolean) pe.getSender();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				if (Status == null) {
					Status = false;
				}
				if (Status == false) {//加载出错弹出提示
					// ShowProgressDialog(true, null, null) is the same call made after a good
					// load, so it ends the progress that status 10 opened.
					try {
						ShowProgressDialog(true,null,null);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					ShowPickDialog(Function.GetResourcesString(R.string.contact_loading_title),Function.GetResourcesString(R.string.contact_empty_reload_contact), 0, new MyEventListener() {
						
						public void EventActivated(EventArges eventObject) {
							MyDialogs.DialogPick dp=MyDialogs.DialogPick.valueOfObject(eventObject.getEventAges());
							if(MyDialogs.DialogPick.ok.equals(dp)){
								// On OK, restarts the contact load and runs the logic thread again
								// with the listeners LoadData registered, so this listener waits
								// again.
								ContactStatic.RunThreadLoadContact();
								getDelegateAgent().executeEvent_Logic_Thread();
							}
							
						}
					},MyDialogs.DialogType.ok_cancel);
					return;
				}
				//被事件调用
				int ListStatus = (Integer) pe.getOtherEventAges();
				if(ListStatus==2 || ListStatus==3){
					MyDataList.refreshList();
					if(ListStatus==3){
						// Sets status 11 on the event after handling it. None of the branches here
						// acts on 11.
						pe.setOtherEventAges(11);
						ShowProgressDialog(true, null, null);
					}
					
				}else if (ListStatus == 1) {
					pe.setOtherEventAges(11);
					// Refills the list the adapter already holds, here on the UI thread, instead of
					// replacing it, so MyDataList keeps the same reference.
					ContactCacheList.clear();
					ContactCacheList.addAll(ContactStatic.ContactAllList);
					MyDataList.setItems(ContactCacheList, false);
					MyDataList.DataBinds();
					ShowProgressDialog(true,null,null);
				} else if (ListStatus == 10) {
					// Status 10 arrives before the wait and opens the progress dialog with the
					// loading title and message.
					ShowProgressDialog(false,Function.GetResourcesString(R.string.contact_loading_title),Function.GetResourcesString(R.string.contact_loading_msg));
				}
			}
		}
	};
	
    /** 联系人**/ 
    MyCheckBoxList MyDataList;
	private LinearLayout btnDailout;
	private ImageButton btnAdd;
	private ImageButton btnDel;
	private GestureDetector detector;
	private ContactContent content;
	/**
	 * Public and static so the dial-pad listener can reach it as main.SeachEditText. It holds the
	 * field of the most recently created instance.
	 */
	public static TextView SeachEditText;
	ImageButtonEx btDataConfig1;
	ImageButtonEx btDataConfig2;
	ImageButtonEx btDataConfig3;
	ImageButtonEx btDataConfig4;
	LinearLayout contactLayout;
	
	LinearLayout storeLayout;
	LinearLayout seachLayout;
	LinearLayout seachAndKeyboardLayout;
	LinearLayout keyboardLayout;
	ImageButton btnShowKeyboard;
	ImageButton btnShowMenu;
	
	ListView kbView;
	ListView kbView1;
	ListView kbView2;
	ArrayList<HashMap<String,Object>> meumList;
	ArrayList<HashMap<String,Object>> meumList1;
	ArrayList<HashMap<String,Object>> meumList2;
	ArrayList<HashMap<String,Object>> meumList3;
	/**
	 * Setup order matters: initButton looks up the list, search field and key layouts that
	 * SetList, the key listeners and hideKeyboard use. It also runs checkRegister, which sets
	 * loginFlag before showGivePhoneCharges reads it at the end.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFirstPage=true;
        setContentView(R.layout.main);
        // Puts the first_page_title layout into the window's custom title area.
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.first_page_title);
      
        initButton();
        initPhoneInputLayout();
        loadKeyBoard();
        initDailoutButton();
        
        // The callback's sender carries the new-message count. The count is stored, and the badge
        // change is posted to uiHandler so it happens on the UI thread.
        SystemMessageUtil smu = SystemMessageUtil.getInstance(1);
        smu.SetCallBackListener(new MyEventListener() {//监听系统消息
			public void EventActivated(EventArges eventObject) {
				
				systemMessageNewCount = (Integer)eventObject.getSender();
				uiHandler.post(mUpdateResults);
			}
		});
        smu.start();
        // Starts the upgrade check without the forced flag.
        APKUpgrade upgrade = APKUpgrade.getInstance(this, false);
        upgrade.checkUpgrade();
        
        TelephonyUtility.getInstance(this).startTelStatusListener();

        
        // SetList must run before LoadData, because the load's UI branch binds data into the
        // configured MyDataList.
        SetList();
        try {//初始化
			LoadData(LoadDataEvent, LoadDataEvent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
        // Handles a result intent that arrived as the launch intent, in the same way as
        // onNewIntent.
        ShowSuccess(getIntent());
        // The activity is its own gesture listener, so swipes reach onFling. The detector is fed
        // by OnMyDataListTouchListener on the list.
        this.detector = new GestureDetector(this); //初始化手势
        content = new ContactContent(new Handler());
        // Watches the system contacts URI, but not its child URIs. onDestroy unregisters the same
        // observer.
        this.getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, false, content);
        
        //显示礼品资费
        showGivePhoneCharges();
    }
	
	@Override
	protected void onDestroy() {
		// Undoes the registration made in onCreate.
		getContentResolver().unregisterContentObserver(content);
		// Releases the tone player under the lock and nulls it, so a playTone running at the same
		// time sees null and returns.
		synchronized (mToneGeneratorLock) {
			tonePlayer.release();
			tonePlayer = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Does extra work only when returning after the back key sent the user home. It checks
	 * registration again, waits for contacts on a worker thread, restarts the message listener and
	 * upgrade check, and then clears the flag so later resumes skip this.
	 */
	@Override
	protected void onResume() {
		if(isExitThenReturn){
			Log.i("MianActivity", "onResume");
			checkRegister();
			//重新加载联系人
			Thread contactThread= new Thread() {
			    public void run() {
			    	// Polls every 500 ms off the UI thread until the contact model reaches 2, or -1
			    	// for a failed load. It then posts the list rebuild to the UI thread.
			    	while (true) {
							if (ContactStatic.ContactPhoneModel != 2 && ContactStatic.ContactPhoneModel != -1) {
								try {
										Thread.sleep(500);
									} catch (Exception ex) {
										ex.printStackTrace();
									}
							}else{
								break;
							}
						}
			    	uiHandler.post(mUpdateContactResults);
			    }
			  };
			  contactThread.start();
			//重新加载系统消息
			 
		        SystemMessageUtil smu = SystemMessageUtil.getInstance(1);
		        smu.SetCallBackListener(new MyEventListener() {//监听系统消息
					public void EventActivated(EventArges eventObject) {
						
						systemMessageNewCount = (Integer)eventObject.getSender();
						uiHandler.post(mUpdateResults);
					}
				});
		        smu.start();
		        APKUpgrade upgrade = APKUpgrade.getInstance(this, false);
		        upgrade.checkUpgrade();
			
		        // Cleared last, so a resume that throws partway through repeats the whole reload
		        // the next time.
		        isExitThenReturn = false;
		}
		
		super.onResume();
	}
    /**
     * Registers the logic and UI listeners with the delegate agent and starts the logic thread.
     * Any exception is printed and does not reach the caller.
     */
    public void LoadData(MyEventListener logic,MyEventListener ui){
		
		try {
			getDelegateAgent().SetMethodThreadListener(logic,ui);
			getDelegateAgent().executeEvent_Logic_Thread();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
	@Override
	public void onStop() {
		// Clears SpecialBooleanObj3 on currentItem, if there is one, before the activity stops.
		if(currentItem!=null){
			currentItem.SpecialBooleanObj3=false;
		}
		super.onStop();
	}
	
	/**
	 * Configures the list: two-line rows with icons, multiple choice, the row layout and the data
	 * type. It then attaches click, checkbox, long-press, scroll and touch handlers and binds
	 * once, after all settings are in place.
	 */
	private void SetList(){
		
		MyDataList.IsTwoRowsTitle=true;//双行
		MyDataList.ShowItemIco=true;//显示图标
		MyDataList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		MyDataList.SetLoadLayoutObject(R.layout.control_image_title_list_two);
		
		MyDataList.setListDataType(MyListViewInfo.MyListDataType.app_contact);
		MyDataList.setOnItemClickListener(onMyDataListItemClickListener);
		// Fired when a row's checkbox changes. ListOperateToSenContactList only ever removes items
		// from the selection.
		MyDataList.setListCheckBoxOnClickItemChange(ListOperateToSenContactList);
		MyDataList.setOnItemLongClickListener(onContactItemLongClickListener);
		MyDataList.setOnScrollListener(OnMyDataListScrollListener);
		// Routes list touches through the gesture detector so horizontal swipes change tabs.
		MyDataList.setOnTouchListener(OnMyDataListTouchListener);
		MyDataList.DataBinds();
	}
	 @Override
	protected void onNewIntent(Intent intent) {
		 // Handles a new intent given to the running activity the same way as the launch intent.
		 ShowSuccess(intent);
		super.onNewIntent(intent);
	}
	/**
	 * Acts only when the intent has a positive "submit" extra. send_type defaults to 1 and a
	 * missing msg becomes "". Types 0 and 1 show the SMS or network prefix plus the message and
	 * rebuild the list. Type 2 shows the recommend prefix only, type 3 shows the bare message, and
	 * any other type shows nothing. Example: submit=1 with no send_type gives the network toast
	 * and a rebuild.
	 */
	private void ShowSuccess(Intent intent){
		if(intent!=null && intent.getIntExtra("submit", 0)>0){
			int model=intent.getIntExtra("send_type", 1);
			String msg=intent.getStringExtra("msg");
			if(msg==null)msg="";
			if(model==0){
				Toast.makeText(this, Function.GetResourcesString(R.string.main_menu_submit_by_sms) + msg, Toast.LENGTH_LONG).show();
				this.showMyDataList();
			}else if (model==1){
				Toast.makeText(this, Function.GetResourcesString(R.string.main_menu_submit_by_net) + msg, Toast.LENGTH_LONG).show();
				this.showMyDataList();
			}else if(model==2){
				Toast.makeText(this, Function.GetResourcesString(R.string.main_menu_recomment_by_sms) + msg, Toast.LENGTH_LONG).show();
			}else if(model==3){
				Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
			}
			
		}
	}
	private void initDailoutButton() {
		btnDailout = (LinearLayout) findViewById(R.id.main_contact_dailout);
		
		// Only swaps the pressed and released backgrounds. Returning false leaves the click to the
		// click listener.
		btnDailout.setOnTouchListener(new OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				try{
					int action = event.getAction();
					if(action == MotionEvent.ACTION_DOWN){
						v.setBackgroundResource(R.drawable.dailout_bg1);
					}else if (action == MotionEvent.ACTION_UP) {
						v.setBackgroundResource(R.drawable.dailout_bg2);
					}
				}catch (Exception e) {
					log.error("error:",e);
				}
				return false;
			}
			
		});
		
		// Three paths. A valid typed number calls its first matching contact, or an anonymous
		// entry with a fresh id. Invalid typed text calls the selection, or shows an
		// invalid-number dialog when nothing is selected. An empty field calls the current
		// selection.
		btnDailout.setOnClickListener(new OnClickListener(){

			 public void onClick(View v){
				 try{
	    	        	String phone=SeachEditText.getText().toString();
	    	        	if(phone.length() > 0){
	    	        		if(Function.IsPhoneNumber(phone)){
	    	        			
	    	        			List<MyListViewInfo> list=ContactStatic.GetContactListByNumber(phone);
	    	        			MyListViewInfo newInfo=null;
	    						if(list!=null && list.size()>0){
	    							// When several contacts share the number, the first match is
	    							// the one called.
	    							newInfo=list.get(0);
	    						}else{
	    							newInfo=new MyListViewInfo();
	    							// A number that is no contact gets a new id from Setting, so
	    							// it does not clash with real contact ids.
	    							newInfo.ItemId=Setting.getNextContactId();
	    							newInfo.FirstDisplay=newInfo.FirstString=Function.GetResourcesString(R.string.create_call_contact_anonymity);
	    							newInfo.SecondString=phone;
	    							newInfo.SecondDisplay=phone;
	    							newInfo.SpecialBooleanObj=false;
	    						}
	    						CallUtility.getInstance(main.this,newInfo).callout();
								// Clearing the field fires seach_watcher's empty branch, which
								// rebuilds the current tab.
								SeachEditText.setText("");
	    	        		}else{
	    	        			if(UserSelectItem.size()<=0){
	    	        				ShowDialog(Function.GetResourcesString(R.string.create_call_phone_number_invalid));
		    	        			return;
	    	        			}
	    	        			CallUtility.getInstance(main.this,UserSelectItem).callout();
	    	        		}
	    	        	}else{
	    	        		CallUtility.getInstance(main.this,UserSelectItem).callout();
	    	        	}
	    	        	
						
						// Runs after every call path except the early return for an invalid
						// number. It empties the selection and rebuilds the list.
						clearUserSelect();
				 }catch (Exception e) {
					 log.error("error:",e);
				 }
			 }
			
		});
		
		
		btnShowKeyboard=(ImageButton)findViewById(R.id.main_contact_keyboard_gone);
		// On press, shows the pressed image that matches the keyboard's current state. No release
		// image is set here, because showKeyboard and hideKeyboard set the final image.
		btnShowKeyboard.setOnTouchListener(new OnTouchListener(){

			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if(action == MotionEvent.ACTION_DOWN){
					if (seachAndKeyboardLayout.getVisibility() == View.GONE) {
						v.setBackgroundResource(R.drawable.show_keyboard1);
					} else {
						v.setBackgroundResource(R.drawable.hide_keyboard1);
					}
					
				}
				return false;
			}
			
		});
		
		// Toggles the search and keyboard panel, then rebinds the list.
		btnShowKeyboard.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				if(seachAndKeyboardLayout.getVisibility() == View.GONE){
					showKeyboard();
				}else{
					hideKeyboard();
				}
			
				MyDataList.DataBinds();
			}
			
		});
		
		btnShowMenu=(ImageButton)findViewById(R.id.main_contact_menu);
		// While unread messages exist, the pressed and released images use the "new" variants, so
		// the badge stays during the press.
		btnShowMenu.setOnTouchListener(new OnTouchListener(){

			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if(action == MotionEvent.ACTION_DOWN){
					if(systemMessageNewCount>0)
						v.setBackgroundResource(R.drawable.show_menu_new1);
					else
						v.setBackgroundResource(R.drawable.show_menu1);
				}
				else if(action == MotionEvent.ACTION_UP){
					if(systemMessageNewCount>0)
						v.setBackgroundResource(R.drawable.show_menu_new);
					else
					v.setBackgroundResource(R.drawable.show_menu);
				}
				return false;
			}
			
		});
		btnShowMenu.setOnClickListener(new OnClickListener(){

			// Clears the count and the badge before opening the menu, so a later touch uses the
			// plain images.
			public void onClick(View v) {
				systemMessageNewCount=0;
				btnShowMenu.setBackgroundResource(R.drawable.show_menu);
				openOptionsMenu();
			}
			
		});
	}
	
	/**
	 * Linear scan that matches by phone number (SecondString), while the unselect paths match by
	 * ItemId. Returns false for an empty selection.
	 */
	boolean isUserSelected(MyListViewInfo info){
		for (MyListViewInfo item : UserSelectItem) {
			if(item.SecondString.equals(info.SecondString)){
				return true;
			}
		}
		return false;
	}
	
	
	private void initPhoneInputLayout(){
		btnAdd = (ImageButton)findViewById(R.id.main_contact_add);

		btnAdd.setOnTouchListener(new OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				
				int action = event.getAction();
				if(action == MotionEvent.ACTION_DOWN){
					v.setBackgroundResource(R.drawable.main_add1);
				}else if (action == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.main_add);
				}
				return false;
			}
			
		});
		// Adds the typed number to the selection. The size limit is checked first, then empty and
		// invalid input each get their own dialog. A valid number becomes a copy of its first
		// matching contact or an anonymous entry, and is put at the front of the selection unless
		// that number is already selected.
		btnAdd.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// Trimmed, so a field of spaces counts as empty and gets the input prompt.
				String phone=SeachEditText.getText().toString().trim();
				
				if(alertSelectedIsOverflow()){
					return;
				}
				if (!phone.equals("")) {
					if (Function.IsPhoneNumber(phone)) {
						MyListViewInfo newInfo=new MyListViewInfo();
						
						List<MyListViewInfo> list=ContactStatic.GetContactListByNumber(phone);
						if(list!=null && list.size()>0){
							newInfo.clone(list.get(0));
						}else{
							newInfo.ItemId=Setting.getNextContactId();
							newInfo.FirstDisplay=newInfo.FirstString=Function.GetResourcesString(R.string.create_call_contact_anonymity);
							newInfo.SecondString=phone;
							newInfo.SecondDisplay=phone;
						}
						if(!isUserSelected(newInfo)){
							UserSelectItem.add(0,newInfo);
							MyListViewInfo item=new MyListViewInfo();
							item.clone(newInfo);
							// A number that is no contact yet gets a second copy at the front of
							// the "all" list, so it still shows in tab 1 after it is unselected.
							if(list==null || list.size()==0)
								ContactStatic.ContactAllList.add(0,item);
						}
						// Sets the copy's selected flag. The tab entries are left alone.
						newInfo.SpecialBooleanObj=true;
						// Clearing the field rebuilds the list through seach_watcher, which shows
						// the new selection at the top.
						SeachEditText.setText("");
					} else {
						ShowDialog(Function.GetResourcesString(R.string.create_call_phone_number_invalid));
					}
				} else {
					ShowDialog(Function.GetResourcesString(R.string.create_call_input_phone_number));
				}
			}
		});
		
		btnDel = (ImageButton)findViewById(R.id.main_contact_back);
		btnDel.setOnTouchListener(new OnTouchListener(){

			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if(action == MotionEvent.ACTION_DOWN){
					v.setBackgroundResource(R.drawable.main_delete1);
				}else if(action == MotionEvent.ACTION_UP){
					v.setBackgroundResource(R.drawable.main_delete);
				}
				return false;
			}
			
		});
		
		btnDel.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				// Removes the last character. Each change fires seach_watcher, so the search runs
				// again on the shorter text, or the list is rebuilt once the text is empty.
				String text = SeachEditText.getText().toString();
				if (text != null && text.length() > 0) {
					SeachEditText.setText(text.substring(0, text.length() - 1));
				}
			}
			
		});
		
		// Clears the whole field. Returning false lets the platform still deliver a click on
		// release, and that click finds an empty field and does nothing.
		btnDel.setOnLongClickListener(new OnLongClickListener(){

			public boolean onLongClick(View v) {
				String text = SeachEditText.getText().toString();
				if (text != null && text.length() > 0) {
					SeachEditText.setText("");
				}
				return false;
			}
			
		});
	}
	/**
	 * Looks up the search field, panel and list, and builds the four tab buttons. Each tab's click
	 * highlights itself, resets the other three, sets tabIndex and rebuilds the list. Tab 1 also
	 * opens the dial pad and the others close it. The method ends with the registration check.
	 */
	private void initButton(){
	
		SeachEditText=(TextView)this.findViewById(R.id.main_contact_seach_text);
		// The watcher is attached before MyDataList is looked up, which is why seach_watcher
		// checks MyDataList for null.
		SeachEditText.addTextChangedListener(seach_watcher);
		seachLayout=(LinearLayout)findViewById(R.id.View_contact_seach_layout);
		
		seachAndKeyboardLayout = (LinearLayout)findViewById(R.id.main_seach_keyboard_layout);
		
		MyDataList=(MyCheckBoxList)findViewById(R.id.main_contact_contct_list);
		
		btDataConfig1=new ImageButtonEx(this,R.drawable.main_menu_bg,R.drawable.calllog,R.string.dail,Color.WHITE);
		LinearLayout llbtDataConfig1=(LinearLayout)this.findViewById(R.id.ll_bt_data_config1);
		llbtDataConfig1.addView(btDataConfig1);
		btDataConfig1.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				// The selected tab gets text in this opaque ARGB color, and the others get white.
				btDataConfig1.setText(R.string.dail, 0xff0071b7);
				btDataConfig1.setImageResource(R.drawable.calllog_click);
				btDataConfig1.setBackgroundResource(R.drawable.main_menu_bg_click);
				
				btDataConfig2.setText(R.string.calllog, Color.WHITE);
				btDataConfig2.setImageResource(R.drawable.call);
				btDataConfig2.setBackgroundResource(R.drawable.main_menu_bg);
				
				btDataConfig3.setText(R.string.contact, Color.WHITE);
				btDataConfig3.setImageResource(R.drawable.store);
				btDataConfig3.setBackgroundResource(R.drawable.main_menu_bg);
				
				btDataConfig4.setText(R.string.favorite, Color.WHITE);
				btDataConfig4.setImageResource(R.drawable.recommend1);
				btDataConfig4.setBackgroundResource(R.drawable.main_menu_bg);
				
				tabIndex=1;//筛选数据
				main.this.showMyDataList();
				showKeyboard();
				
			}
			
		});
		// Starts with tab 1 highlighted, matching tabIndex's initial value of 1.
		btDataConfig1.setText(R.string.dail, 0xff0071b7);
		btDataConfig1.setImageResource(R.drawable.calllog_click);
		btDataConfig1.setBackgroundResource(R.drawable.main_menu_bg_click);
		
		
		btDataConfig2=new ImageButtonEx(this,R.drawable.main_menu_bg,R.drawable.call,R.string.calllog,Color.WHITE);		
		LinearLayout llbtDataConfig2=(LinearLayout)this.findViewById(R.id.ll_bt_data_config2);
		llbtDataConfig2.addView(btDataConfig2);
		btDataConfig2.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				btDataConfig1.setText(R.string.dail, Color.WHITE);
				btDataConfig1.setImageResource(R.drawable.calllog);
				btDataConfig1.setBackgroundResource(R.drawable.main_menu_bg);
				
				btDataConfig2.setText(R.string.calllog, 0xff0071b7);
				btDataConfig2.setImageResource(R.drawable.call_click);
				btDataConfig2.setBackgroundResource(R.drawable.main_menu_bg_click);
				
				btDataConfig3.setText(R.string.contact, Color.WHITE);
				btDataConfig3.setImageResource(R.drawable.store);
				btDataConfig3.setBackgroundResource(R.drawable.main_menu_bg);
				
				btDataConfig4.setText(R.string.favorite, Color.WHITE);
				btDataConfig4.setImageResource(R.drawable.recommend1);
				btDataConfig4.setBackgroundResource(R.drawable.main_menu_bg);
				
				tabIndex=2;//筛选数据
				main.this.showMyDataList();
				hideKeyboard();
			}
			
		});
		
		btDataConfig3=new ImageButtonEx(this,R.drawable.main_menu_bg,R.drawable.store,R.string.contact,Color.WHITE);		
		LinearLayout llbtDataConfig3=(LinearLayout)this.findViewById(R.id.ll_bt_data_config3);
		llbtDataConfig3.addView(btDataConfig3);
		btDataConfig3.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				btDataConfig1.setText(R.string.dail, Color.WHITE);
				btDataConfig1.setImageResource(R.drawable.calllog);
				btDataConfig1.setBackgroundResource(R.drawable.main_menu_bg);
				
				btDataConfig2.setText(R.string.calllog, Color.WHITE);
				btDataConfig2.setImageResource(R.drawable.call);
				btDataConfig2.setBackgroundResource(R.drawable.main_menu_bg);
				
				btDataConfig3.setText(R.string.contact, 0xff0071b7);
				btDataConfig3.setImageResource(R.drawable.store_click);
				btDataConfig3.setBackgroundResource(R.drawable.main_menu_bg_click);
				
				btDataConfig4.setText(R.string.favorite, Color.WHITE);
				btDataConfig4.setImageResource(R.drawable.recommend1);
				btDataConfig4.setBackgroundResource(R.drawable.main_menu_bg);
				
				tabIndex=3;//筛选数据
				main.this.showMyDataList();
				hideKeyboard();
			}
			
		});
		
		btDataConfig4=new ImageButtonEx(this,R.drawable.main_menu_bg,R.drawable.recommend1,R.string.favorite,Color.WHITE);		
		LinearLayout llbtDataConfig4=(LinearLayout)this.findViewById(R.id.ll_bt_data_config4);
		llbtDataConfig4.addView(btDataConfig4);
		btDataConfig4.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				btDataConfig1.setText(R.string.dail, Color.WHITE);
				btDataConfig1.setImageResource(R.drawable.calllog);
				btDataConfig1.setBackgroundResource(R.drawable.main_menu_bg);
				
				btDataConfig2.setText(R.string.calllog, Color.WHITE);
				btDataConfig2.setImageResource(R.drawable.call);
				btDataConfig2.setBackgroundResource(R.drawable.main_menu_bg);
				
				btDataConfig3.setText(R.string.contact, Color.WHITE);
				btDataConfig3.setImageResource(R.drawable.store);
				btDataConfig3.setBackgroundResource(R.drawable.main_menu_bg);
				
				btDataConfig4.setText(R.string.favorite, 0xff0071b7);
				btDataConfig4.setImageResource(R.drawable.recommend1_click);
				btDataConfig4.setBackgroundResource(R.drawable.main_menu_bg_click);
				
				tabIndex=4;//筛选数据
				main.this.showMyDataList();
				hideKeyboard();
			}
			
		});
		
		LinearLayout llbtDataConfig=(LinearLayout)this.findViewById(R.id.main_head_bg_layout);
		// Turns 5 dp into pixels for this screen. At density 2.0 that is 10 px, which is added to
		// the tab button's layout height to give the header strip's height.
		int heightPix = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
		llbtDataConfig.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, btDataConfig4.getLayoutParams().height+ heightPix));
		// Runs inside onCreate before the rest of setup, so loginFlag is set before
		// showGivePhoneCharges checks it.
		checkRegister();
	}
	//第一次注册判断
	
	public void checkRegister(){
		//第一次注册
		if(Setting.ThisPhoneNumber.equals("")){
			Intent intent=new Intent();
			intent.setClass(this,View_Setting_Info.class);
			StartActivity_Run(intent,5);
			loginFlag=false;
		}else{
			//判断旧用户
			Boolean IsNewSim=DB_Setting.CheckOldImsi(Sms_Operate.GetGsmImsi());//false非本卡
			if(!IsNewSim){
				Setting.UserModel=2;//游客资格
				Setting.ThisPhoneNumber="";
				loginFlag=false;
				ShowPickDialog(Function.GetResourcesString(R.string.main_menu_regester_alert),Function.GetResourcesString(R.string.main_menu_simcard_changed), 0, new MyEventListener() {
					
					public void EventActivated(EventArges eventObject) {
						// Only OK saves guest mode and opens the settings screen. The dialog is of
						// the OK-only type.
						if (MyDialogs.DialogPick.ok == (MyDialogs.DialogPick) eventObject.getEventAges()) {
							Setting.UserModel=2;//游客资格
							DB_Setting.SaveSetting_model_query();
							Intent intent=new Intent();
							intent.setClass(main.this,View_Setting_Info.class);
							StartActivity_Run(intent,5);
						}
					}
				},MyDialogs.DialogType.ok);
			}else{
				Setting.UserModel=1;//用户资格
				Setting.VerifyGuid=null;
				loginFlag=true;
			}
		}
	}
	
	//本机显示礼品资费
	private void showGivePhoneCharges(){
		// Shown only for a logged-in user whose stored login count is below Setting.LOGIN_TIMES.
		// Either button increments the count. Example: with a limit of 3 and a count of 2, the
		// dialog shows once more, and after a button press the count is 3, so it stops.
		if(loginFlag){
			int loginTimes=DB_Setting.getLoginTimes();
			int times=loginTimes+1;
			
			Log.i("DB_Setting", "登录次数>>"+times);
			
			if(loginTimes<Setting.LOGIN_TIMES){
				try {
					// Blocks the calling thread for one second before building the dialog. From
					// onCreate that is the UI thread.
					Thread.sleep(1000);
					Log.i("main", "等待加载完通讯录在弹出窗口提示");
				} catch (Exception e) {
					Log.e("main", "等待加载完通讯录在弹出窗口提示失败,失败消息:"+e.getMessage());
				}
				AlertDialog.Builder dialog = new AlertDialog.Builder(main.this);
				dialog.setTitle(R.string.View_setting_info_give_phoneCharges_prompt);
				dialog.setMessage(R.string.View_setting_info_give_phoneCharges_content);
				dialog.setPositiveButton("确定",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int whichButton) {
								DB_Setting.updateLoginTimes();
								Intent intent = new Intent();
								intent.setClass(main.this, ViewContactForRecommend.class);
								main.this.startActivity(intent);
							}
						});
				dialog.setNegativeButton("取消",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								DB_Setting.updateLoginTimes();
							}
						});
				dialog.show();
			}
			
			
		}
	}
	private void StartActivity_Run(Intent intent,int num){
		// Both callers pass request code 5.
		startActivityForResult(intent, num);
	}
	private void SetThisUiMenu(Menu menu){
		
		// The ids 1000 and 1002 must match the cases in SetThisUiMenuEvent.
		menu.add(0, 1000, 0, R.string.main_menu_ease);
		menu.add(0, 1002, 0, R.string.menu_activity_Close);
		
	}
	private void SetThisUiMenuEvent(MenuItem item) {
		switch (item.getItemId()) {
		case 1000:
			// Clears the selection before leaving. MainFrame.type is a static that is set before
			// the start, so the new screen can read it.
			clearUserSelect();
			Intent intent=new Intent();
			intent.setClass(this, com.syvaza.Activity.MainFrame.class);
			MainFrame.type=1;
			StartActivity_Run(intent,5);
			break;
		case 1002:
			CloseApp();
			break;
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Calls super first, so the base class's items come before these two. Returning true shows
        // the menu.
        super.onCreateOptionsMenu(menu);
        SetThisUiMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Always returns true, so every item counts as handled here after super has seen it.
        super.onOptionsItemSelected(item);
        SetThisUiMenuEvent(item);
        return true;
    }
    
	public void CloseApp(){
		// Only the OK choice exits, through the application object. Cancel does nothing.
		ShowPickDialog(Function.GetResourcesString(R.string.main_menu_exit_confirm),Function.GetResourcesString(R.string.main_menu_exit_confirmation),0,new MyEventListener(){

			public void EventActivated(EventArges eventObject) {
				MyDialogs.DialogPick dp=MyDialogs.DialogPick.valueOfObject(eventObject.getEventAges());
				if(MyDialogs.DialogPick.ok.equals(dp)){
					Setting.MainApplication.ExitApplaction();
				}
				
			}
    		
    	},MyDialogs.DialogType.ok_cancel);
	}
	
	/**
	 * Same steps as LoadData: hands the listener pair to the shared delegate agent and starts its
	 * logic thread. seach_watcher calls it with loadContact for both sides.
	 */
	public void searchContact(MyEventListener logic, MyEventListener ui) {
		try {
			getDelegateAgent().SetMethodThreadListener(logic, ui);
			getDelegateAgent().executeEvent_Logic_Thread();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Called from loadContact's logic-thread branch. It resets each shown item's display text to
	 * its plain values, picks the base list for the current tab and matches the typed text against
	 * it. Returns null when the field is empty. Example: tab 2 with "138" searches
	 * ContactCallLogList.
	 */
	private List searchContact() {
		Setting.QUERY_MODEL = Setting.QUERY_MODEL_NUMBER;
		// 查询联系人
		int listViewCount = MyDataList.getCount();
		for (int i = 0; i < listViewCount; i++) {
			MyListViewInfo info = MyDataList.getItem(i);
			info.FirstDisplay = info.FirstString;
			info.SecondDisplay = info.SecondString;
		}
		List<MyListViewInfo> baseList=null;
		switch (tabIndex) {
		case 1:
			baseList=ContactStatic.ContactAllList;
			MyDataList.setOnItemLongClickListener(onContactItemLongClickListener);
			break;
		case 2:
			baseList=ContactStatic.ContactCallLogList;
			MyDataList.setOnItemLongClickListener(onContactItemLongClickListener);
			break;
		case 3:
			baseList=ContactStatic.ContactCacheList;
			MyDataList.setOnItemLongClickListener(onContactItemLongClickListener);
			break;
		case 4:
			baseList=ContactStatic.ContactStoreList;
			MyDataList.setOnItemLongClickListener(onStoreItemLongClickListener);
			break;
		}
		// Reads the shared static field, so the search uses the text at the moment the logic
		// thread runs.
		CharSequence s=SeachEditText.getText();
		return "".equals(s.toString())?null:ContactStatic.GetSeachContactList(s.toString(),baseList);
	}
	
	//副本缓存中的联系人
	List<MyListViewInfo> ContactCacheList = new ArrayList<MyListViewInfo>();
	//用户选中的联系人
	List<MyListViewInfo> UserSelectItem = new ArrayList<MyListViewInfo>();
	
	/**
	 * Only unselects. It removes the first selected copy whose ItemId matches, clears the row
	 * item's flag and rebuilds, so the entry moves back to its normal place.
	 */
	MyEventListener ListOperateToSenContactList = new MyEventListener() {
		public void EventActivated(EventArges pe) {
			MyListViewInfo contact_item=(MyListViewInfo)pe.getSender();
			if(contact_item!=null){
				if(UserSelectItem.size()>0){
					int si=UserSelectItem.size();
					for (int i = 0; i< si; i++) {
						if(UserSelectItem.get(i).ItemId==contact_item.ItemId){
							UserSelectItem.remove(i);
							break;
						}
					}
				}
				contact_item.SpecialBooleanObj=false;
				showMyDataList();
			}
		}
	};
	
	AbsListView.OnScrollListener OnMyDataListScrollListener = new OnScrollListener() {
		public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		}
		// Any scroll state change, including the return to idle, closes the dial pad.
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			hideKeyboard();
		}
	};
	
	/**
	 * The row view's tag is an index into ContactCacheList. An unselected row is copied into the
	 * selection after the size check, and the search text is cleared. A selected row has its copy
	 * removed by ItemId and its flag cleared. Both cases end with a rebuild.
	 */
	AdapterView.OnItemClickListener onMyDataListItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			MyListViewInfo contact_item = ContactCacheList.get((Integer) view.getTag());
			if (contact_item != null) {
				if(!contact_item.SpecialBooleanObj){
					if(alertSelectedIsOverflow()){
						return;
					}
					MyListViewInfo newInfo=new MyListViewInfo();
					newInfo.clone(contact_item);
					// The first pick is added at the end of the empty list. Later picks go to
					// index 0 unless the number is already there, so the newest pick is on top.
					if(UserSelectItem.size()<=0){
						UserSelectItem.add(newInfo);
					}else{
						if(!isUserSelected(newInfo))
							UserSelectItem.add(0,newInfo);
					}
					newInfo.SpecialBooleanObj=true;
					main.SeachEditText.setText("");
				}else{
					if(UserSelectItem.size()>0){
						int si=UserSelectItem.size();
						for (int i = 0; i< si; i++) {
							if(UserSelectItem.get(i).ItemId==contact_item.ItemId){
								UserSelectItem.remove(i);
								break;
							}
						}
					}
					
					contact_item.SpecialBooleanObj=false;
				}
				showMyDataList();
			}
		}
	};
	
	AdapterView.OnItemLongClickListener onContactItemLongClickListener = new AdapterView.OnItemLongClickListener(){

		// The menu depends on the tab. Tab 2 uses row_long_click_menu2, whose third entry deletes
		// the call log. The item found here is stored in callItem for the dialog callbacks and
		// CreateStoreEvent.
		public boolean onItemLongClick(AdapterView<?> parent, View view,final int position, long id) {
			
			if(ContactCacheList!=null && ContactCacheList.size()>position){
				callItem = ContactCacheList.get((Integer)view.getTag());
				if (callItem != null) {
					int menuItems=R.array.row_long_click_menu;
					if(tabIndex==2){
						menuItems=R.array.row_long_click_menu2;//通话记录
					}
					new AlertDialog.Builder(main.this).setTitle(callItem.FirstString)
					.setItems(menuItems,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialoginterface, final int i) {
									Log.i("main", "选择的序号:" + i);
									switch (i) {
									case 0:
										
										CallUtility.getInstance(main.this,callItem).callout();
										break;
									case 1:
										
										// Adding to favorites runs CreateStoreEvent on the logic
										// thread, then on the UI thread. A number already in
										// favorites only gets a toast.
										if(!ContactStatic.isPhoneInStoreList(callItem.SecondString)){
											getDelegateAgent().SetMethodListener_Logic_Thread(CreateStoreEvent);
								    		getDelegateAgent().SetMethodListener_UI_Thread(CreateStoreEvent);
											getDelegateAgent().executeEvent_Logic_Thread();
										}else{
											Toast.makeText(main.this, callItem.FirstString + Function.GetResourcesString(R.string.row_long_click_menu_stroe_2), Toast.LENGTH_LONG).show();
										}
										break;
									case 2:
										Log.i("main", "删除通话记录");
										AlertDialog.Builder dialog = new AlertDialog.Builder(main.this);
										dialog.setTitle("删除提示");
										dialog.setMessage("确定要删除" + callItem.SecondString + "的通话记录吗?");
										dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog,int whichButton) {
														ContentResolver resolver = getContentResolver();
														// The selection argument removes every system
														// call-log row whose number equals this string
														// exactly. The app's own call records for the number
														// are then removed too.
														resolver.delete(CallLog.Calls.CONTENT_URI,"number=?", new String[] { callItem.SecondString });

														DB_Call.delCallByPhone(callItem.SecondString);
														// showMyDataList fills the shown list with the tab
														// lists' own entries, so callItem from a tab row is
														// removed from the source lists and disappears after
														// the rebuild.
														ContactStatic.ContactCallLogList.remove(callItem);
														ContactStatic.ContactAllList.remove(callItem);
														showMyDataList();
													}
												});
										dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog,int which) {
														
													}
												});
										dialog.show();
									default:
										break;
									}
								}
							}).show();
				}
			}
			// Consumed, so releasing the finger does not also tap the row.
			return true;
		}
		
	};
	
	AdapterView.OnItemLongClickListener onStoreItemLongClickListener = new AdapterView.OnItemLongClickListener(){

		public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
			// The tag indexes the shown list, which puts the selection first.
			callItem = ContactCacheList.get((Integer)view.getTag());
			if (callItem != null)
			new AlertDialog.Builder(main.this).setTitle(callItem.FirstString)
					.setItems(R.array.row_long_click_menu1,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialoginterface, int i) {
									switch (i) {
									case 0:
										CallUtility.getInstance(main.this,callItem).callout();
										break;
									case 1:
										// Deletes the favorite by phone number in the database,
										// then removes the entry from the in-memory list, and
										// rebuilds.
										DB_AppContacts.DelStoreContact(callItem.SecondString);
										ContactStatic.ContactStoreList.remove(callItem);
										showMyDataList();
										break;
									default:
										break;
									}
								}
							}).show();
			// Consumed, so releasing the finger does not also tap the row.
			return true;
		}
		
	};
	
	
	
	View viewSelected = null;
	MyListViewInfo currentItem;
	/**
	 * Shared between the long-press menus and CreateStoreEvent. The background branch of
	 * CreateStoreEvent reads it, so it holds whichever row was long-pressed last.
	 */
	MyListViewInfo callItem;
	
	/**
	 * Runs the search on the logic thread and reports the result with status 10. On the UI thread
	 * it installs that result as the shown list.
	 */
	MyEventListener loadContact = new MyEventListener() {
		public void EventActivated(EventArges pe) {
			if (pe != null && pe.CallBackEvent == false) {// 被调用
				EventArges ea = new EventArges();
				List list = searchContact();
				ea.setEventAges(list);
				ea.setOtherEventAges(10);
				CallBackListenerEventPtr(pe, ea);
			}
			// Reached on both threads. Only an event that carries status 10 goes on to replace the
			// list.
			List list = (List) pe.getEventAges();
			Integer ListStatus = (Integer) pe.getOtherEventAges();
			if (ListStatus == null) {
				return;
			}
			if (ListStatus == 10) {
				// Replaces the list object with the search result. A null result (nothing to
				// search) shows as an empty list, so the tabs can still be rebuilt.
				ContactCacheList = list != null ? list : new ArrayList<MyListViewInfo>();
				MyDataList.setItems(ContactCacheList, false);
				MyDataList.DataBinds();
			}
		}
	};
	
	 
	
	TextWatcher seach_watcher = new TextWatcher() {

		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		// An empty field resets each shown item's display text and rebuilds the tab list directly.
		// Any other text starts a background search.
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			if (s.toString().equals("")) {
				// Guards the moment in initButton when the watcher is attached but MyDataList is
				// not yet looked up.
				if (MyDataList == null) {
					return;
				}
				int listViewCount = MyDataList.getCount();
				for (int i = 0; i < listViewCount; i++) {
					MyListViewInfo info = MyDataList.getItem(i);
					info.FirstDisplay = info.FirstString;
					info.SecondDisplay = info.SecondString;

				}
				showMyDataList();
				return;
			}else{
				searchContact(loadContact, loadContact);
			}
		}

	};
	/**
	 * The logic branch stores callItem as a group contact with group id 0, adds it to the
	 * in-memory favorites, waits one second and reports status 1 with the message in the sender.
	 * The UI branch shows that message, then sets the sender to 0 and the status to 11.
	 */
	MyEventListener CreateStoreEvent = new MyEventListener() {
		public void EventActivated(EventArges pe) {
			if (pe != null && pe.CallBackEvent == false) {
				EventArges ea = new EventArges();
				ea.setSender(callItem.FirstString + Function.GetResourcesString(R.string.row_long_click_menu_stroe_2));

				List<MyListViewInfo> list = new ArrayList<MyListViewInfo>();
				list.add(callItem);
				// Counts the stored entries. With the single-item list this is always 1.
				int addnum = 0;
				for (MyListViewInfo item : list) {
					DB_AppContacts.CreateGroupContact(0L, item.FirstString, item.SecondString);
					ContactStatic.ContactStoreList.add(item);
					addnum++;
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				ea.setEventAges(addnum);
				ea.setOtherEventAges(1);
				CallBackListenerEventPtr(pe, ea);
			} else {
				int Model = (Integer) pe.getOtherEventAges();
				switch (Model) {
				case 1:
					Toast.makeText(main.this,
							(CharSequence) pe.getSender(), Toast.LENGTH_LONG)
							.show();
					pe.setSender(0);
					pe.setOtherEventAges(11);
					break;
				}
			}
		}
	};

	ToneGenerator tonePlayer = null; // handles playing DTMF tones
	/**
	 * Guards tonePlayer between playTone and onDestroy, which releases it and sets it to null.
	 */
	private Object mToneGeneratorLock = new Object();
	/**
	 * Read once from the system's DTMF-when-dialing setting in loadKeyBoard.
	 */
	private boolean mDTMFToneEnabled;

	/**
	 * Length of each key tone in milliseconds.
	 */
	private static final int TONE_LENGTH_MS = 50;
	/**
	 * The tags come from loadKeyBoard (1 to 12). Tag 11 types "0". Tags 10 (*) and 12 (#) type
	 * nothing and only play the DTMF * and # tones. Digit keys play the tone of the same digit.
	 */
	View.OnClickListener onKeyboardClick = new View.OnClickListener() {
		
		public void onClick(View v) {
			if (main.SeachEditText == null) {
				return;
			}
			
			int tag = (Integer)v.getTag();
			// Each key builds the longer text and sets it in one step, so seach_watcher fires once
			// per press. Example: "13" plus key 8 becomes "138" and starts a search for it.
			StringBuffer text = new StringBuffer(main.SeachEditText.getText());
			switch (tag) {
			case 1:
				text.append("1");
				main.SeachEditText.setText(text);
				// Digits 0 to 9 can be passed straight through, because ToneGenerator's
				// TONE_DTMF_0 to TONE_DTMF_9 have the values 0 to 9.
				playTone(1);
				break;
			case 2:
				text.append("2");
				main.SeachEditText.setText(text);
				playTone(2);
				break;
			case 3:
				text.append("3");
				main.SeachEditText.setText(text);
				playTone(3);
				break;
			
			case 4:
				text.append("4");
				main.SeachEditText.setText(text);
				playTone(4);
				break;
			case 5:
				text.append("5");
				main.SeachEditText.setText(text);
				playTone(5);
				break;
			case 6:
				text.append("6");
				main.SeachEditText.setText(text);
				playTone(6);
				break;
			
			case 7:
				text.append("7");
				main.SeachEditText.setText(text);
				playTone(7);
				break;
			case 8:
				text.append("8");
				main.SeachEditText.setText(text);
				playTone(8);
				break;
			case 9:
				text.append("9");
				main.SeachEditText.setText(text);
				playTone(9);
				break;
			
			case 10:
				playTone(ToneGenerator.TONE_DTMF_S);
				break;
			case 11:
				text.append("0");
				main.SeachEditText.setText(text);
				playTone(0);
				break;
			case 12:
				playTone(ToneGenerator.TONE_DTMF_P);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Plays the specified tone for TONE_LENGTH_MS milliseconds.
	 * Tones are played only if DTMF tones are enabled, and are NOT played if the device is in silent or vibrate mode.
	 *
	 * @param tone a tone code from {@link ToneGenerator}
	 */
	void playTone(int tone) {
			// The setting is read only at startup, so changing it needs a new activity to take
			// effect.
			if (!mDTMFToneEnabled) {
				return;
			}

			// Do nothing if the phone is in silent or vibrate mode.
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			int ringerMode = audioManager.getRingerMode();
			if (ringerMode== AudioManager.RINGER_MODE_SILENT ||ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
				return;
			}

			// The null check is inside the lock, because onDestroy may have released the player.
			synchronized (mToneGeneratorLock) {
				if (tonePlayer == null) {
					return;
				}

				tonePlayer.startTone(tone, TONE_LENGTH_MS);
				
			}
	}
	
	private void loadKeyBoard(){
		// Plays on the music stream at 70 percent of MAX_VOLUME, which is 70 when MAX_VOLUME is
		// 100.
		tonePlayer  = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME * 7 / 10);
		// A missing system setting counts as 1, so tones are on by default.
		mDTMFToneEnabled = Settings.System.getInt(getContentResolver(),Settings.System.DTMF_TONE_WHEN_DIALING, 1) == 1;
		synchronized (mToneGeneratorLock) {
			if (mDTMFToneEnabled && tonePlayer == null) {
				tonePlayer = new ToneGenerator(AudioManager.STREAM_DTMF, (ToneGenerator.MAX_VOLUME/10)*8);
			}
		}
		
		// Keys get tags 1 to 12, in the same numbering onKeyboardClick switches on. Each key also
		// gets the shared touch listener for its pressed background.
		LinearLayout key1 = (LinearLayout)findViewById(R.id.keyboard1);
		key1.setOnClickListener(onKeyboardClick);
		key1.setOnTouchListener(onKeyboardTouch);
		key1.setTag(1);
		
		LinearLayout key2 = (LinearLayout)findViewById(R.id.keyboard2);
		key2.setOnClickListener(onKeyboardClick);
		key2.setOnTouchListener(onKeyboardTouch);
		key2.setTag(2);
		
		LinearLayout key3 = (LinearLayout)findViewById(R.id.keyboard3);
		key3.setOnClickListener(onKeyboardClick);
		key3.setOnTouchListener(onKeyboardTouch);
		key3.setTag(3);
		
		LinearLayout key4 = (LinearLayout)findViewById(R.id.keyboard4);
		key4.setOnClickListener(onKeyboardClick);
		key4.setOnTouchListener(onKeyboardTouch);
		key4.setTag(4);
		
		LinearLayout key5 = (LinearLayout)findViewById(R.id.keyboard5);
		key5.setOnClickListener(onKeyboardClick);
		key5.setOnTouchListener(onKeyboardTouch);
		key5.setTag(5);
		
		LinearLayout key6 = (LinearLayout)findViewById(R.id.keyboard6);
		key6.setOnClickListener(onKeyboardClick);
		key6.setOnTouchListener(onKeyboardTouch);
		key6.setTag(6);

		LinearLayout key7 = (LinearLayout)findViewById(R.id.keyboard7);
		key7.setOnClickListener(onKeyboardClick);
		key7.setOnTouchListener(onKeyboardTouch);
		key7.setTag(7);
		
		LinearLayout key8 = (LinearLayout)findViewById(R.id.keyboard8);
		key8.setOnClickListener(onKeyboardClick);
		key8.setOnTouchListener(onKeyboardTouch);
		key8.setTag(8);
		
		LinearLayout key9 = (LinearLayout)findViewById(R.id.keyboard9);
		key9.setOnClickListener(onKeyboardClick);
		key9.setOnTouchListener(onKeyboardTouch);
		key9.setTag(9);
		
		LinearLayout key10 = (LinearLayout)findViewById(R.id.keyboard10);
		key10.setOnClickListener(onKeyboardClick);
		key10.setOnTouchListener(onKeyboardTouch);
		key10.setTag(10);
		
		LinearLayout key11 = (LinearLayout)findViewById(R.id.keyboard11);
		key11.setOnClickListener(onKeyboardClick);
		key11.setOnTouchListener(onKeyboardTouch);
		key11.setTag(11);
		
		LinearLayout key12 = (LinearLayout)findViewById(R.id.keyboard12);
		key12.setOnClickListener(onKeyboardClick);
		key12.setOnTouchListener(onKeyboardTouch);
		key12.setTag(12);
	}
	
	OnTouchListener onKeyboardTouch = new OnTouchListener() {
		
		// Swaps the key background on press and release. Returning false lets the click through to
		// onKeyboardClick.
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			if(action == MotionEvent.ACTION_DOWN){
				v.setBackgroundResource(R.drawable.keyboard_back1);
			}else if (action == MotionEvent.ACTION_UP) {
				v.setBackgroundResource(R.drawable.keyboard_back);
			}
			return false;
		}
	};

	//清空选择的组
	public void clearUserSelect() {
		// Empties the selection and rebuilds, so the current tab shows with nothing pinned above
		// it.
		UserSelectItem.clear();
		showMyDataList();
	}
	private void showMyDataList() {
		// Rebuilds in place. The list is cleared and refilled from the current tab's source list,
		// the long-press handler for that tab is attached, each selected number's first entry is
		// removed, and the selection is put at the front. Example: tab entries [A 111, B 222, C
		// 333] with selected copy [B' 222] become [B', A, C].
		if(ContactCacheList==null) return;
		
		ContactCacheList.clear();
		switch (tabIndex) {
		case 1:
			ContactCacheList.addAll( ContactStatic.ContactAllList);//全部
			MyDataList.setOnItemLongClickListener(onContactItemLongClickListener);
			break;
		case 2:
			ContactCacheList.addAll( ContactStatic.ContactCallLogList);//通话记录
			MyDataList.setOnItemLongClickListener(onContactItemLongClickListener);
			break;
		case 3:
			ContactCacheList.addAll(ContactStatic.ContactCacheList);//联系人
			MyDataList.setOnItemLongClickListener(onContactItemLongClickListener);
			break;
		case 4:
			ContactCacheList.addAll(ContactStatic.ContactStoreList);//收藏
			MyDataList.setOnItemLongClickListener(onStoreItemLongClickListener);
			break;
		}
		
		for (MyListViewInfo item : UserSelectItem) {
			for (MyListViewInfo item1 : ContactCacheList) {
				if(item1.SecondString.equals(item.SecondString)){
					// Breaks right after the removal, so the inner for-each never advances over
					// the changed list.
					ContactCacheList.remove(item1);
					break;
				}
				
			}
		}
		
		// The selection is added after the duplicates are removed, so each selected number shows
		// once, as its selected copy.
		ContactCacheList.addAll(0,UserSelectItem);
		MyDataList.setItems(ContactCacheList,false);
		MyDataList.DataBinds();
		
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press, not key repeats, starts the default home app's activity instead of
		// finishing. It then clears the selection, switches to tab 1, empties the search field and
		// flags onResume to reload. Returns true so the key is consumed, and any other key goes to
		// super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			
			PackageManager pm=this.getPackageManager();  
				ResolveInfo homeInfo=pm.resolveActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME),0);  
				ActivityInfo ai=homeInfo.activityInfo; 
				Intent startIntent = new Intent(Intent.ACTION_MAIN);  
				startIntent.addCategory(Intent.CATEGORY_LAUNCHER);  
				startIntent.setComponent(new ComponentName(ai.packageName, ai.name));      
				startActivity(startIntent); 
//			调用撤消手机勾选联系人
			clearUserSelect();
			tabIndex=1;//全部
			// performClick runs tab 1's full handler: the highlight, the rebuild and opening the
			// dial pad.
			btDataConfig1.performClick();
			SeachEditText.setText("");
			isExitThenReturn = true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public void openOptionsMenu() {
		super.openOptionsMenu();
	}
	private void hideKeyboard() {
		// Only when the panel is showing. The panel slides down by twice its own height over 500
		// ms and the toggle button shows the "show" image.
		if (seachAndKeyboardLayout.getVisibility() != View.GONE) {
	        TranslateAnimation mHiddenAction = new TranslateAnimation(
	        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,0.0f, 
	        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,2.0f);
	        mHiddenAction.setDuration(500);
	        
	        seachAndKeyboardLayout.startAnimation(mHiddenAction);
	        seachAndKeyboardLayout.setVisibility(View.GONE);
	        btnShowKeyboard.setBackgroundResource(R.drawable.show_keyboard);
		}
	}

	private void showKeyboard() {
		// Only when the panel is hidden. The panel slides up from one own height below into place
		// over 200 ms and the toggle button shows the "hide" image.
		if (seachAndKeyboardLayout.getVisibility() == View.GONE) {
			TranslateAnimation mShowAction = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,0.0f, 
					Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,0.0f);
			mShowAction.setDuration(200);
			seachAndKeyboardLayout.startAnimation(mShowAction);
			seachAndKeyboardLayout.setVisibility(View.VISIBLE);
			btnShowKeyboard.setBackgroundResource(R.drawable.hide_keyboard);
			
		}
	}

	/**
	 * 操作是否非法
	 *@return 返回为true不能操作
	 */
	private boolean alertSelectedIsOverflow(){
		// Selection limits by CreateModel: mode 1 allows 7 entries and mode 0 allows 5. Any other
		// mode has no limit. Example: mode 0 with 5 selected shows the dialog and returns true,
		// while 4 selected returns false.
		boolean alert =false;
		if(Setting.CreateModel==1 && UserSelectItem.size()>=7){
			
			ShowDialog(Function.GetResourcesString(R.string.create_call_contacts_overflow_1)+7+Function.GetResourcesString(R.string.create_call_contacts_overflow_2));
			alert=true;
		}else if(Setting.CreateModel==0 && UserSelectItem.size()>=5){
			
			ShowDialog(Function.GetResourcesString(R.string.create_call_contacts_overflow_3)+5+Function.GetResourcesString(R.string.create_call_contacts_overflow_4));
			alert=true;
		}
		return alert;
	}
	
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * A swipe counts when the finger moves more than 100 px horizontally at over 200 px/s.
	 * Leftward moves to the next tab, up to 4, and rightward to the previous one, down to 1.
	 * Vertical speed is ignored. Example: on tab 2, moving from x=400 to x=250 quickly gives 150
	 * and opens tab 3.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Kept to skip the tab click when the swipe hits the first or last tab and the index does
		// not change.
		int crtIndex=tabIndex;
		if (e1.getX() - e2.getX() > 100 && Math.abs(velocityX) > 200 ) {
			if (tabIndex < 4) {
				tabIndex=tabIndex+1;
			} 
		} else if (e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > 200) {
			if (tabIndex > 1) {
				tabIndex=tabIndex-1;
			} 
		} else {
			return false;
		}
		if(crtIndex!=tabIndex){
			switch (tabIndex) {
			case 1:
				btDataConfig1.performClick();
				break;
			case 2:
				btDataConfig2.performClick();
				break;
			case 3:
				btDataConfig3.performClick();
				break;
			case 4:
				btDataConfig4.performClick();
				break;
			}
		}
		// The swipe is handled, also on the first or last tab, so the list takes it as no tap.
		return true;
	}

	/**
	 * Long presses are left to the list's own long-click handlers.
	 */
	public void onLongPress(MotionEvent e) {
		
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Returns false so the gesture detector does not report list scrolling as handled.
		return false;
	}

	public void onShowPress(MotionEvent e) {
		
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	View.OnTouchListener OnMyDataListTouchListener=new View.OnTouchListener() {
		public boolean onTouch(View view, MotionEvent motionevent) {
			// Touches on the list go to the gesture detector, which reaches onFling. A swipe it
			// handled reaches the list as a cancel, so no row is tapped or long-pressed.
			if (detector.onTouchEvent(motionevent))
				motionevent.setAction(MotionEvent.ACTION_CANCEL);
			// Returning false lets the list process every event itself, including the rewritten
			// cancel, so scrolling keeps working.
			return false;
		}
	};
	
	/**
	 * Adds a global layout listener to the header strip that prints a marker line to standard
	 * output on every layout pass.
	 */
	public void initGlobalLayoutLis() {
		final View activityRootView =findViewById(R.id.main_head_bg_layout);
		activityRootView.getViewTreeObserver()
				.addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {
							public void onGlobalLayout() {
								System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
							}
						});
	}
	
}
