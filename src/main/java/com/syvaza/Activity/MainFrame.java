/*
 * Builds the main menu screen: three rounded menu lists whose items each carry a numeric menu id,
 * plus a scrolling advertisement strip. onCreate reads the count of new system messages before
 * initButton fills the lists, because loadMenuList2 uses that count to pick the arrow picture of
 * the message item. Each item click passes its id, not its position, to function. function
 * switches on the id to show a dialog, start another activity for a result, or open the browser.
 * Advertisement results arrive through a listener registered before adv.start() and are joined
 * into one HTML line.
 */
package com.syvaza.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.format.Time;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.syvaza.Adapter.ListMenu;
import com.syvaza.Control.AutoScrollTextView;
import com.syvaza.Control.CornerMenuListView;
import com.syvaza.Control.MyCheckBoxList;
import com.syvaza.DAL.DB_CallTimer;
import com.syvaza.DAL.DB_CallTimerSet;
import com.syvaza.DAL.DB_Setting;
import com.syvaza.DAL.SystemMessageDao;
import com.syvaza.NetWork.WebServerInterface;
import com.syvaza.R;
import com.syvaza.util.APKUpgrade;
import com.syvaza.util.Advertisement;
import com.syvaza.util.ChargesBalanceQuery;
import com.syvaza.util.EventArges;
import com.syvaza.util.Function;
import com.syvaza.util.MyEventListener;
import com.syvaza.util.Setting;
import com.syvaza.util.Sms_Operate;
import com.syvaza.util.TelephonyUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainFrame extends ActivityBase {
	/**
	 * Static, so it is shared by every instance: 1 selects the ease title and the "under
	 * construction" reply for unknown menu ids, and any other value selects the help title and the
	 * settings screen as that fallback.
	 */
	public static int type=0;//用户切换版本及功能的标记。
	/**
	 * Set once in onCreate, read by loadMenuList2 to choose the arrow picture, and reset to 0 in
	 * memory when the message item is clicked.
	 */
	public int systemMessageNewCount=0;
	LinearLayout llAdvList;
	CornerMenuListView menuDataList;
	CornerMenuListView menuDataList2;
	CornerMenuListView menuDataList3;
	ArrayList<HashMap<String,Object>> meumList;
	MyCheckBoxList MyDataList;
	
	/**
	 * The card number is the text form of getOtherEventAges(), and an empty one does nothing;
	 * otherwise a progress dialog stays up until recharge returns, then a second dialog shows
	 * either the balance or the error message.
	 */
	MyEventListener InputListener= new MyEventListener(){
		@Override
		public void EventActivated(EventArges eventObject) {
			String cardNo=eventObject.getOtherEventAges().toString();
			 if(cardNo!=null && !"".equals(cardNo)){
				 AlertDialog.Builder builder = new AlertDialog.Builder(MainFrame.this);
				 ProgressDialog pd= new ProgressDialog(MainFrame.this);
				 pd.setMessage(Function.GetResourcesString(R.string.activity_base_loading));
				 pd.show();
				 WebServerInterface.CallBackInfo info=WebServerInterface.recharge(cardNo);
				 
				 pd.dismiss();
				 // Status decides between the success title with info.balance and the failure
				 // title with info.ErrorMsg.
				 if(info.Status)
				 {
					 builder.setTitle("充值成功").setMessage(info.balance);
					 builder.create().show();
				 }
				 else
				 {
					 builder.setTitle("充值失败").setMessage(info.ErrorMsg);
					 builder.create().show();
				 }
			 }
		}
	};
	
	/**
	 * listData is filled only by setListData.
	 */
	private CornerMenuListView cornerListView = null;
    private List<Map<String, String>> listData = null;
    private SimpleAdapter adapter = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainframe);
        
        getWindow().setBackgroundDrawableResource(R.drawable.activity_menu_bg);
		
        // Reads the static flag, so a value set by another screen before this activity starts
        // decides the title.
        if (MainFrame.type==1){
	        SetActivityTitle(R.string.main_menu_ease);
		}
	    else {
	        SetActivityTitle(R.string.main_menu_help);
	    }
		SetCallBackVisibility(true);
		// This must run before initButton, since the count chooses an arrow picture in the second
		// list; any exception from the DAO is treated as no new messages.
		try {
            SystemMessageDao smDao = new SystemMessageDao();
            systemMessageNewCount = smDao.getNewMessageCount();
        } catch (Exception e) {
        	systemMessageNewCount =0;
        }
        initButton();
        this.llAdvList= (LinearLayout)this.findViewById(R.id.mainframe_item_adv_list);
        Advertisement adv= Advertisement.getInstance(this, false);
        adv.SetCallBackListener(new MyEventListener(){
			@Override
			public void EventActivated(EventArges eventObject) {
				WebServerInterface.CallBackInfo info= (WebServerInterface.CallBackInfo) eventObject.getSender();
				// With no advertisements nothing is added, so the strip stays empty and gets no
				// top padding.
				if(info!=null && info.advertisements!=null && info.advertisements.size()>0){
					int index=0;
					AutoScrollTextView textV = new AutoScrollTextView(MainFrame.this);
					llAdvList.addView(textV);
					llAdvList.setPadding(0, 10, 0, 0);
					StringBuffer advtext=new StringBuffer("");
					int size= info.advertisements.size();
					for(WebServerInterface.CallBackInfo.Advertisement adv:info.advertisements){
						index++;
						// Numbering is added only when there are several entries; with two
						// entries, "A" without a URL and "B" with URL u, the text becomes "1、A <A
						// href="u">2、B</A> ", and a single entry gets no number.
						if(adv.advUrl==null || adv.advUrl.equals("")){
							if (size>1)
								advtext.append(String.valueOf(index)+"、"+adv.advertisement);
							else
								advtext.append(adv.advertisement);
						}
						else{
							if (size>1)
								advtext.append("<A href=\""+adv.advUrl+"\">"+String.valueOf(index)+"、"+adv.advertisement+"</A>");
							else
								advtext.append("<A href=\""+adv.advUrl+"\">"+adv.advertisement+"</A>");
						}
						advtext.append(" ");
					}					
					textV.setTextSize(16);
					textV.setLines(1);
					textV.setSingleLine();
					// Html.fromHtml turns each anchor into a link span, and LinkMovementMethod on
					// the next line makes those spans respond to taps.
					textV.setText(Html.fromHtml(advtext.toString()));
					textV.setMovementMethod(LinkMovementMethod.getInstance());
					// The view gets the window manager before startScroll is called.
					textV.init(getWindowManager());
					textV.setTextColor(Color.BLUE);
					textV.startScroll();
				}	
			}});
        adv.start();
    }
    
    /**
     * Fills the first list with ids 0, 2 and 3, which function maps to the browser recharge page,
     * the balance query and the call log month picker.
     */
    void loadMenuList(){
		menuDataList = (CornerMenuListView) this
				.findViewById(R.id.menu_list);
		this.registerForContextMenu(menuDataList);
		List<ListMenu> list=new ArrayList<ListMenu>(3);
		// The first constructor argument is the id handed to function, so ids need not follow
		// display order.
		ListMenu view_item6=new ListMenu(0,R.drawable.recharge,R.drawable.menu_list_right_picture,R.string.main_menu_ease_1);
		list.add(view_item6);
		ListMenu view_item1=new ListMenu(2,R.drawable.query_fee,R.drawable.menu_list_right_picture,R.string.main_menu_ease_2);
		list.add(view_item1);
		ListMenu view_item7=new ListMenu(3,R.drawable.call_list,R.drawable.menu_list_right_picture,R.string.main_menu_ease_3);
		list.add(view_item7);
		
		menuDataList.setLayout_ID(R.layout.main_tab_setting_list_item);
		menuDataList.DataBinds(list);
		
		menuDataList.setOnItemClickListener( new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {	
				ListMenu iteminfo = menuDataList.getItem(position);
				function(iteminfo.getMenuId());		
			}});		
    }
    
    /**
     * Fills the second list with ids 1, 4 and 9; id 9 is the system message item whose arrow marks
     * unread messages.
     */
    void loadMenuList2(){
		menuDataList2 = (CornerMenuListView) this
				.findViewById(R.id.menu_list2);
		this.registerForContextMenu(menuDataList);
		List<ListMenu> list=new ArrayList<ListMenu>(3);
		ListMenu view_item1=new ListMenu(1,R.drawable.fee_center,R.drawable.menu_list_right_picture,R.string.main_menu_ease_5);
		list.add(view_item1);
		

		ListMenu view_item2;
		view_item1=new ListMenu(4,R.drawable.recommend,R.drawable.menu_list_right_picture,R.string.main_menu_ease_4);
		list.add(view_item1);
		// A positive count selects the "new" arrow picture; zero, including the value set after a
		// DAO failure, selects the plain one.
		if (systemMessageNewCount>0){
			view_item2=new ListMenu(9,R.drawable.system_notice,R.drawable.menu_list_right_picture_new,R.string.main_menu_help_5);
		}else{
			view_item2=new ListMenu(9,R.drawable.system_notice,R.drawable.menu_list_right_picture,R.string.main_menu_help_5);
		}
		list.add(view_item2);
		menuDataList2.setLayout_ID(R.layout.main_tab_setting_list_item);
		menuDataList2.DataBinds(list);
		
		menuDataList2.setOnItemClickListener( new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {	
				ListMenu iteminfo = menuDataList2.getItem(position);
				// Clicking the message item while the count is positive zeroes the field and swaps
				// the clicked row's arrow back to the plain picture before function opens the
				// message list.
				if (iteminfo.getMenuId() == 9){
					if (systemMessageNewCount>0){
						systemMessageNewCount=0;
						view.findViewById(R.id.menu_list_item_arrow).setBackgroundResource(R.drawable.menu_list_right_picture);
					}
				}
				function(iteminfo.getMenuId());		
			}});		
    }

    /**
     * Fills the third list in display order settings (5), check for updates (7), complaints (6)
     * and help (8).
     */
    void loadMenuList3(){
		menuDataList3 = (CornerMenuListView) this
				.findViewById(R.id.menu_list3);
		this.registerForContextMenu(menuDataList);
		List<ListMenu> list=new ArrayList<ListMenu>(3);
		ListMenu view_item1=new ListMenu(5,R.drawable.setting,R.drawable.menu_list_right_picture,R.string.main_menu_help_1);
		list.add(view_item1);
		
		view_item1=new ListMenu(7,R.drawable.check_new,R.drawable.menu_list_right_picture,R.string.main_menu_help_3);
		list.add(view_item1);
		
		view_item1=new ListMenu(6,R.drawable.complain,R.drawable.menu_list_right_picture,R.string.main_menu_help_2);
		list.add(view_item1);
		
		view_item1=new ListMenu(8,R.drawable.help,R.drawable.menu_list_right_picture,R.string.main_menu_help_4);
		list.add(view_item1);
		
		menuDataList3.setLayout_ID(R.layout.main_tab_setting_list_item);
		menuDataList3.DataBinds(list);
		
		menuDataList3.setOnItemClickListener( new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {	
				ListMenu iteminfo = menuDataList3.getItem(position);
				function(iteminfo.getMenuId());		
			}});		
    }
    
    /**
     * 字功能入口
     */
    void function(int tag){
    	// The cases that start an activity share this intent and pass the menu id as the request
    	// code.
    	Intent intent = new Intent();
		switch (tag) {
		case 2:
			// The query runs on the logic thread; the answer comes back here on the UI thread.
			ChargesBalanceQuery query = ChargesBalanceQuery.getInstance(this, true);
			query.SetCallBackListener(new MyEventListener() {
				public void EventActivated(EventArges pe) {
					WebServerInterface.CallBackInfo info = (WebServerInterface.CallBackInfo) pe.getSender();
					// A failed query gives null, and ChargesBalanceQuery has shown its error.
					if(info!=null)
					{
						StringBuffer balanceMsg = new StringBuffer("");
						// These defaults stand in for empty server fields: a balance of "0 元", an
						// expiry of January 1 of the next year by the GMT+8 clock (year Y gives
						// "Y+1-01-01"), and "0分钟" remaining; each default is replaced only by a
						// non-null, non-empty value.
						String balance="0 元";
						Time time = new Time("GMT+8");
				        time.setToNow();
				        int year = time.year + 1;
						String expiryDate=new StringBuilder(String.valueOf(year)).append("-01-01").toString();
						String expiryMinAll="0分钟";
	       
			        	if(info.balance!=null&&!"".equals(info.balance)){balance=info.balance;}
			        	if(info.expiryDate!=null&&!"".equals(info.expiryDate)){expiryDate=info.expiryDate;}
			        	if(info.expiryMinAll!=null&&!"".equals(info.expiryMinAll)){expiryMinAll=info.expiryMinAll;}
			        	// Only payType "1" adds the package line with expiry and remaining
			        	// minutes; any other value, null included, shows the balance alone.
			        	if("1".equals(info.payType)) {
			        		balanceMsg.append("话费余额：").append(balance);
			        		balanceMsg.append("\n\n");
			        		balanceMsg.append("套餐详情：").append("截至").append(expiryDate).append("，剩余分钟数为").append(expiryMinAll);
			        	}
			        	else {
			        		balanceMsg.append("话费余额：").append(balance);
			        	}
	        	
			        	new AlertDialog.Builder(MainFrame.this).setTitle("虾聊余额").setMessage(balanceMsg).create().show();  
				
					}
				}
			});
			query.query();
			break;
			
		case 1:
			 // Id 1 opens a dialog that shows the minutes called this month and edits the stored
			 // minute limit and reminder settings.
			 LayoutInflater factory = LayoutInflater.from(this);
		    	final View setView = factory.inflate(R.layout.view_call_time_set, null);
		    	
    			TextView called_time = (TextView)setView.findViewById(R.id.text_month_called_time);
    			//查询当月分钟数
    			SimpleDateFormat format = new SimpleDateFormat("yyyyMM");
    			// The lookup key is the current year and month in yyyyMM form; a result of zero or
    			// less is shown as "0".
    			long calledTime = DB_CallTimer.getCallTimer(format.format(Calendar.getInstance().getTime()));
    			if (calledTime>0){
    				called_time.setText(calledTime+"");
    			}else{
    				called_time.setText("0");
    			}
    			
    			DB_CallTimerSet timers = DB_CallTimerSet.getCallTimerSet();
    			final TextView call_time = (TextView)setView.findViewById(R.id.text_month_call_time);
    			// The limit and remainder fields are filled only when the stored value is
    			// positive, otherwise they keep the layout's default text.
    			if (timers.getCallTimer()>0){
    				call_time.setText(String.valueOf(timers.getCallTimer()));
    			}
    			final TextView remainder_time = (TextView)setView.findViewById(R.id.text_remainder_time);
    			
    			if (timers.getRemainderTimer()>0){
    				remainder_time.setText(String.valueOf(timers.getRemainderTimer()));
    			}
    			
    			final CheckBox is_remainder = (CheckBox)setView.findViewById(R.id.checkbox_is_remainder);
    			is_remainder.setChecked(timers.isRemainder());
    			
    			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
    			dialog.setTitle(R.string.call_time_remind_set);
    			dialog.setView(setView);
    			dialog.setPositiveButton("确定", new DialogInterface.OnClickListener(){
    					@Override
    					public void onClick(DialogInterface dialog, int whichButton) {
    						// The raw text of both fields and the checkbox state go to
    						// saveCallTimer unchanged; no parsing happens here.
    						DB_CallTimerSet.saveCallTimer(call_time.getText().toString(), remainder_time.getText().toString(), is_remainder.isChecked());
    					}
    			});
    			// The empty listener just lets the dialog close without saving.
    			dialog.setNegativeButton("取消",new DialogInterface.OnClickListener()
    			{
    					@Override
    					public void onClick(DialogInterface dialog, int which) {
    					}
    			});
    			dialog.show();
			break;
			
		case 3:
			// Labels run from the current month back five months, so index i is always i months
			// ago.
			String[] strs = new String[6];
			strs[0] = Function.GetMonthNickName(new Date());
			strs[1] = Function.GetMonthNickName(Function.addMonths(new Date(), -1));
			strs[2] = Function.GetMonthNickName(Function.addMonths(new Date(), -2));
			strs[3] = Function.GetMonthNickName(Function.addMonths(new Date(), -3));
			strs[4] = Function.GetMonthNickName(Function.addMonths(new Date(), -4));
			strs[5] = Function.GetMonthNickName(Function.addMonths(new Date(), -5));
			new AlertDialog.Builder(this).setTitle(R.string.qing_xuan_ze_yue_fen)
			 .setItems(strs, new DialogInterface.OnClickListener() {
		          public void onClick(DialogInterface dialoginterface, int i) {
		        	  	Date date = new Date();
		        	  	// The clicked index is used as a negative month offset from a new Date
		        	  	// taken at click time; choosing index 2 opens the call log for two months
		        	  	// before now.
		        	  	String month = Function.GetDataTimeMonth(Function.addMonths(date, 0-i));
		        	  	Intent itt = new Intent();
		        	  	itt.putExtra("month", month);
		        	  	itt.setClass(MainFrame.this, CallLogListActivity.class);
		        	  	// The call log is started with request code 0, not the menu id.
		        	  	StartActivity_Run(itt, 0);
		          }
		      })
			.show();
			break;
		case 0:
			showRechargeDialog();
			break;
			
		case 4:
			intent.setClass(this, ViewContactForRecommend.class);
			StartActivity_Run(intent, tag);
			break;
		case 8:
			intent.setClass(this,View_Operate_Help.class);
			StartActivity_Run(intent, tag);
			break;
		case 5:
			intent.setClass(this, View_Setting_create_type.class);
			StartActivity_Run(intent, tag);
			break;
		case 6:
			// Index 0 dials the service number and index 1 opens the SMS dialog; other indexes do
			// nothing.
			new AlertDialog.Builder(this).setTitle(R.string.main_menu_help_2)
            .setItems(R.array.main_menu_help_array, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialoginterface, int i) {
                	switch(i){
                		case 0:
                			TelephonyUtility.getInstance(MainFrame.this).callOut(Function.GetResourcesString(R.string.service_telephone));
                			break;
                		case 1:
                			ShowSendSMSDialog();//给虾聊发送短信
                			break;
                		default:
                			break;
                	}
                }
            })
			             
             .show();			
			break;
		case 7:
			setUpgradeType();
			break;
		case 9:
			intent.setClass(this,SystemMessageListActivity.class);
			StartActivity_Run(intent, tag);
			break;
		default:
			// Reached by ids with no case above; what happens then depends on the static type
			// flag.
			if ( MainFrame.type == 1){
				ShowDialog("正在建设中！");
			}else{
				intent.setClass(this, View_Setting_create_type.class);
				StartActivity_Run(intent, tag);
			}
		}
    }  
    
 	/**
 	 * The order matters only in that all three lists are built after systemMessageNewCount is
 	 * known.
 	 */
 	private void initButton() {
 		loadMenuList();
 		loadMenuList2();
 		loadMenuList3();
	} 
	
	/**
	 * num becomes the request code that startActivityForResult passes back to onActivityResult.
	 */
	private void StartActivity_Run(Intent intent,int num)
	{
		startActivityForResult(intent, num);
	}
	
	/**
	 * Index 0 opens the automatic update interval chooser; index 1 asks APKUpgrade to start an
	 * upgrade check right away.
	 */
	private void setUpgradeType(){
		new AlertDialog.Builder(this).setTitle(R.string.set_upgrade_type)
        .setItems(R.array.upgrade_type, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialoginterface, int i) {
            	switch(i){
            		case 0:
            			setAutoUpgradeType();
            			break;
            		case 1:
            			APKUpgrade apkupgrade= APKUpgrade.getInstance(MainFrame.this,true);
            			apkupgrade.startUpgrade();
            			break;
            	}
            }
        })
	             
         .show();		
	}
	
	 private void setAutoUpgradeType() {
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 // Maps the stored interval to a preselected row: 7 to 0, 30 to 1, 0 to 2, and any other
		 // value to 3.
		 int checkItem = 3;
		 switch(Setting.UPDATE_INTERVAL){
		 	case 7:
		 		checkItem= 0;
		 		break;
		 	case 30:
		 		checkItem= 1;
		 		break;
		 	case 0:
		 		checkItem= 2;
		 		break;
		 }
	     builder.setSingleChoiceItems(R.array.upgrade_type_auto, checkItem, new DialogInterface.OnClickListener() {
	     public void onClick(DialogInterface dialog, int item) {
	    	 // Selecting a row writes Setting.UPDATE_INTERVAL at once (row 0 gives 7, row 1 gives
	    	 // 30, row 2 gives 0); only the positive button stores it through DB_Setting.
	    	 switch(item){
	    	 	case 0:
	    	 		Setting.UPDATE_INTERVAL = 7;
	    	 		break;
	    	 	case 1:
	    	 		Setting.UPDATE_INTERVAL = 30;
	    	 		break;
	    	 	case 2:
	    	 		Setting.UPDATE_INTERVAL = 0;
	    	 		break;
	    	 	
	    	 }
	     }
	 })
	 .setPositiveButton(Function.GetResourcesString(R.string.menu_activity_sure), new DialogInterface.OnClickListener(){
	     public void onClick(DialogInterface dialog, int id){
	     // The boolean result of the save chooses the success or failure toast.
	     if (DB_Setting.SaveSetting_model_upgrade_type())
	         Toast.makeText(MainFrame.this, Function.GetResourcesString(R.string.orther_functions_mod_succ),
	                 Toast.LENGTH_SHORT).show();
	             else
	                 Toast.makeText(MainFrame.this, Function.GetResourcesString(R.string.orther_functions_mod_fail),
	                        Toast.LENGTH_SHORT).show();
	     }
	 });
	     AlertDialog alert = builder.create();
	     alert.setTitle(R.string.upgrade_type_auto);
	     alert.show();
	 }

	 /*
	  * 显示发送短信的窗口
	  */
	private void ShowSendSMSDialog(){
    	LayoutInflater factory = LayoutInflater.from(this);
    	final View setView = factory.inflate(R.layout.view_send_sms, null);
    	final EditText editText = (EditText)setView.findViewById(R.id.View_send_sms_content);
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle(R.string.send_sms_title);
			dialog.setView(setView);
			dialog.setPositiveButton("确定", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
				
						// Null text and text that is empty after trim both show the same prompt
						// and return, so whitespace-only input is never sent.
						String smsContent = editText.getText().toString();
						AlertDialog.Builder builder = new AlertDialog.Builder(MainFrame.this);
						if(smsContent==null)
						 {
							 builder.setTitle("提示").setMessage(R.string.please_input_sms_content);
							 builder.create().show();
							 return;
						 }
				
						if(smsContent.trim().length()<=0)
						{
							 builder.setTitle("提示").setMessage(R.string.please_input_sms_content);
							 builder.create().show();
							 return;
						}
						
						// The destination number is read from string resources, not typed by the
						// user.
						Sms_Operate.sendMsg(Function.GetResourcesString(R.string.service_smsphone), smsContent);
					}
			});
			dialog.setNegativeButton("取消",new DialogInterface.OnClickListener()
			{
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
			});
			dialog.show();
    }
    
	 /*
	  * 打开系统浏览器 显示充值的界面
	  */
	private void showRechargeDialog(){
    	  // The recharge page URL comes from string resources and opens in whichever app handles
    	  // ACTION_VIEW for that URI.
    	  Uri uri = Uri.parse(Function.GetResourcesString(R.string.cardNo_url));   
          Intent it = new Intent(Intent.ACTION_VIEW,uri);
          startActivity(it);
    }
    
    /**
     * Each entry is a new map with the single key "text", so every row in listData has exactly one
     * value.
     */
    private void setListData(){
        //设置菜单列表项的数据
        listData = new ArrayList<Map<String,String>>();
        Map<String, String> map = new HashMap<String, String>();
        map.put("text", "图库更新");
        listData.add(map);
        map = new HashMap<String, String>();
        map.put("text", "收藏图片");
        listData.add(map);
        map = new HashMap<String, String>();
        map.put("text", "下载目录");
        listData.add(map);
    }
}
