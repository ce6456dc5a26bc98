/*
 * Manages contact groups in contact_group, where a default_group of 1 marks a group that DelGroup
 * will not remove. GetGroupList joins each group with a per-group count of app_contacts rows and
 * maps the result through PublicGetData, which matches columns by name. Creating, renaming and
 * lookups build SQL text from their arguments, and deleting a group can also remove its contacts
 * through DB_AppContacts.
 */
package com.syvaza.DAL;

import android.content.ContentValues;
import android.database.Cursor;

import com.syvaza.util.Function;
import com.syvaza.util.Setting;

import java.util.ArrayList;
import java.util.List;

public class DB_ContactGroup {
	public static final String Db_Name = "contact_group";
	
	public long ID = 0l;

    public String Group_Name;

    // default_group等于1便是默认组，不会被删除
    public Boolean DefaultGroup = false;

    /**
     * Filled only by GetGroupList from the joined count; stays 0 for groups loaded any other way.
     */
    public int ContactCount = 0;

    /**
     * 取得所有组列表
     */
    public List<DB_ContactGroup> GetGroupList() {
        StringBuffer sql = new StringBuffer();
        sql.append("select _id,group_name,default_group,cc from ");
        // The left join keeps groups that have no contacts, with a null cc. Ordering by
        // default_group asc lists user groups (0) before default groups (1).
        sql.append(Db_Name).append("  as cg  left join (select count(_id) as cc,group_id from ");
        sql.append("app_contacts").append(" group by  group_id) as g_t on  ");
        sql.append("  ").append("cg._id= g_t. group_id\torder by default_group asc ");
        return PublicGetData(Setting.DataBaseHelper().rawQuery(sql.toString()));
    }

    /**
     * 更改组名
     */
    public static Boolean UpdateGroupName(String gid, String newGroupName) {
        // Doubling single quotes keeps a name that contains an apostrophe inside the quoted SQL
        // literal.
        String safeName = newGroupName == null ? null : newGroupName.replace("'", "''");
        return Setting.DataBaseHelper().Execute_SQL(
                "update  " + Db_Name + "   set group_name='" + safeName + "' where _id=" + gid);
    }

    /**
     * 删除组
     * 
     * @param DeleteContact
     *            true为删除组下的联系人
     */
    public static Boolean DelGroup(String Id, boolean DeleteContact) {
        Boolean result = false;
        // The default_group=0 condition keeps default groups from being deleted; contacts are
        // removed only when this statement reports success.
        if (Setting.DataBaseHelper().Execute_SQL("Delete from " + Db_Name + " where default_group=0 and _id=" + Id)) {
            result = true;
            if (DeleteContact)
                DB_AppContacts.DelGroupContact(Id);
        }
        return result;
    }

    /**
     * 取得组的信息
     */
    public static DB_ContactGroup GetGroupInfo(String aId) {
        // Returns null when no group has this ID.
        String SqlString = "select _id,group_name,default_group from " + Db_Name + "  where _id=" + aId;
        Cursor MyCr = Setting.DataBaseHelper().rawQuery(SqlString);
        DB_ContactGroup aGroup = null;
        if (MyCr != null) {
            if (MyCr.moveToFirst()) {
                aGroup = new DB_ContactGroup();
                aGroup.ID = MyCr.getLong(0);
                aGroup.Group_Name = MyCr.getString(1);
                aGroup.DefaultGroup = Function.getBoolData(MyCr.getInt(2));
            }
            MyCr.close();
        }
        return aGroup;
    }

    /**
     * 公用方法
     */
    private List<DB_ContactGroup> PublicGetData(Cursor MyCr) {
        List<DB_ContactGroup> ar = new ArrayList<DB_ContactGroup>();
        if (MyCr != null) {
            String[] ColumnName = MyCr.getColumnNames();
            if (MyCr.moveToFirst()) {
                do {
                    DB_ContactGroup dac = new DB_ContactGroup();
                    for (String cn : ColumnName) {
                        if (cn.equals("_id"))
                            dac.ID = MyCr.getLong(MyCr.getColumnIndex(cn));
                        else if (cn.equals("group_name"))
                            dac.Group_Name = MyCr.getString(MyCr.getColumnIndex(cn));
                        else if (cn.equals("default_group"))
                            dac.DefaultGroup = Function.getBoolData(MyCr.getInt(MyCr.getColumnIndex(cn)));
                        else if (cn.equals("cc"))
                            dac.ContactCount = Function.StringToInt(MyCr.getString(MyCr.getColumnIndex(cn)), 0);
                    }
                    ar.add(dac);
                } while (MyCr.moveToNext());
            }
            MyCr.close();
        }
        return ar;
    }

    /**
     * 建立新的组
     * 
     * @return 返回新增的记录ID，组名已存在时返回0
     */
    public long CreateGroup(String aGroupName) {
        String safeName = aGroupName == null ? null : aGroupName.replace("'", "''");
        // Duplicates are checked only among non-default groups, so a new group may share its name
        // with a default group.
        String sql = "select count(_id) as cc from " + Db_Name + "  where group_name='" + safeName
                + "' and default_group=0";
        Cursor MyCr = Setting.DataBaseHelper().rawQuery(sql);
        int cnt = 0;
        if (MyCr != null) {
            if (MyCr.moveToFirst())
                cnt = MyCr.getInt(0);
            MyCr.close();
        }
        // 已存在
        if (cnt > 0)
            return 0l;
        ContentValues cv = new ContentValues();
        cv.put("default_group", 0);
        // The unescaped name is stored here; the quote doubling above applies only to the SQL text
        // of the check. The result is Insert_SQL's new row ID, or 0 when the name was already
        // taken.
        cv.put("group_name", aGroupName);
        return Setting.DataBaseHelper().Insert_SQL(Db_Name, cv);
    }

    /**
     * 取得组的联系人个数
     */
    public static int GetContactCount(String GroupId) {
        // Counts app_contacts rows with this group_id; gives 0 when there are none or the cursor
        // is null.
        String sql = "select count(_id) as cc from " + "app_contacts" + "  where group_id=" + GroupId;
        Cursor MyCr = Setting.DataBaseHelper().rawQuery(sql);
        int cnt = 0;
        if (MyCr != null) {
            if (MyCr.moveToFirst())
                cnt = MyCr.getInt(0);
            MyCr.close();
        }
        return cnt;
    }
}
