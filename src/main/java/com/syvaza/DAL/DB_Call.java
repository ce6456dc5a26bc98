/*
 * A row type plus queries for the call_list table. Each row is a call with a contact count, a
 * creation time and a duration. The contacts of a call live in call_contacts, linked by call_id.
 * DelCall removes a call and its contacts together, and delCallByPhone finds the calls to remove
 * through the contacts' phone numbers.
 */
package com.syvaza.DAL;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.syvaza.util.Function;
import com.syvaza.util.Setting;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DB_Call {
	public static final String Db_Name = "call_list";
	
	public long ID=0;
	public int Contact_Count=0;
	public Date CreateTime;
	public long duration=0; //通话时长
	
   
	public List<DB_Call> GetCallList(int aStart,int aCount){
		// aStart is a row offset, not a page: aStart 10 with aCount 5 gives the 11th to 15th rows
		// by descending id. A negative start or a non-positive count returns all rows. Duration
		// isn't selected here, so it stays 0.
		String SqlString="select _id,contact_count,create_at from "+Db_Name +"  order by  _id Desc";
		if(aStart>-1 && aCount>0){
			SqlString+=" limit "+aStart +","+aCount;
		}
		return PublicGetData(Setting.DataBaseHelper().rawQuery(SqlString));
		
	}
	
	public static DB_Call GetCallInfo(String aId){
		DB_Call MyItem = null;
		Cursor MyCr=null;
		StringBuffer SqlString=new StringBuffer();
		SqlString.append("select _id,contact_count,create_at,duration ");
		SqlString.append(" from ").append(Db_Name);
		// A null or empty id leaves out the where clause, and the first row the query returns is
		// used.
		if(aId !=null && aId.length()>0){
			SqlString.append("  where _id=").append(aId);
		}
		MyCr=Setting.DataBaseHelper().rawQuery(SqlString.toString());
		if(MyCr!=null){
			if(MyCr.moveToFirst()){
				MyItem=new DB_Call();		
				MyItem.ID=MyCr.getLong(0);
				MyItem.Contact_Count=MyCr.getInt(1);
				// Columns are read by position in the select order.
				MyItem.CreateTime=Function.GetDataBaseDataTime(MyCr.getString(2));
				MyItem.duration = MyCr.getLong(3);
			}
			MyCr.close();
		}
		return MyItem;	
	}
	
	
	public List<DB_Call> getCallLogList(Date since){
		StringBuffer SqlString=new StringBuffer();
		SqlString.append("select _id,contact_count,create_at");
		SqlString.append(" from ").append(Db_Name);
		if(since !=null){
			// create_at is compared as text with a string built by the same formatter used when
			// saving, so text order follows time order. Only rows strictly newer than since are
			// returned.
			SqlString.append("  where create_at>'").append(Function.GetDataBaseDateTime(since)).append("'");
		}
		SqlString.append(" order by create_at desc");
		return PublicGetData(Setting.DataBaseHelper().rawQuery(SqlString.toString()));
	}
	
	
	public static Boolean DelCall(String aId){
		// Both statements are passed to the helper as one array: the call row and its rows in
		// call_contacts.
		String[] SqlString={"Delete from "+Db_Name +" where  _id="+aId,
				"Delete from call_contacts " +
				"where call_id="+aId};
		return Setting.DataBaseHelper().Execute_SQL(SqlString);
	}
	
	public static Boolean delCallByPhone(String phone) {
		Cursor myCr = null;
		Boolean result = false;
		try {
			// The result reflects only the last DelCall. No match or an exception gives false, and
			// the exception is logged.
			String sql = "select call_id from call_contacts where phone=? ";
			myCr = Setting.DataBaseHelper().rawQuery(sql, new String[] { phone });
			int id = -1;
			if (myCr != null) {
				// Every call that holds the number is deleted.
				while (myCr.moveToNext()) {
					id = myCr.getInt(myCr.getColumnIndex("call_id"));
					Log.i("DB_Call", "电话"+phone+">>id="+id);
					result=DelCall(""+id);
				}
			}
		} catch (Exception ex) {
			Log.e("DB_Call", "删除通话记录及通话联系人失败", ex);
		}finally {
			if(myCr != null)
				myCr.close();
		}
		return result;
		
	}
	
	/**
	 * Only _id, contact_count and create_at are mapped; duration keeps its default of 0.
	 */
	private List<DB_Call> PublicGetData(Cursor MyCr){
		List<DB_Call> ar = new ArrayList<DB_Call>();
		DB_Call MyItem;
		if (MyCr != null) {			
			String[] ColumnName=MyCr.getColumnNames();
			if (MyCr.moveToFirst()) {
				do {
					MyItem = new DB_Call();
					for (String element : ColumnName) {
						if(element.equals("_id")){
							MyItem.ID =MyCr.getLong(MyCr.getColumnIndex(element));
						}else if(element.equals("contact_count")){
							MyItem.Contact_Count=MyCr.getInt(MyCr.getColumnIndex(element));
						}else if(element.equals("create_at")){
							MyItem.CreateTime=Function.GetDataBaseDataTime(MyCr.getString(MyCr.getColumnIndex(element)));
						}
					}					
					ar.add(MyItem);//将查询的数据源，添加到数组
				} while (MyCr.moveToNext());
			}
			MyCr.close();
		}
		return ar;
	}	
	
	
	/**
	 * Returns null when the insert gives no positive id. The returned object keeps the passed Date
	 * as its CreateTime.
	 */
	public static DB_Call CreateCall(Date thisdt,int ContactSize){
		DB_Call mycall = null;
		ContentValues cv = new ContentValues();
		cv.put("create_at", Function.GetDataBaseDateTime(thisdt));
		cv.put("contact_count", ContactSize);
		long insertid=Setting.DataBaseHelper().Insert_SQL(Db_Name, cv);
		if(insertid >0){
			mycall = new DB_Call();
			mycall.ID=insertid;
			mycall.Contact_Count = ContactSize;
			mycall.CreateTime = thisdt;
		}  
		return mycall;
	}
	/**
	 * The update result isn't checked, so an unknown id changes nothing without notice.
	 */
	public static void updateDuration(String callId,long duration) {
		ContentValues cv = new ContentValues();
		cv.put("duration",duration);
		Setting.DataBaseHelper().Update_SQL(Db_Name, cv, "_id=?", new String[] {callId});
	}
}
