/*
 * A row type plus helpers for the app_contacts table. An instance holds one contact: the inherited
 * ID, UserName and Phone, plus Phone_Contact_Id and Group_Id. The lookup methods return new
 * instances filled from a cursor. The static methods delete by id, by group, or by phone within
 * group 0, and insert a contact into a group.
 */
package com.syvaza.DAL;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import com.syvaza.util.Setting;

import java.util.ArrayList;
import java.util.List;

public class DB_AppContacts extends DB_ContactBase {
	public static final String Db_Name = "app_contacts";
	
	public String Phone_Contact_Id = null;
	public long Group_Id = 0;
	public DB_AppContacts GetContactInfo(String Id){
		DB_AppContacts MyItem = null;
		Cursor MyCr=null;
		// Columns are read by position 0 to 4 in the select order, so changing the select list
		// means changing the indexes.
		MyCr=Setting.DataBaseHelper().rawQuery("select _id,group_id,phone_contact_id,username,phone from "+Db_Name +" where _id="+Id);
		if(MyCr!=null){
			if(MyCr.moveToFirst()){
				MyItem=new DB_AppContacts();
				MyItem.ID=MyCr.getLong(0);
				MyItem.Group_Id=MyCr.getLong(1);
				MyItem.Phone_Contact_Id=MyCr.getString(2);
				MyItem.UserName=MyCr.getString(3);
				MyItem.Phone=MyCr.getString(4);
			}
			MyCr.close();
		}
		// Null when no row matches or the query gives no cursor.
		return MyItem;
		
	}
	
	public List<DB_AppContacts> GetGroupContact(String Gid){
		// It selects every column; PublicGetData maps only the names it knows.
		String SqlString="select * from "+Db_Name +" where group_id="+Gid;
		return PublicGetData(Setting.DataBaseHelper().rawQuery(SqlString));
	}
	
	public static Boolean DelContact(String Id){
		String SqlString="Delete from "+Db_Name +" where _id="+Id;
		Log.i("sql:::", SqlString);
		return Setting.DataBaseHelper().Execute_SQL(SqlString);
	}
	
	public static Boolean DelStoreContact(String phone){
		// The phone is quoted with sqlEscapeString, and only rows with group_id 0 are removed. A
		// null phone becomes the quoted text "null".
		String SqlString="Delete from "+Db_Name +" where group_id=0 and phone="+DatabaseUtils.sqlEscapeString(String.valueOf(phone));
		return Setting.DataBaseHelper().Execute_SQL(SqlString);
	}
	
	
	
	public static Boolean DelGroupContact(String Id){
		String SqlString="Delete from "+Db_Name +" where group_id="+Id;
		return Setting.DataBaseHelper().Execute_SQL(SqlString);
	}
	
	
	
	/**
	 * Always returns a list and closes the cursor. Unknown columns are ignored.
	 */
	private List<DB_AppContacts> PublicGetData(Cursor MyCr){
		List<DB_AppContacts> ar = new ArrayList<DB_AppContacts>();
		DB_AppContacts MyItem;
		if (MyCr != null) {			
			String[] ColumnName=MyCr.getColumnNames();
			if (MyCr.moveToFirst()) {
				do {
					MyItem = new DB_AppContacts();
					for (String element : ColumnName) {
						if(element.equals("_id")){
							MyItem.ID =MyCr.getLong(MyCr.getColumnIndex(element));
						}else if(element.equals("group_id")){
							MyItem.Group_Id=MyCr.getLong(MyCr.getColumnIndex(element));
						}else if(element.equals("phone_contact_id")){
							MyItem.Phone_Contact_Id =MyCr.getString(MyCr.getColumnIndex(element));
						}else if(element.equals("phone")){
							MyItem.Phone =MyCr.getString(MyCr.getColumnIndex(element));
						}else if(element.equals("username")){
							MyItem.UserName =MyCr.getString(MyCr.getColumnIndex(element));
						}
					}					
					ar.add(MyItem);//将查询的数据源，添加到数组
				} while (MyCr.moveToNext());
			}
			MyCr.close();
		}
		return ar;
	}
	
	public static long CreateGroupContact(long aGroupId,String aUserName,String aPhone) {
		long dataid = 0;
		ContentValues cv = new ContentValues();
		cv.put("group_id", aGroupId);
		cv.put("phone", aPhone);
		cv.put("username", aUserName);
		// A contact made here has an empty phone_contact_id.
		cv.put("phone_contact_id", "");
		// Returns the row id from the helper. The values are cleared afterwards only to reset the
		// container.
		dataid=Setting.DataBaseHelper().Insert_SQL(Db_Name, cv);
		cv.clear();
		return dataid;
	}
	
}
