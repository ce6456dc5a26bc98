/*
 * Reports whether a table named Pinyin exists by counting matching sqlite_master entries. A null
 * cursor or an empty result gives false. The table name is written into the query rather than
 * taken from Db_Name.
 */
package com.syvaza.DAL;

import android.database.Cursor;

import com.syvaza.util.Setting;

public class DB_Pinyin {
    public static final String Db_Name = "Pinyin";

    public static boolean CheckPinyinTableInDb() {
        String SqlString = "SELECT COUNT(*) FROM sqlite_master where type='table' and name='Pinyin'";
        Cursor MyCr = Setting.DataBaseHelper().rawQuery(SqlString);
        boolean IsIn = false;
        if (MyCr != null) {
            if (MyCr.moveToFirst()) {
                if (MyCr.getInt(0) > 0)
                    IsIn = true;
                else
                    IsIn = false;
            }
            MyCr.close();
        }
        return IsIn;
    }
}
