/*
 * Reads, writes and deletes the people attached to call records in the call_contacts table, each
 * row linking a name, phone and caller flag to a call through call_id. Lookups build SQL text from
 * the given IDs and pass the cursor to PublicGetData, which maps columns by name so one mapper
 * serves both plain selects and the join with call_list that adds a time column. CreateCallContact
 * writes the rows and copies each new row ID back into the passed object.
 */
package com.syvaza.DAL;

import android.content.ContentValues;
import android.database.Cursor;

import com.syvaza.util.Function;
import com.syvaza.util.Setting;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DB_CallContacts extends DB_ContactBase {
    
    // 表_id为CallContact的ID, call_id为call的ID，UserName名字，Phone号码
    public static final String Db_Name = "call_contacts";

    // 通话记录ID
    public long Call_Id = 0L;

    public Boolean IsCaller = false;

    /**
     * Filled only by the joined query in GetCallContactList, from call_list.create_at; null for
     * objects loaded any other way.
     */
    public Date callDate;

    /**
     * 取得联系人信息
     */
    public DB_CallContacts GetContactInfo(String aId) {
        // Columns are read by position below, so this select order (id, call, name, phone, caller)
        // must match those indexes; returns null when no row matches.
        String SqlString = "select _id,call_id,username,phone,caller from " + Db_Name + " where _id=" + aId;
        Cursor MyCr = Setting.DataBaseHelper().rawQuery(SqlString);
        DB_CallContacts aContact = null;
        if (MyCr != null) {
            if (MyCr.moveToFirst()) {
                aContact = new DB_CallContacts();
                aContact.ID = MyCr.getLong(0);
                aContact.Call_Id = MyCr.getLong(1);
                aContact.UserName = MyCr.getString(2);
                aContact.Phone = MyCr.getString(3);
                aContact.IsCaller = Function.getBoolData(MyCr.getInt(4));
            }
            MyCr.close();
        }
        return aContact;
    }

    /**
     * 根据callid取得通话记录的联系人列表
     */
    public List<DB_CallContacts> GetCallContact(String aCallId) {
        String SqlString = "select * from " + Db_Name + " where call_id=" + aCallId;
        return PublicGetData(Setting.DataBaseHelper().rawQuery(SqlString));
    }

    /**
     * 取得一组Call的所属名单
     */
    public List<DB_CallContacts> GetCallContactList(List<DB_Call> callIdList) {
        // A null or empty list returns null rather than an empty list, so callers have to check
        // for null.
        if (callIdList != null && callIdList.size() > 0) {
            StringBuffer idString = new StringBuffer("");
            for(DB_Call call: callIdList)
            {
                idString.append(call.ID);
                idString.append(",");
            }
            // Drops the trailing comma left by the loop: IDs 3 and 7 give "3,7," and then "3,7".
            idString.delete(idString.length() - 1, idString.length());
            StringBuffer SqlString = new StringBuffer("");
            SqlString.append("select ");
            // 表_id为CallContact的ID, call_id为call的ID，UserName名字，Phone号码
            SqlString.append("a._id _id,a.call_id call_id,a.phone phone,");
            SqlString.append("a.username username,a.caller caller, b.create_at time");
            SqlString.append(" from ").append(Db_Name);
            SqlString.append(" a, ").append("call_list");
            SqlString.append(" b where a.call_id in (").append(idString.toString());
            // create_at is aliased to time so PublicGetData fills callDate; the newest calls come
            // first, and names sort alphabetically within one time.
            SqlString.append(")").append(" and a.call_id = b._id order by time desc, username asc");
            return PublicGetData(Setting.DataBaseHelper().rawQuery(SqlString.toString()));
        }

        return null;
    }

    /**
     * 删除通话记录的联系人记录
     */
    public static Boolean DelContact(String Id) {
        return Setting.DataBaseHelper().Execute_SQL("Delete from " + Db_Name + " where _id=" + Id);
    }

    /**
     * 删除某次通话的全部联系人记录
     */
    public static Boolean DelCallContact(String Id) {
        // Removes every contact of one call, matching call_id rather than the row _id that
        // DelContact uses.
        return Setting.DataBaseHelper().Execute_SQL("Delete from " + Db_Name + " where call_id=" + Id);
    }

    /**
     * 公用方法
     */
    private List<DB_CallContacts> PublicGetData(Cursor MyCr) {
        List<DB_CallContacts> ar = new ArrayList<DB_CallContacts>();
        if (MyCr != null) {
            // Columns are matched by name, so fields whose column is absent keep the new object's
            // defaults and unknown columns are ignored.
            String[] ColumnName = MyCr.getColumnNames();
            if (MyCr.moveToFirst()) {
                do {
                    DB_CallContacts dac = new DB_CallContacts();
                    for (String cn : ColumnName) {
                        // 表_id为CallContact的ID, call_id为call的ID，UserName名字，Phone号码
                        if (cn.equals("_id"))
                            dac.ID = MyCr.getLong(MyCr.getColumnIndex(cn));
                        else if (cn.equals("call_id"))
                            dac.Call_Id = MyCr.getLong(MyCr.getColumnIndex(cn));
                        else if (cn.equals("phone"))
                            dac.Phone = MyCr.getString(MyCr.getColumnIndex(cn));
                        else if (cn.equals("username"))
                            dac.UserName = MyCr.getString(MyCr.getColumnIndex(cn));
                        else if (cn.equals("caller"))
                            dac.IsCaller = Function.getBoolData(MyCr.getInt(MyCr.getColumnIndex(cn)));
                        else if(cn.equals("time"))
                            dac.callDate = Function.GetDataBaseDataTime(MyCr.getString(MyCr.getColumnIndex(cn)));
                    }                    
                    ar.add(dac);
                } while (MyCr.moveToNext());
            }
            MyCr.close();
        }
        // Never null: a null cursor or a result with no rows gives an empty list.
        return ar;
    }

    /**
     * 建立通话联系人
     */

    public int CreateCallContact(long CallId, List<DB_CallContacts> ContactList) {
        int ResultCount = 0;
        // Nothing is written when the list is empty or CallId is not positive; the list itself
        // must not be null.
        if (ContactList.size() > 0 && CallId > 0) {
            ContentValues cv = new ContentValues();
            for (DB_CallContacts itme : ContactList) {
                cv.put("call_id", CallId);
                cv.put("phone", itme.Phone);
                cv.put("username", itme.UserName);
                cv.put("caller", (itme.IsCaller.booleanValue() ? 1 : 0));
                // Only a positive returned row ID counts as success, so the result can be lower
                // than the list size.
                long dataid = Setting.DataBaseHelper().Insert_SQL(Db_Name, cv);
                if (dataid > 0) {
                    itme.ID = dataid;
                    ResultCount++;
                }
                // The same ContentValues is reused for every row, so it is emptied after each
                // insert.
                cv.clear();
            }
        }
        return ResultCount;
    }
}
