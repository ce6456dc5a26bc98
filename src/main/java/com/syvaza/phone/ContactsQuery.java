/*
 * Builds cursors over the device's phone-number rows and loads a contact photo for a number. The
 * PhoneCursor overloads all funnel into the five-argument form. That form takes the URI from
 * Contact_Attribute, narrows it to one row when an id is given and defaults the sort. It then
 * hands off to Function.getQueryCursor with the context from PhoneBase.
 */
package com.syvaza.phone;

import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import com.syvaza.util.Function;

/**
 * 查询手机联系人数据库中的数据
 */
public class ContactsQuery extends PhoneBase {

	/**
	 * 查询全部联系人
	 */
	public Cursor PhoneCursor() {
		return PhoneCursor(-1);
	}

	/**
	 * 查询联系人，Phone_ID大于0时只查询该条记录
	 */
	public Cursor PhoneCursor(long Phone_ID) {
		// Uses the standard four-column phone projection with no filter, so the five-argument
		// overload applies the default name sort.
		return PhoneCursor(Phone_ID, Contact_Attribute.queryColumns(Contact_Attribute.PHONES), null, null, null);
	}
	
	public Cursor PhoneCursor(String[] Projection, String Select, String[] SelectArgs,
			String SortOrder) {
		return PhoneCursor(-1, Projection, Select, SelectArgs,
				 SortOrder);
	}
	
	public Cursor PhoneCursor(long Phone_ID, String[] Projection, String Select, String[] SelectArgs,
			String SortOrder) {
		Uri Contacts_uri = Contact_Attribute.getCursorUri(Contact_Attribute.PHONES);
		// An id of 0 or below, such as the -1 passed by the no-id overloads, leaves the URI
		// covering all rows. An id of 42 appends /42 to select that single row.
		if (Contacts_uri != null && Phone_ID > 0)
			Contacts_uri = ContentUris.withAppendedId(Contacts_uri, Phone_ID);
		// A null sort order becomes ascending by display name. Any order the caller supplies is
		// kept as given.
		if (SortOrder == null)
			SortOrder = "display_name asc";
		return Function.getQueryCursor(this.getProviderContext(), Contacts_uri, Projection,
				Select, SelectArgs, SortOrder);
	}
	
	public Cursor getContactsByUpdateTimeDesc(){
		Uri uri = Contact_Attribute.getCursorUri(Contact_Attribute.PHONES);
		// Newest status timestamp first. The projection adds that timestamp as a fifth column at
		// index 4.
		String SortOrder = "contact_status_ts desc";
		String[] Projection = new String[] { ContactsContract.CommonDataKinds.Phone._ID,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.CONTACT_STATUS_TIMESTAMP };
		return Function.getQueryCursor(this.getProviderContext(), uri,
				Projection, null, null, SortOrder);
	}
	
	public Bitmap getItemIco(String itemNo) {
		String photo_id = null;
		String[] projection = new String[] { 
				ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
				
		};
		String selection = ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?";
		// First lookup finds the photo id of a phone row whose stored number equals the formatted
		// input. The two are compared as exact strings.
		Cursor phoneCursor = this.getProviderContext().getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
				selection,
				new String[] { PhoneNumberUtils.formatNumber(itemNo) }, null);
		// Only the first matching row is used when several rows share the number.
		if (phoneCursor.getCount() > 0) {
			phoneCursor.moveToFirst();
			photo_id = phoneCursor.getString(0);
		}
		phoneCursor.close();
		/*查询联系人头像 */
		Bitmap bp = null;
		if (photo_id != null) {
			String[] projections = new String[] { 
					ContactsContract.Data.DATA15,
			};
			// Second lookup treats the photo id as the _ID of a data row whose DATA15 column holds
			// the encoded image bytes.
			String selections = ContactsContract.Data._ID+"="+photo_id;
			Cursor cursor = this.getProviderContext().getContentResolver().query(
					ContactsContract.Data.CONTENT_URI, projections,
					selections,
					null, null);
			cursor.moveToFirst();
			byte[] contactIcon = cursor.getBlob(0);
			cursor.close();
			// The result is null when no number matches, the row has no photo id, or the blob is
			// null.
			if (contactIcon != null)
				bp = BitmapFactory.decodeByteArray(contactIcon, 0,contactIcon.length);
		}
		return bp;
	}
}
