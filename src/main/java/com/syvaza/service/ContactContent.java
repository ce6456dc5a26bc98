/*
 * Restarts the background contact load in ContactStatic on every change notification. The Uri it
 * watches is chosen where the observer is registered.
 */
package com.syvaza.service;

import android.database.ContentObserver;
import android.os.Handler;

import com.syvaza.util.ContactStatic;

/**
 * 监听系统通讯录的变化，变化后重新加载联系人缓存
 */
public class ContactContent extends ContentObserver {

	public ContactContent(Handler handler) {
		super(handler);
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		ContactStatic.RunThreadLoadContact();
	}
}
