/*
 * Reads and writes the single settings row with _id=1 in the system_setting table, copying its
 * columns into static fields of Setting. SetSystemStatic loads the row into those fields all at
 * once. Each SaveSetting_ method writes back only its own columns, taking the values from the
 * Setting fields, so callers set the field first and then call the matching save. Login counting
 * and the stored IMSI check query the same row directly.
 */
package com.syvaza.DAL;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.syvaza.util.Function;
import com.syvaza.util.Setting;

import java.util.Date;

public class DB_Setting {

    public static final String Db_Name = "system_setting";

    public static boolean SetSystemStatic() {
        // The column order in this select fixes the indexes 0 to 7 read below, so the two must
        // change together.
        String SqlString = "select phone,create_call_confirm,model,val_guid,model_query,update_interval,update_time,latest_msg_time from " + Db_Name
                + "  where _id=1";
        Cursor MyCr = Setting.DataBaseHelper().rawQuery(SqlString);
        // A null cursor gives false, but a cursor with no row still gives true and leaves every
        // Setting field as it was.
        if (MyCr != null) {
            if (MyCr.moveToFirst()) {
                Setting.ThisPhoneNumber = MyCr.getString(0);
                Setting.CreateMultiCallConfirm = Function.getBoolData(MyCr.getInt(1));
                Setting.CreateModel = MyCr.getInt(2);
                // Only 0 and 1 are accepted for the create model; any other stored value, such as
                // 5, becomes 1 in memory only and is not written back.
                if (Setting.CreateModel != 0 && Setting.CreateModel != 1) {
                    Setting.CreateModel = 1;
                }
                Setting.VerifyGuid = MyCr.getString(3);
                Setting.UserModel = MyCr.getInt(4);
                // A stored 0 means unset and becomes 2; any other value, such as 3, is kept.
                Setting.UserModel = Setting.UserModel != 0 ? Setting.UserModel : 2;
                // The query mode is not read from the row; it is set to the number mode on every
                // load.
                Setting.QUERY_MODEL = Setting.QUERY_MODEL_NUMBER;

                Setting.UPDATE_INTERVAL = MyCr.getInt(5);
                Setting.UPDATE_TIME = Function.GetDataBaseDataTime(MyCr
                        .getString(6));
                Setting.LATEST_MSG_TIME = Function.GetDataBaseDataTime(MyCr
                        .getString(7));
            }
            MyCr.close();
            return true;
        } else {
            return false;
        }

    }

    public static boolean updateLatestMsgTime(Date date) {
        // The in-memory value changes before the write, so it holds the new date even when the
        // update reports no row changed.
        Setting.LATEST_MSG_TIME = date;
        ContentValues cv = new ContentValues();
        cv.put("latest_msg_time",
                Function.GetDataBaseDateTime(Setting.LATEST_MSG_TIME));
        // Each save here returns true only when the helper reports more than zero affected rows.
        long result = Setting.DataBaseHelper().Update_SQL(Db_Name, cv);
        return result > 0;
    }

    public static boolean SaveSetting_model() {
        ContentValues cv = new ContentValues();
        // The boolean is stored as 1 or 0 in an integer column.
        cv.put("create_call_confirm",
                Setting.CreateMultiCallConfirm == true ? 1 : 0);
        cv.put("model", Setting.CreateModel);
        long result = Setting.DataBaseHelper().Update_SQL(Db_Name, cv);
        return result > 0;
    }

    public static boolean SaveSetting_model_query() {
        ContentValues cv = new ContentValues();
        cv.put("model_query", Setting.UserModel);
        long result = Setting.DataBaseHelper().Update_SQL(Db_Name, cv);
        return result > 0;
    }

    public static boolean SaveSetting_model_upgrade_type() {
        ContentValues cv = new ContentValues();
        cv.put("update_interval", Setting.UPDATE_INTERVAL);
        long result = Setting.DataBaseHelper().Update_SQL(Db_Name, cv);
        return result > 0;
    }

    public static boolean SaveSetting_model_upgrade_time() {
        ContentValues cv = new ContentValues();
        cv.put("update_time",
                Function.GetDataBaseDateTime(Setting.UPDATE_TIME));
        long result = Setting.DataBaseHelper().Update_SQL(Db_Name, cv);
        return result > 0;
    }

    public static boolean SaveSetting_phone() {
        ContentValues cv = new ContentValues();
        cv.put("phone", Setting.ThisPhoneNumber);
        long result = Setting.DataBaseHelper().Update_SQL(Db_Name, cv);
        return result > 0;
    }

    public static int getLoginTimes() {
        // Stays 0 when the row is missing or the query throws, so callers cannot tell a failure
        // from zero logins.
        int loginTimes = 0;
        String sql = "select login_times from system_setting where _id=1 ";
        Cursor myCr = null;
        try {
            myCr = Setting.DataBaseHelper().rawQuery(sql);
            if (null != myCr && myCr.moveToFirst()) {
                loginTimes = myCr.getInt(myCr.getColumnIndex("login_times"));
            }
        } catch (Exception e) {
            // The failure is logged and swallowed, and the finally block still closes the cursor.
            Log.e("DB_Setting", "获取登录次数失败", e);
        } finally {
            if (myCr != null) {
                myCr.close();
            }
        }

        Log.i("DB_Setting>>loginTimes", "" + loginTimes);
        return loginTimes;
    }

    public static void updateLoginTimes() {
        Log.i("DB_Setting>>phone:", Setting.ThisPhoneNumber);
        // The increment runs inside SQL, so nothing is read first; if no row has _id=1, nothing
        // changes.
        String sql = "update system_setting set login_times = login_times+1 where _id=1 ";
        Setting.DataBaseHelper().Execute_SQL(sql);
    }

    public static boolean SaveSetting_VerifyGuid() {
        ContentValues cv = new ContentValues();
        cv.put("val_guid",
                Setting.VerifyGuid == null ? "" : Setting.VerifyGuid);
        long result = Setting.DataBaseHelper().Update_SQL(Db_Name, cv);
        return result > 0;
    }

    //判断Imsi是否正确
    public static boolean CheckOldImsi(String imsi) {
        // A null or empty IMSI passes, and so does an empty stored IMSI, for example before one is
        // saved. Otherwise the two must match exactly. A missing row or a null cursor gives false.
        if (imsi == null || imsi.equals("")) {
            return true;
        } else {
            String SqlString = "select imsi from " + Db_Name + "  where _id=1";
            Cursor MyCr = Setting.DataBaseHelper().rawQuery(SqlString);
            boolean result = false;
            if (MyCr != null) {
                if (MyCr.moveToFirst()) {
                    String storedImsi = MyCr.getString(0);
                    storedImsi = storedImsi == null ? "" : storedImsi;
                    if (storedImsi.equals("")) {
                        result = true;
                    } else {
                        result = storedImsi.equals(imsi);
                    }
                }
                MyCr.close();
            }
            return result;
        }
    }

    public static boolean SaveSetting_imsi(String imsi) {
        ContentValues cv = new ContentValues();
        cv.put("imsi", imsi);
        long result = Setting.DataBaseHelper().Update_SQL(Db_Name, cv);
        return result > 0;
    }

}
