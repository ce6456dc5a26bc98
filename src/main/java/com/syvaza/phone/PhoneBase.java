/*
 * Gives subclasses a context for provider queries. The context is fetched lazily from
 * Setting.MainApplication on first use and cached in the instance.
 */
package com.syvaza.phone;

import android.content.Context;

import com.syvaza.util.Setting;

public class PhoneBase {
	private Context ProviderContext = null;

	public Context getProviderContext() {
		if (ProviderContext == null)
			ProviderContext = Setting.MainApplication.getApplicationContext();
		return ProviderContext;
	}
	
}
