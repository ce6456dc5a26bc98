/*
 * Lets the user choose one of two ways, network or SMS, to create a multi-party call, stored in
 * Setting.CreateModel as 1 or 0. InitParmes checks the radio button that matches the stored value,
 * and the save button writes the choice back through DB_Setting.SaveSetting_model, then shows a
 * toast.
 */
package com.syvaza.Activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Toast;

import com.syvaza.DAL.DB_Setting;
import com.syvaza.R;
import com.syvaza.util.Function;
import com.syvaza.util.Setting;

/**
 * 创建多方通话的方式
 */
public class View_Setting_create_type extends ActivityBase{
	
	RadioButton Model_Network;
	RadioButton Model_SMS;
	Button Save;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_setting_create_type);
        /** 设置标题 */
        this.SetActivityTitle(R.string.orther_functions_create_type);
		/** 初始化参数 */
		this.InitParmes();
    }
    
    /**
     * 初始化参数
     * @return void
     */
    private void InitParmes(){
    	// If CreateModel is neither 0 nor 1, neither button starts checked.
    	Model_Network=(RadioButton)findViewById(R.id.create_model_netwrok);
    	Model_SMS=(RadioButton)findViewById(R.id.create_model_sms);

    	/** 0: 短信, 1: 网络 */
    	if(Setting.CreateModel==0)
    		Model_SMS.setChecked(true);
    	else if(Setting.CreateModel==1)
    		Model_Network.setChecked(true);
    	
        Save=(Button)findViewById(R.id.View_setting_info_save);
        Save.setOnClickListener(buttonevent);
    }
    
	/**
	 * 按钮事件
	 */
	View.OnClickListener buttonevent=new View.OnClickListener() {
		@SuppressWarnings("static-access")
		public void onClick(View item) {
			switch (item.getId()) {
				/**保存用户信息*/
				case R.id.View_setting_info_save:
					// Anything other than the network button being checked maps to 0, so saving
					// with no selection stores the SMS mode.
					Setting.CreateModel=Model_Network.isChecked()?1:0;
					// Persists the value just set in Setting; without this call the choice would
					// stay only in memory.
					DB_Setting.SaveSetting_model();
					Toast.makeText(View_Setting_create_type.this, Function.GetResourcesString(R.string.orther_functions_mod_succ), Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};

    @Override   
    public void onConfigurationChanged(Configuration newConfig) {   
        super.onConfigurationChanged(newConfig);   
    }   
    
}
