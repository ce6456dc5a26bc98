/*
 * Shows the calling layout and sets the inherited isFirstPage flag before loading it.
 */
package com.syvaza.Activity;

import android.os.Bundle;

import com.syvaza.R;

public class View_Calling extends ActivityBase {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.isFirstPage=true;
		setContentView(R.layout.view_calling);
	}
	
}
