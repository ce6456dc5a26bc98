/*
 * Checks and records phone and IMEI pairs in the users table. CheckPhone counts the rows that
 * match both values, escaping quotes before it builds the SQL, and CreateRegPhone inserts a new
 * pair.
 */
package com.syvaza.DAL;

import android.content.ContentValues;
import android.database.Cursor;

import com.syvaza.util.Setting;

public class DB_Users {
    public static final String Db_Name = "users";
    public String Phone = null;
    public String Imei = null;

    public boolean CheckPhone(String aPhone, String aImei) {
        // Both values must match in the same row. A count of one or more gives true; a zero count
        // or a null cursor gives false.
        String SqlString = "select count(_id) as cc from " + Db_Name + " where imei='" + escapeSql(aImei) + "' and phone='" + escapeSql(aPhone) + "'";
        Cursor MyCr = Setting.DataBaseHelper().rawQuery(SqlString);
        boolean Ok = false;
        if (MyCr != null) {
            if (MyCr.moveToFirst() && MyCr.getInt(0) > 0) {
                Ok = true;
            }
            MyCr.close();
        }
        return Ok;
    }

    // Doubles single quotes so the value stays inside its SQL string literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    public static long CreateRegPhone(String aPhone, String aImei) {
        long dataid;
        ContentValues cv = new ContentValues();
        cv.put("imei", aImei);
        cv.put("phone", aPhone);
        // The helper's insert result is returned unchanged, so the caller sees whatever it reports
        // on failure.
        dataid = Setting.DataBaseHelper().Insert_SQL(Db_Name, cv);
        cv.clear();
        return dataid;
    }
}
