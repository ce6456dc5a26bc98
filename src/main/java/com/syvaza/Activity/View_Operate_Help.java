/*
 * Shows the operating help screen, titled with a help menu string, whose text view holds the help
 * template formatted with the app version from Setting.
 */
package com.syvaza.Activity;

import android.os.Bundle;
import android.widget.TextView;

import com.syvaza.R;
import com.syvaza.util.Function;
import com.syvaza.util.Setting;

public class View_Operate_Help extends ActivityBase {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_operate_help);
		SetActivityTitle(Function.GetResourcesString(R.string.main_menu_help_4)); 
		TextView show_help = (TextView)findViewById(R.id.show_help);
		show_help.setText(String.format(Function.GetResourcesString(R.string.opeate_help),Setting.GetVersion()));
	}
}
