/*
 * Lets the user choose a character-based or number-based query type, stored in Setting.QUERY_MODEL
 * as 0 or 1. InitParmes checks the matching radio button, and the save button writes the choice
 * back through DB_Setting.SaveSetting_model_query, then shows a toast.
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
 * 查询类型
 */
public class View_Setting_query_type extends ActivityBase{
	
	RadioButton modelCharacter;
	RadioButton modelNumber;
	Button Save;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_setting_query_type);
        /** 设置标题 */
        this.SetActivityTitle(R.string.orther_functions_query_type);
		/** 初始化参数 */
		this.InitParmes();
    }
    
    /**
     * 初始化参数
     * @return void
     */
    private void InitParmes(){
    	// If QUERY_MODEL is neither 0 nor 1, neither button starts checked.
    	modelCharacter=(RadioButton)findViewById(R.id.query_model_character);
    	modelNumber=(RadioButton)findViewById(R.id.query_model_number);

    	/** 0: 字符, 1: 号码 */
    	if(Setting.QUERY_MODEL==0)
    		modelCharacter.setChecked(true);
    	else if(Setting.QUERY_MODEL==1)
    		modelNumber.setChecked(true);
    	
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
					// Only a checked character button gives 0; any other state, including no
					// selection, stores 1.
					Setting.QUERY_MODEL=modelCharacter.isChecked()?0:1;
					// The same save call that the registration screen uses after changing
					// UserModel.
					DB_Setting.SaveSetting_model_query();
					Toast.makeText(View_Setting_query_type.this, Function.GetResourcesString(R.string.orther_functions_mod_succ), Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};

    @Override   
    public void onConfigurationChanged(Configuration newConfig) {   
        super.onConfigurationChanged(newConfig);   
    }   
    
}
