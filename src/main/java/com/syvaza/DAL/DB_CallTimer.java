/*
 * Keeps a per-month total of outgoing call minutes in call_timer, keyed by a yyyyMM year_month
 * string, and decides when the user should be reminded that the monthly allowance is nearly used.
 * initCallTimer rebuilds the current month's total from the system call log, updateCallTimer adds
 * minutes after a call, and isTimeOut compares the total with the limit and threshold read from
 * DB_CallTimerSet. setRemaindered flags the month so that isTimeOut stops returning true once the
 * reminder has been given.
 */
package com.syvaza.DAL;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.CallLog;
import android.util.Log;

import com.syvaza.util.Setting;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DB_CallTimer {
    long timer;
    String yearMonth;
    boolean isRemaindered;
    public static final String Db_Name = "call_timer";
    
    /**
     * Returns 0 when the month has no row yet, the same as a month with no calls.
     */
    public static long getCallTimer(String year_month) {
        long timer = 0;

        String sql = "select timer from " + Db_Name + " where year_month=?";
        String[] params = new String[] { year_month };
        Cursor cr = Setting.DataBaseHelper().rawQuery(sql, params);
        if (cr.moveToFirst()) {
            timer = cr.getLong(0);
        }
        cr.close();

        return timer;
    }

    /**
     * Adds RecordTime to the month's stored total, creating the row when missing; returns false
     * only when an exception is thrown.
     */
    public static boolean updateCallTimer(final long RecordTime, String yearMonth) {
        boolean tag = true;
        try {
            String sql = "select timer from " + Db_Name + " where year_month=?";
            String[] params = new String[] { yearMonth };
            Cursor cr = Setting.DataBaseHelper().rawQuery(sql, params);
            long timer = 0;
            if (cr.moveToFirst()) {
                timer = cr.getLong(0);
                timer = timer + RecordTime;

                ContentValues cv = new ContentValues();
                String condition = "year_month=?";
                cv.put("timer", timer);
                Setting.DataBaseHelper().Update_SQL(Db_Name, cv, condition, params);
                cv.clear();
            } else {
                ContentValues cv = new ContentValues();
                cv.put("year_month", yearMonth);
                timer = timer + RecordTime;

                cv.put("timer", timer);
                Setting.DataBaseHelper().Insert_SQL(Db_Name, cv);
            }
            cr.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            tag = false;
        }
        return tag;
    }

    /**
     * Stores the flag as the string "1", the exact value isRemaindered compares against.
     */
    public static void setRemaindered(String year_month) {
        ContentValues cv = new ContentValues();
        String condition = "year_month=?";
        cv.put("is_remaindered", "1");
        String[] params = new String[] { year_month };
        Setting.DataBaseHelper().Update_SQL(Db_Name, cv, condition, params);
        cv.clear();
    }

    /**
     * 初始化该月通话记录
     */
    public static boolean initCallTimer(Context context, SQLiteDatabase db) {
        boolean tag = true;
        try {
            ContentResolver cr = context.getContentResolver();
            String[] projection = new String[] { CallLog.Calls.DURATION };

            // The window runs from midnight on the first of this month to the same point in the
            // next month; the query below includes both ends.
            Calendar dateStart = Calendar.getInstance();
            dateStart.set(Calendar.DAY_OF_MONTH, 1);
            dateStart.set(Calendar.HOUR_OF_DAY, 00);
            dateStart.set(Calendar.MINUTE, 00);
            dateStart.set(Calendar.SECOND, 00);

            Calendar dateEnd = Calendar.getInstance();
            dateEnd.set(Calendar.DAY_OF_MONTH, 1);
            dateEnd.set(Calendar.HOUR_OF_DAY, 00);
            dateEnd.set(Calendar.MINUTE, 00);
            dateEnd.set(Calendar.SECOND, 00);
            dateEnd.add(Calendar.MONTH, 1);

            long time1 = dateStart.getTimeInMillis();
            long time2 = dateEnd.getTimeInMillis();
            String condition = "date >= ?  and date<=? and type=?";
            // 呼出类型
            String outgoingType = String.valueOf(CallLog.Calls.OUTGOING_TYPE);
            // Only outgoing calls are counted toward the total.
            Cursor cursor = cr.query(CallLog.Calls.CONTENT_URI, projection, condition,
                    new String[] { String.valueOf(time1), String.valueOf(time2), outgoingType }, null);
            long ts = 0l;
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    long duration = cursor.getLong(0);
                    // Each call is rounded up to whole minutes: 61 s gives (61+59.9999)/60 = 2.02,
                    // cast to 2; 60 s gives 1.99999, cast to 1; zero-length calls add nothing.
                    if (duration > 0) {
                        // 按分钟向上取整累计通话时间
                        ts = ts + (int) ((duration + 59.9999) / 60.0);
                    }
                }
            }
            cursor.close();
            String sql = "select timer from " + Db_Name + " where year_month=?";
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
            // Six digits, year then month, the same key format the other methods use.
            String year_month = sdf.format(dateStart.getTime());
            String[] params = new String[] { year_month };
            // Writes through the db passed in rather than the shared helper, and the recomputed
            // total replaces any stored value instead of being added to it.
            Cursor cr2 = db.rawQuery(sql, params);
            if (cr2.moveToFirst()) {
                ContentValues value = new ContentValues();
                value.put("timer", ts);
                String condition2 = "year_month=?";
                db.update(Db_Name, value, condition2, params);
                value.clear();
                value = null;
            } else {
                ContentValues value = new ContentValues();
                value.put("year_month", year_month);
                value.put("timer", ts);
                db.insert(Db_Name, null, value);
            }
            cr2.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("com.syvaza", ex.getMessage());
            // Any failure, the call log query included, makes the method return false.
            tag = false;
        }
        return tag;
    }

    /**
     * 判断是否超时
     */
    public static boolean isTimeOut(String _year_month) {
        long time = getCallTimer(_year_month);
        
        DB_CallTimerSet cts = DB_CallTimerSet.getCallTimerSet();
        // No reminder when there is no limit (0), the threshold is negative, or reminders are
        // switched off.
        if (cts == null || cts.getCallTimer() == 0 || cts.getRemainderTimer() < 0 || cts.isRemainder() == false) {
            return false;
        }
        // Example: limit 300, used 280, threshold 30 gives 300-280=20, which is at most 30, so
        // true unless this month is already flagged.
        if (cts.getCallTimer() - time <= cts.getRemainderTimer() && isRemaindered(_year_month) == false) {
            return true;
        }
        return false;
    }

    private static boolean isRemaindered(String _year_month) {
        boolean isRemaindered = false;
        String sql = "select is_remaindered from " + Db_Name + " where year_month=?";
        String[] params = new String[] { _year_month };
        Cursor cr = Setting.DataBaseHelper().rawQuery(sql, params);
        if (cr.moveToFirst()) {
            // A missing row or a null column counts as not yet reminded.
            if (cr.getString(0) != null && cr.getString(0).equals("1"))
                isRemaindered = true;
        }
        cr.close();
        return isRemaindered;
    }
}
