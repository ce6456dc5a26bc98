/*
 * Data access for the call_log table through the shared database helper from Setting. It reads one
 * page of a month's calls, counts rows, and inserts, updates and deletes CallLog records. Reads go
 * through GetData, which maps cursor columns to CallLog fields by name and closes the cursor.
 * Dates are converted to and from database strings by the Function helpers.
 */
package com.syvaza.DAL;

import android.content.ContentValues;
import android.database.Cursor;

import com.syvaza.model.CallLog;
import com.syvaza.util.Function;
import com.syvaza.util.Setting;

import java.util.ArrayList;
import java.util.List;

public class CallLogDao {

	private static final String TABLE_NAME = "call_log";

	/**
	 * 根据月份进行分页查询
	 * 
	 * @param pageNum
	 * @param pageSize
	 * @param month
	 */
	public List<CallLog> getPage(int pageNum, int pageSize, String month) throws Exception {
		// The month argument is compared with strftime("%Y-%m") of call_time, so it needs a
		// four-digit year, a dash and a two-digit month. Newest calls come first.
		String SqlString = "select _id,called,time_long,call_time,total_size,total_time "
				+ " from call_log where strftime(\"%Y-%m\", call_time)=? "
				+ " order by call_time desc";
		// Pages are zero-based: page 2 of size 20 gives "limit 40,20", which is rows 41 to 60. A
		// negative page or a size of zero or less returns the whole month.
		if (pageNum >= 0 && pageSize > 0) {
			int index = pageNum * pageSize;
			SqlString = SqlString + " limit " + index + "," + pageSize;
		}
		// A null month becomes the text "null", which matches no row.
		Cursor c = Setting.DataBaseHelper().rawQuery(SqlString, new String[] { String.valueOf(month) });
		return GetData(c);
	}

	/***
	 * 获取总记录数
	 */
	public int getTotal() throws Exception {
		// Counts every row of call_log, whatever the month. Returns 0 when the cursor is null or
		// empty.
		int return_count = 0;
		String SqlString = "select COUNT(_id) as total from call_log";
		Cursor c = Setting.DataBaseHelper().rawQuery(SqlString);
		if (c != null) {
			String[] ColumnName = c.getColumnNames();
			if (c.moveToFirst()) {
				for (String element : ColumnName) {
					if (element.equals("total")) {
						return_count = c.getInt(c.getColumnIndex(element));
					}
				}
			}
			c.close();
		}
		return return_count;
	}

	/**
	 * 保存集合数据到数据库中
	 * 
	 * @param callLogs
	 */
	public boolean save(List callLogs) throws Exception {
		// A null or empty list returns false. Inserting stops at the first failure and returns
		// false, and rows already inserted stay. An element that isn't a CallLog throws
		// ClassCastException.
		boolean result = false;
		if (callLogs != null && callLogs.size() > 0) {
			for (CallLog cl : (List<CallLog>) callLogs) {
				if (!save(cl)) {
					return false;
				}
			}
			result = true;
		}
		return result;
	}

	/**
	 * 保存数据到数据库中
	 * 
	 * @param cl
	 */
	public boolean save(CallLog cl) throws Exception {
		// No _id is put, so the database assigns it. Success means the returned row id is
		// positive.
		ContentValues cv = new ContentValues();
		cv.put("called", cl.getCalled());
		cv.put("total_size", cl.getTotalSize());
		cv.put("total_time", cl.getTotalTime());
		cv.put("time_long", cl.getTimeLong());
		cv.put("call_time", Function.GetDataBaseDateTime(cl.getCallTime()));
		long result = Setting.DataBaseHelper().Insert_SQL(TABLE_NAME, cv);
		return result > 0;
	}

	public Boolean DelCall(String id) throws Exception {
		String SqlString = "Delete from call_log where  _id=" + id + ";";
		return Setting.DataBaseHelper().Execute_SQL(SqlString);
	}

	/**
	 * 更新数据到数据库中
	 * 
	 * @param cl
	 */
	public boolean update(CallLog cl) throws Exception {
		ContentValues cv = new ContentValues();
		cv.put("called", cl.getCalled());
		cv.put("time_long", cl.getTimeLong());
		cv.put("total_size", cl.getTotalSize());
		cv.put("total_time", cl.getTotalTime());
		cv.put("call_time", Function.GetDataBaseDateTime(cl.getCallTime()));
		// The row is matched by id, and the result is true when at least one row changed.
		int result = Setting.DataBaseHelper().Update_SQL(TABLE_NAME, cv, "_id=?", new String[] { cl.getId()+"" });
		return result > 0;
	}
	
	/**
	 * 反序列化db中的数
	 * 
	 * @param MyCr
	 */
	private List<CallLog> GetData(Cursor MyCr) throws Exception {
		// Always returns a list, empty when nothing matched. Columns missing from the query leave
		// the CallLog's own defaults.
		List<CallLog> ar = new ArrayList<CallLog>();
		CallLog cl;
		if (MyCr != null) {
			String[] ColumnName = MyCr.getColumnNames();
			if (MyCr.moveToFirst()) {
				do {
					cl = new CallLog();
					for (String element : ColumnName) {
						if (element.equals("_id")) {
							cl.setId(MyCr.getLong(MyCr.getColumnIndex(element)));
						} else if (element.equals("called")) {
							cl.setCalled(MyCr.getString(MyCr.getColumnIndex(element)));
						} else if (element.equals("time_long")) {
							cl.setTimeLong(MyCr.getInt(MyCr.getColumnIndex(element)));
						} else if (element.equals("total_size")) {
							cl.setTotalSize(MyCr.getInt(MyCr.getColumnIndex(element)));
						} else if (element.equals("total_time")) {
							cl.setTotalTime(MyCr.getInt(MyCr.getColumnIndex(element)));
						} else if (element.equals("call_time")) {
							cl.setCallTime(Function.GetDataBaseDataTime(MyCr.getString(MyCr.getColumnIndex(element))));
						}
					}
					ar.add(cl);
				} while (MyCr.moveToNext());
			}
			MyCr.close();
		}
		return ar;
	}

}
