/*
 * Holds the call allowance settings and the current dialing state, stored as the single row of
 * call_timer_setting with _id 1. getCallTimerSet loads that row into a fresh object, and the
 * static save methods update its columns. isTimeOut in DB_CallTimer reads the limit, the threshold
 * and the reminder flag from it.
 */
package com.syvaza.DAL;

import android.content.ContentValues;
import android.database.Cursor;

import com.syvaza.util.Setting;

import java.util.Calendar;

public class DB_CallTimerSet {
    public static final String Db_Name = "call_timer_setting";

    private long callTimer = 0l;

    private long remainderTimer = 0l;

    private boolean isDailing = false;

    /**
     * Reminders are on by default; only a stored "0" turns them off.
     */
    private boolean isRemainder = true;

    private String dailNumber;

    private long dailTime;

    /**
     * An object built with no stored row therefore has an empty number and a zero time.
     */
    public DB_CallTimerSet() {
        this.setDailNumber("");
        this.setDailTime(0l);
    }

    public void setCallTimer(long callTimer) {
        this.callTimer = callTimer;
    }

    public long getCallTimer() {
        return callTimer;
    }

    public void setRemainderTimer(long remainderTimer) {
        this.remainderTimer = remainderTimer;
    }

    public long getRemainderTimer() {
        return remainderTimer;
    }

    public void setRemainder(boolean isRemainder) {
        this.isRemainder = isRemainder;
    }

    public boolean isRemainder() {
        return isRemainder;
    }

    public void setDailing(boolean isDailing) {
        this.isDailing = isDailing;
    }

    public boolean isDailing() {
        return isDailing;
    }

    public void setDailNumber(String dailNumber) {
        this.dailNumber = dailNumber;
    }

    public String getDailNumber() {
        return dailNumber;
    }

    public void setDailTime(long dailTime) {
        this.dailTime = dailTime;
    }

    public long getDailTime() {
        return dailTime;
    }

    /**
     * 获取timerset的值
     */
    public static DB_CallTimerSet getCallTimerSet() {

        // Always returns an object; when the cursor or the row is missing, the field and
        // constructor defaults stay in place.
        DB_CallTimerSet callTimer = new DB_CallTimerSet();
        String SqlString = "select call_timer,remainder_timer,is_remainder,is_dailing,dail_number,dail_time from "
                + Db_Name + "  where _id=1";
        Cursor MyCr = Setting.DataBaseHelper().rawQuery(SqlString);
        if (MyCr != null) {
            if (MyCr.moveToFirst()) {
                // getString only tests for SQL NULL here, so a null column keeps the default
                // value.
                if (MyCr.getString(0) != null)
                    callTimer.setCallTimer(MyCr.getLong(0));
                if (MyCr.getString(1) != null)
                    callTimer.setRemainderTimer(MyCr.getLong(1));
                if (MyCr.getString(2) != null && MyCr.getString(2).equals("0"))
                    callTimer.setRemainder(false);
                // Dialing is set only for a stored "1"; any other value, null included, leaves it
                // false.
                if (MyCr.getString(3) != null && MyCr.getString(3).equals("1"))
                    callTimer.setDailing(true);
                if (MyCr.getString(4) != null)
                    callTimer.setDailNumber(MyCr.getString(4));
                if (MyCr.getString(5) != null)
                    callTimer.setDailTime(MyCr.getLong(5));
            }
            MyCr.close();
        }
        return callTimer;
    }

    /**
     * Limit and threshold are stored as given; returns false when the update reports no rows
     * changed.
     */
    public static boolean saveCallTimer(String timer, String beforeRemainderTimer, Boolean remainder) {
        boolean result = true;
        ContentValues cv = new ContentValues();
        cv.put("call_timer", timer);
        cv.put("remainder_timer", beforeRemainderTimer);
        if (remainder)
            cv.put("is_remainder", 1);
        else
            cv.put("is_remainder", 0);

        int i = Setting.DataBaseHelper().Update_SQL(Db_Name, cv);
        if (i <= 0)
            result = false;
        return result;
    }

    public static boolean saveDailNumber(String number) {
        ContentValues cv = new ContentValues();
        cv.put("dail_number", number);
        // An empty number ends dialing, so the flag and the time go back to 0; otherwise the
        // current epoch time in milliseconds is stored and the flag is set.
        if (number.equals("")) {
            cv.put("is_dailing", "0");
            cv.put("dail_time", "0");
        } else {
            cv.put("dail_time", Calendar.getInstance().getTimeInMillis());
            cv.put("is_dailing", "1");
        }
        int i = Setting.DataBaseHelper().Update_SQL(Db_Name, cv);

        return i > 0 ? true : false;
    }
}
