/*
 * Runs a registration screen whose widgets and save-button behaviour depend on the shared value
 * Setting.UserModel (1 to 4). SetControlText shows or hides controls for the current mode. The
 * button listener moves between modes, storing each change through DB_Setting and then calling
 * SetControlText again to redraw. In modes 3 and 4 the entered number goes through the delegate
 * agent: CreateCallEvent does the network call in its non-callback branch and reports numbered
 * result codes back to its own callback branch. On success the mode becomes 1, and
 * showGivePhoneCharges may open a contact screen before the activity closes.
 */
package com.syvaza.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syvaza.Control.MyDialogs;
import com.syvaza.DAL.DB_Setting;
import com.syvaza.NetWork.WebServerInterface;
import com.syvaza.R;
import com.syvaza.util.EventArges;
import com.syvaza.util.Function;
import com.syvaza.util.MyEventListener;
import com.syvaza.util.Setting;
import com.syvaza.util.Sms_Operate;

/**
 * 注册帐号
 */
public class View_Setting_Info extends ActivityBase{
	
	/**
	 * Bound in InitParmes; SetControlText changes their visibility and text for each mode, so they
	 * must be set before it runs.
	 */
	TextView VerifyNumberLab;
	EditText VerifyNumber;
	TextView showAlert;
	RadioGroup radioGroup;
	RadioButton typeTelecom;
	Button Save;
	
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_setting_info);
        /** 设置标题 */
        this.SetActivityTitle(R.string.orther_functions_regester);
        /** 设置回调函数 */
        this.SetCallBackListener(CallBackEvent);
		/** 初始化参数 */
		this.InitParmes();
    }
    
    /**
     * 初始化参数
     * @return void
     */
    private void InitParmes(){
        // findViewById searches the layout set in onCreate, so this must run after setContentView;
        // SetControlText at the end needs every field already bound.
        VerifyNumber=(EditText)findViewById(R.id.view_setting_info_phone_verify);
        VerifyNumberLab=(TextView)findViewById(R.id.view_setting_info_phone_verify_lab);
    	radioGroup=(RadioGroup)findViewById(R.id.View_setting_info_type);
    	typeTelecom=(RadioButton)findViewById(R.id.View_setting_info_type_telecom);
        Save=(Button)findViewById(R.id.View_setting_info_save);
        Save.setOnClickListener(buttonevent);
        showAlert=(TextView)findViewById(R.id.View_setting_info_show_alert);
        this.SetControlText();
    }
    /**
     * Each branch sets only the widgets it cares about, so any widget it skips keeps its current
     * state. For example, mode 1 leaves radioGroup as it was, and mode 2 never sets Save visible.
     * A UserModel outside 1 to 4 changes nothing.
     */
    private void SetControlText(){
    	// Mode 2: only the carrier choice and the register button are shown, with no number field.
    	if(Setting.UserModel==2){
    		radioGroup.setVisibility(View.VISIBLE);
    		VerifyNumber.setVisibility(View.GONE);
    		VerifyNumberLab.setVisibility(View.GONE);
    		TextView t=(TextView)findViewById(R.id.View_setting_info_show_success);
    		t.setVisibility(View.GONE);
    		Save.setText(R.string.orther_functions_regester);
            showAlert.setVisibility(View.GONE);
    	}else if(Setting.UserModel==1){
    		Save.setVisibility(View.VISIBLE);
    		TextView t=(TextView)findViewById(R.id.View_setting_info_show_success);
    		t.setVisibility(View.VISIBLE);
    		VerifyNumber.setVisibility(View.GONE);
    		VerifyNumberLab.setVisibility(View.GONE);
    		Save.setText(R.string.regester_once_agin);
            showAlert.setVisibility(View.GONE);
    	}else if(Setting.UserModel==3){
    		radioGroup.setVisibility(View.GONE);
    		TextView t=(TextView)findViewById(R.id.View_setting_info_show_success);
    		t.setVisibility(View.GONE);
    		VerifyNumber.setVisibility(View.VISIBLE);
    		VerifyNumberLab.setVisibility(View.VISIBLE);
    		VerifyNumberLab.setText(R.string.View_setting_info_phone_verify);
    		Save.setText(R.string.regester_send_checkid);
            showAlert.setVisibility(View.VISIBLE);
			// The middle string is wrapped in an anchor with href "#", so Html.fromHtml turns it
			// into a URLSpan covering exactly that text.
			showAlert.setText(Html.fromHtml(new StringBuilder(String.valueOf(Function.GetResourcesString(R.string.regester_once_agin_1)))
					.append("<A href=\"#\">").append(Function.GetResourcesString(R.string.regester_once_agin_2))
					.append("</A>")
					.append(Function.GetResourcesString(R.string.regester_once_agin_3)).toString()));
			showAlert.setMovementMethod(LinkMovementMethod.getInstance());
			// The URLSpans are swapped for MyURLSpan, so a tap runs a listener here instead of
			// opening the "#" link.
			CharSequence text = showAlert.getText();      
			if (text instanceof Spannable) {      
					int end = text.length();      
					Spannable sp = (Spannable)showAlert.getText();
					URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
					SpannableStringBuilder style = new SpannableStringBuilder(text);
					// clearSpans removes every span from the copy, including the URLSpan. Each
					// MyURLSpan is then placed on the same start and end offsets read from the
					// original spannable.
					style.clearSpans();//should clear old spans
					for(URLSpan url : urls){
						// A tap switches to mode 2, saves the mode and redraws at once, without
						// leaving the screen.
						MyURLSpan myURLSpan = new MyURLSpan(new MyEventListener(){
							public void EventActivated(EventArges pe) {
	    						//重新注册
	    						Setting.UserModel=2;
	    						/**保存操作模式*/
	    						DB_Setting.SaveSetting_model_query();
	    						/** 显示模式 */
	    						SetControlText();
							}});
						style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					}
					showAlert.setText(style);
			}
    	}else if(Setting.UserModel==4){
    		// Mode 4: the same field is relabelled to ask for the user's own phone number.
    		radioGroup.setVisibility(View.GONE);
    		TextView t=(TextView)findViewById(R.id.View_setting_info_show_success);
    		t.setVisibility(View.GONE);
    		VerifyNumber.setVisibility(View.VISIBLE);
    		VerifyNumberLab.setVisibility(View.VISIBLE);
    		VerifyNumberLab.setText(R.string.View_setting_info_phone);
    		Save.setText(R.string.regester_send_my_phone_number);
            showAlert.setVisibility(View.GONE);
    	}
    }
    
    /**
     * 回调函数
     * */
    MyEventListener CallBackEvent = new MyEventListener(){
		// Passed to SetCallBackListener in onCreate; whenever it is activated, it only closes this
		// activity.
		public void EventActivated(EventArges eventObject) {
			/**主窗体返回*/
			finish();
		}};
	/** 点击时触发回调的链接 */
	private static class MyURLSpan extends ClickableSpan {  
		  
		/**
		 * May be null, in which case onClick does nothing.
		 */
		MyEventListener CallBackEvent=null;
	    MyURLSpan(MyEventListener event){
	    	CallBackEvent=event;
	    }
	    public void onClick(View widget) { 
	    	if(CallBackEvent!=null)
	    		CallBackEvent.EventActivated(new EventArges());
	    }
	}
    
	/**
	 * 按钮事件
	 */
	View.OnClickListener buttonevent=new View.OnClickListener() {
		public void onClick(View item) {
			// Only the save button is registered with this listener in InitParmes.
			switch (item.getId()) {
				/**保存用户信息*/
				case R.id.View_setting_info_save:
						switch(Setting.UserModel){
							// Mode 1 first asks for confirmation. Only an ok pick continues, and
							// cancel leaves the mode unchanged.
							case 1://正常模式
								/** 询问是否已经注册 */
								View_Setting_Info.this.ShowPickDialog(Function.GetResourcesString(R.string.main_menu_regester_alert), Function.GetResourcesString(R.string.regester_once_agin_confirm), 0,
									new MyEventListener() {
										public void EventActivated(
											EventArges eventObject) {
											if (MyDialogs.DialogPick.ok==(MyDialogs.DialogPick) eventObject
												.getEventAges()) {
												/**清除对话框*/
												View_Setting_Info.this.ClearDialog();
												// For the telecom choice, a send call returning true
												// counts as success and leads to mode 3. Any other
												// choice goes straight to mode 4, where the user
												// types their own number.
												if(typeTelecom.isChecked()){//电信用户
													//发送短信,只要发送就当成功
													if (Sms_Operate.SendRegisterSms()) {
														Setting.UserModel=3;
														DB_Setting.SaveSetting_model_query();
														/**保存默认值*/
														Setting.ThisPhoneNumber="";
														DB_Setting.SaveSetting_phone();
														/** 显示模式 */
														SetControlText();
														//发送短信求助成功……
														View_Setting_Info.this.ShowPickDialog(Function.GetResourcesString(R.string.main_menu_regester_alert),
																Function.GetResourcesString(R.string.reg_sms_success), 0,
																new MyEventListener() {
																	public void EventActivated(
																		EventArges eventObject) {
																	}}, MyDialogs.DialogType.ok);
													} else {
														View_Setting_Info.this.ShowDialog(Function.GetResourcesString(R.string.reg_sms_error));
													}
												}else{//非电信用户,以注册用户身份发送短信
													Setting.UserModel=4;
													DB_Setting.SaveSetting_model_query();
													/**保存默认值*/
													Setting.ThisPhoneNumber="";
													DB_Setting.SaveSetting_phone();
													/** 显示模式 */
													SetControlText();
												}
												
											}
										}
									},MyDialogs.DialogType.ok_cancel);
								break;
							case 2://询问模式
								// Same transitions as the confirmed mode 1 path, but with no
								// confirmation dialog and no reset of the stored phone number.
								if(typeTelecom.isChecked()){//电信用户
									//只要发送就当成功
									if (Sms_Operate.SendRegisterSms()) {
										/**保存模式*/
										Setting.UserModel=3;
										DB_Setting.SaveSetting_model_query();
										/** 显示模式 */
										SetControlText();
										//发送短信求助成功……
										View_Setting_Info.this.ShowPickDialog(Function.GetResourcesString(R.string.main_menu_regester_alert),
												Function.GetResourcesString(R.string.reg_sms_success), 0,
												new MyEventListener() {
													public void EventActivated(
														EventArges eventObject) {
													}}, MyDialogs.DialogType.ok);
									} else {
										View_Setting_Info.this.ShowDialog(Function.GetResourcesString(R.string.reg_sms_error));
									}
								}else{//非电信用户,以注册用户身份发送短信
									/**保存模式*/
									Setting.UserModel=4;
									DB_Setting.SaveSetting_model_query();
									/** 显示模式 */
									SetControlText();
								}
								break;
							case 4:
							case 3:
								/**判断是否为空*/
								if(VerifyNumber.getText().toString().trim().equals("")){
									if(Setting.UserModel==4)
										ShowDialog(Function.GetResourcesString(R.string.error_View_Setting_Info_Save_empty));
									else
										ShowDialog(Function.GetResourcesString(R.string.error_View_Setting_Info_verify_empty));
									return;
								}
								/** 设置回调函数 */
								getDelegateAgent().SetMethodListener_Logic_Thread(CreateCallEvent);
								getDelegateAgent().SetMethodListener_UI_Thread(CreateCallEvent);
								/** 开启事件 中转界面输出提示界面 */
								getDelegateAgent().executeEvent_Logic_Thread();
								break;
						}
						
					
				default:
					break;
			}
		}
	};
	
	
	MyEventListener CreateCallEvent = new MyEventListener() {
		public void EventActivated(EventArges pe) {
			// Work branch: first posts code 2 so a wait box appears, then makes the blocking
			// SendVerify call, then posts code 1 or 0 with the server's message as the sender.
			if (pe!=null&&!pe.CallBackEvent) {
				//开始真正执行代码
				EventArges eventObject=new EventArges();
				eventObject.setSender(Function.GetResourcesString(R.string.regester_check_phone_number));
				if(Setting.UserModel==4){
					eventObject.setEventAges(Function.GetResourcesString(R.string.regester_my_phone_number_sending));
				}else{
					eventObject.setEventAges(Function.GetResourcesString(R.string.regester_check_number_sending));
				}
				/** 2: 显示等待框 */
				eventObject.setOtherEventAges(2);
				/** 激活回调函数 */
				CallBackListenerEventPtr(pe, eventObject);
				
				/** 发送报文 */
				WebServerInterface.CallBackInfo cInfo=WebServerInterface.SendVerify(Setting.VerifyGuid,VerifyNumber.getText().toString().trim());

				/** 注册成功 */
				if (cInfo.Status) {
					// On success the returned phone number is kept, the mode becomes 1 and the
					// GUID is cleared. Phone, GUID and the current GSM IMSI are then all saved.
					Setting.ThisPhoneNumber=cInfo.Reg_phone;
					//删除已经发送短信的保证
					Setting.CreateMultiCallConfirm=false;
					//添加手机号成功
					Setting.UserModel=1;
					/**保存模式*/
					DB_Setting.SaveSetting_model_query();
					/** 删除Guid号*/
					Setting.VerifyGuid=null;
					
					/** 保存设置 */
					DB_Setting.SaveSetting_phone();
					DB_Setting.SaveSetting_VerifyGuid();
					/**保存Gsm的Imsi*/
					DB_Setting.SaveSetting_imsi(Sms_Operate.GetGsmImsi());
					
					// ErrorMsg is carried as the sender in both outcomes; the UI branch shows it
					// only for code 0.
					eventObject.setSender(cInfo.ErrorMsg);
					eventObject.setOtherEventAges(1);
				} else {
					eventObject.setSender(cInfo.ErrorMsg);
					eventObject.setOtherEventAges(0);
				}
				/** 激活回调函数 */
				CallBackListenerEventPtr(pe, eventObject);
			}else{
				// The result code is expected as an Integer: 0 closes the wait box and shows the
				// message, 1 closes it and moves to the gift prompt, 2 opens the wait box.
				int Model=((Integer)pe.getOtherEventAges()).intValue();
				
				// Codes other than 0, 1 and 2 fall through with no effect.
				switch (Model) {
					/**显示消息框*/
					case 0:
						/** 清除等待对话框 */
						ShowProgressDialog(true, null,null);
						ShowDialog((String) pe.getSender());
						break;
					/**显示消息框之后关闭注册页面*/
					case 1:
						// The code on this event object is changed to 11 after it has been read;
						// this switch does nothing for 11.
						pe.setOtherEventAges(11);
						/** 清除等待对话框 */
						ShowProgressDialog(true, null,null);
						showGivePhoneCharges();
						break;
					/**显示等待框*/
					case 2:
						/** 显示等待对话框 */
						ShowProgressDialog(false, (String) pe.getSender(),(String) pe.getEventAges());
						break;
				}
			}
		}
	};
	
    /**
     * 显示赠送话费窗口
     */
    private void showGivePhoneCharges(){
     	// Shows the prompt only while the stored count is below Setting.LOGIN_TIMES. If that limit
     	// were 3, counts 0, 1 and 2 show it, and at 3 the activity simply closes. Both buttons
     	// increase the count, so each prompt shown uses up one of the allowed times.
     	int loginTimes=DB_Setting.getLoginTimes();
     	Log.i("DB_Setting", "登录次数>>"+(loginTimes+1));
    	if(loginTimes<Setting.LOGIN_TIMES){
    		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
    		dialog.setTitle(R.string.View_setting_info_give_phoneCharges_prompt);
    		dialog.setMessage(R.string.View_setting_info_give_phoneCharges_content);
    		dialog.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					DB_Setting.updateLoginTimes();
					Intent intent=new Intent();
					 //对手机的自带联系人进行查询
			        intent.setClass(View_Setting_Info.this,ViewContactForRecommend.class);
			        startActivity(intent);
			        // finish after startActivity so that going back from the contact screen does
			        // not return to this registration page.
			        finish();
				}
			});
    		dialog.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					DB_Setting.updateLoginTimes();
					// Cancel still counts as one showing of the prompt before closing.
					finish();
				}
			});
    		dialog.show();
    	}else{
    		finish();
    	}
    	
    }
	
    @Override   
    public void onConfigurationChanged(Configuration newConfig) {   
        // Only passes the change to the base class.
        super.onConfigurationChanged(newConfig);   
    }   
}
