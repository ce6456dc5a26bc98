/*
 * Maps a record-kind constant to the contacts provider URI and the column list used to query it,
 * and holds a plain value class for one phone row. Only PHONES is recognised, so ContactsQuery's
 * phone queries go through the phone data table with the four columns listed here.
 */
package com.syvaza.phone;

import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

public class Contact_Attribute {
	/**
	 * 电话记录
	 */
	public static final int PHONES = 2;
	/**
	 * 返回Contact_Attribute类型对应的 Uri
	 */
	public static Uri getCursorUri(int Model) {
		// Any model other than PHONES falls through the switch and returns null.
		Uri uri = null;
		switch (Model) {
		case PHONES:
			uri = Phone.CONTENT_URI;
			break;
		}
		return uri;
	}
	/**
	 * 返回Contact_Attribute类型对应的返回列
	 */
	public static String[] queryColumns(int Model) {
		// Starts empty, so an unknown model yields a zero-length projection instead of null. The
		// column order set below is the order of cursor indexes 0 to 3.
		String[] data = new String[]{};
		switch (Model) {
		case PHONES:
			data = new String[] { ContactsContract.CommonDataKinds.Phone._ID,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
					ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
					ContactsContract.CommonDataKinds.Phone.NUMBER };
			break;
		}
		return data;
	}
	
	/**
	 * 电话记录 
	 */
	public static class Contact_Phone {
		/**
		 * ID
		 */
		public long ID = -1;
		/**
		 * 联系人ID
		 */
		public long Contact_ID = -1;
		/**
		 * 电话号码
		 */
		public String Number = "";
		/**
		 * 联系人名称
		 */
		public String Name = "";
		/**
		 * 联系人昵称
		 */
		public String NickName = "";
		
		/**
		 * 拨打号码类型 Phone.TYPE
		 * Phone.TYPE_CUSTOM	0自定义
		 * Phone.TYPE_HOME	1住宅
		 * Phone.TYPE_MOBILE	2移动电话
		 * Phone.TYPE_WORK 3工作
		 */
		public int NumType = Phone.TYPE_MOBILE;
	}
}
