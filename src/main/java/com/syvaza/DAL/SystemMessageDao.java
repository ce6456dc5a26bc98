/*
 * Data access for system messages stored in the system_messge table, each mapped to a
 * SystemMessage. getPage returns rows newest first and passes its cursor to GetData, which builds
 * the list by column name. The count and latest-date queries each read a single value, while save,
 * update and DelMessage change rows. Dates go through the Function helpers in both directions.
 */
package com.syvaza.DAL;

import android.content.ContentValues;
import android.database.Cursor;

import com.syvaza.model.SystemMessage;
import com.syvaza.util.Function;
import com.syvaza.util.Setting;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SystemMessageDao {

	private static final String TABLE_NAME = "system_messge";

	public List<SystemMessage> getPage(int pageNumber, int pageSize)
			throws Exception {
		String SqlString = "select _id,message,message_type,img_path,is_read,create_time from "
				+ TABLE_NAME + "  order by _id Desc";
		// Rows are skipped by (pageNumber - 1) * pageSize, so page 3 with a size of 10 gives limit
		// 20,10. A page number or size of 0 or less drops the limit and returns every row.
		if (pageNumber > 0 && pageSize > 0) {
			SqlString += " limit " + ((pageNumber - 1) * pageSize) + ","
					+ pageSize;
		}

		Cursor MyCr = Setting.DataBaseHelper().rawQuery(SqlString);
		return GetData(MyCr);
	}

	public Date getLatestMessageDate() throws Exception {
		String SqlString = "select MAX(create_time) as create_time from " + TABLE_NAME;
		// Defaults to now. This value stays when the cursor is null or has no row, and it is set
		// again below if the stored text converts to null.
		Date latestMessageDate = new Date();

		Cursor cr = Setting.DataBaseHelper().rawQuery(SqlString);
		if (cr != null) {
			String[] ColumnName = cr.getColumnNames();

			if (cr.moveToFirst()) {
				for (String str : ColumnName) {
					if (str.equals("create_time")) {
						latestMessageDate = Function.GetDataBaseDataTime(cr
								.getString(cr.getColumnIndex(str)));
					}
				}
			}
			cr.close();
		}
		if (latestMessageDate == null) {
			latestMessageDate = new Date();
		}

		return latestMessageDate;
	}

	public int getNewMessageCount() throws Exception {
		int count = 0;
		String SqlString = "select _id from " + TABLE_NAME + " where is_read=0 ";
		Cursor cr = Setting.DataBaseHelper().rawQuery(SqlString);
		if (cr != null) {
			// Counts unread rows by fetching their ids and taking the cursor's row count, not by a
			// SQL count.
			count = cr.getCount();
			cr.close();
		}
		return count;
	}

	public int getTotal() throws Exception {
		int total = 0;
		String SqlString = "select COUNT(_id) as total from " + TABLE_NAME;
		Cursor cr = Setting.DataBaseHelper().rawQuery(SqlString);
		if (cr != null) {
			String[] ColumnName = cr.getColumnNames();

			if (cr.moveToFirst()) {
				// Finds the aliased column by its name; any other column is ignored.
				for (String str : ColumnName) {
					if (str.equals("total")) {
						total = cr.getInt(cr.getColumnIndex(str));
					}
				}
			}
			cr.close();
		}
		return total;
	}

	public boolean save(SystemMessage sm) throws Exception {
		ContentValues cv = new ContentValues();
		cv.put("message", sm.getMessage());
		cv.put("img_path", sm.getImgPath());
		cv.put("create_time", Function.GetDataBaseDateTime(sm.getCreateTime()));
		cv.put("is_read", sm.getIsRead());
		cv.put("message_type", sm.getMessageType());

		long result = Setting.DataBaseHelper().Insert_SQL(TABLE_NAME, cv);
		return result > 0;
	}

	public Boolean DelMessage(String id) throws Exception {
		return Setting.DataBaseHelper().Execute_SQL(
				"Delete from " + TABLE_NAME + " where  _id=" + id + ";");
	}

	public boolean update(SystemMessage sm) throws Exception {
		ContentValues cv = new ContentValues();
		cv.put("message", sm.getMessage());
		cv.put("img_path", sm.getImgPath());
		cv.put("create_time", Function.GetDataBaseDateTime(sm.getCreateTime()));
		cv.put("is_read", sm.getIsRead());
		cv.put("message_type", sm.getMessageType());
		// Matches the row by its id, bound as a parameter, and rewrites every listed column from
		// sm.
		long result = Setting.DataBaseHelper().Update_SQL(TABLE_NAME, cv,
				"_id=?", new String[] { sm.getId() + "" });
		return result > 0;
	}

	private List<SystemMessage> GetData(Cursor MyCr) throws Exception {

		SystemMessage sm;
		List<SystemMessage> ar = new ArrayList<SystemMessage>();

		if (MyCr != null) {
			String[] ColumnName = MyCr.getColumnNames();

			if (MyCr.moveToFirst()) {
				do {
					sm = new SystemMessage();
					// Each column is mapped by name, so a query that selects fewer columns leaves
					// the other fields at their SystemMessage defaults.
					for (String str : ColumnName) {
						if (str.equals("_id")) {
							sm.setId(MyCr.getLong(MyCr.getColumnIndex(str)));
						} else if (str.equals("is_read")) {
							sm.setIsRead(MyCr.getInt(MyCr.getColumnIndex(str)));
						} else if (str.equals("message_type")) {
							sm.setMessageType(MyCr.getInt(MyCr
									.getColumnIndex(str)));
						} else if (str.equals("message")) {
							sm.setMessage(MyCr.getString(MyCr
									.getColumnIndex(str)));
						} else if (str.equals("img_path")) {
							sm.setImgPath(MyCr.getString(MyCr
									.getColumnIndex(str)));
						} else if (str.equals("create_time")) {
							sm.setCreateTime(Function.GetDataBaseDataTime(MyCr
									.getString(MyCr.getColumnIndex(str))));
						}
					}
					ar.add(sm);
				} while (MyCr.moveToNext());
			}
			// The cursor is closed here, so callers must not use it after passing it in.
			MyCr.close();
		}
		return ar;

	}
}
