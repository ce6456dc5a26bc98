package com.syvaza.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syvaza.DAL.DB_CallTimer;

import java.io.IOException;
import java.io.InputStream;

public class DataBaseForSQLite
{
	private String lastError;
	public String dataFileName;
	/**
	 * Passed to the helper on first open only. Raising it makes the next open run onUpgrade, which
	 * replays db_sql_update.sql.
	 */
	public int version = 50;
	private Context context = null;
	// 设置是否输入错误信息
	public boolean isdebug = true;

	MySqliteHelper mySQLiteHelper = null;
	/**
	 * Static, so the whole process shares it: the first handle opened is reused by every later
	 * instance, whatever its dataFileName or version.
	 */
	static SQLiteDatabase sqliteInstance = null;

	public MySqliteHelper getMySqliteHelper()
	{
		return mySQLiteHelper;
	}

	public DataBaseForSQLite(Context context)
	{
		this.context = context;
	}

	public String getDataBaseLastMessage()
	{
		return lastError;
	}

	/**
	 * With isdebug false nothing is stored, and getDataBaseLastMessage keeps returning the
	 * previous message, or null if none.
	 */
	private void SetDataBaseLastMessage(String ErrorInfo)
	{
		if (isdebug)
			lastError = ErrorInfo;
	}

	public static SQLiteDatabase GetSQLiteHandler()
	{
		return sqliteInstance;
	}

	/**
	 * Builds the helper and the shared handle on first use. dataFileName and version must be set
	 * before the first database call, because later changes are ignored once the helper exists.
	 * getWritableDatabase is what triggers onCreate or onUpgrade.
	 */
	private Boolean openConnection()
	{
		if (mySQLiteHelper == null)
		{
			mySQLiteHelper = new MySqliteHelper(context, dataFileName, null,
					version);
		}
		if (GetSQLiteHandler() == null && mySQLiteHelper != null)
			sqliteInstance = mySQLiteHelper.getWritableDatabase();

		if (GetSQLiteHandler() != null)
			return true;
		SetDataBaseLastMessage("Sqlite helper error");
		return false;
	}

	public void CloseConnection()
	{
		// Closes the shared handle and forgets it, so the next call opens it again.
		if (sqliteInstance != null && sqliteInstance.isOpen())
			sqliteInstance.close();
		sqliteInstance = null;
	}

	// 在表中插入新数据
	public long Insert_SQL(String tableName, ContentValues Param)
	{
		// -1 on open failure is the same value SQLiteDatabase.insert returns on error, so callers
		// test for one value.
		if (!openConnection())
			return -1;
		// 表名，自动插入null值的列名，和要插入的数据
		return GetSQLiteHandler().insert(tableName, null, Param);
	}

	// 更新表中的数据
	public int Update_SQL(String tableName, ContentValues Param)
	{
		return Update_SQL(tableName, Param, null, null);
	}

	// 更新表中的数据
	public int Update_SQL(String tableName, ContentValues Param,
			String whereClause, String[] whereArgs)
	{
		// -1 keeps an open failure apart from a valid result of 0 affected rows.
		if (!openConnection())
			return -1;

		return GetSQLiteHandler().update(tableName, Param, whereClause,
				whereArgs);
	}

	// 删除所有数据
	public int delete(String tableName)
	{
		// Passing "1" rather than a null clause makes SQLite report how many rows were removed.
		return delete(tableName, "1", null);
	}

	// 删除表里的数据
	public int delete(String tableName, String whereClause, String[] whereArgs)
	{
		if (!openConnection())
			return -1;

		return GetSQLiteHandler().delete(tableName, whereClause, whereArgs);
	}

	/**
	 * 使用 sql语句提交且无参数 （rawQuery）获取数据
	 * 
	 * @param sql
	 * @return
	 */
	public Cursor rawQuery(String sql)
	{
		return rawQuery_WithFactory(null, sql, null, null);
	}

	/**
	 * 使用 sql语句提交 分两种情况 1、带参数 2、有参数 （rawQuery）获取数据
	 * 
	 * @param sql
	 *            和参数中的问号是一一对应的。通过给定参数查找游标。
	 * @return
	 */
	public Cursor rawQuery(String sql, String[] args)
	{
		return rawQuery_WithFactory(null, sql, args, null);
	}

	/**
	 * 带参数到SQL查询语句过滤,获取数据
	 * 
	 * @param cursorFactory
	 *            CursorFactory的游标，如果设置为NULL，使用默认的包含新的Cursor游标
	 * @param sql
	 *            和参数中的问号是一一对应的。通过给定参数查找游标。
	 * @param args
	 *            你可以包括中？在where子句中，它被args取代， 油表示他们在查询中出现的顺序。
	 *            字符串将被绑定为字符串。
	 * @param editTable
	 *            要编辑的表名，如果您不编辑任何特定表单，则编辑为空
	 * @return 指向整个结果集行结果游标。如果指针是空的，这意味着出现一个错误的查询。
	 */
	public Cursor rawQuery_WithFactory(SQLiteDatabase.CursorFactory cursorFactory, String sql,
			String[] args, String editTable)
	{
		// Returns null only when the database cannot be opened. Errors from the query itself
		// propagate, unlike in queryWithFactory.
		if (!openConnection())
			return null;

		return GetSQLiteHandler().rawQueryWithFactory(cursorFactory, sql, args,
				editTable);
	}

	/**
	 * 通过指定表、字段、条件列表，排序来查询数据库，返回游标类
	 * 
	 * @param tableName
	 *            要编译表名。
	 * @param columns
	 *            要返回的所有不同的列的列表。如果为空则所有的列都用这个来代替。
	 * @param selection
	 *            一个过滤器，声明要返回哪些行，格式化为SQL的WHERE子句（不包括WHERE本身）。（传递空的将返回表中所有行）。
	 * @param selectionArgs
	 *            你可以在选择包括'？' 它被selectionArgs的值所取代，油表示它们在查询中出现的顺序。
	 *            这些值将被绑定为字符串。
	 * @return
	 */
	public Cursor query(String tableName, String[] columns, String selection,
			String[] selectionArgs)
	{
		return queryWithFactory(null, false, tableName, columns, selection,
				selectionArgs, null, null, null, null);
	}

	/**
	 * 通过指定表、字段、条件列表、排序方式来查询数据库
	 * 
	 * @param tableName
	 *            要编译表名。
	 * @param columns
	 *            要返回的所有不同的列的列表。如果为空则所有的列都用这个来代替。
	 * @param selection
	 *            一个过滤器，声明要返回哪些行，格式化为SQL的WHERE子句（不包括WHERE本身）。（传递空的将返回表中所有行）。
	 * @param selectionArgs
	 *            selectionArgs你可以在选择包括'？'它被selectionArgs的值所取代，油表示他们在查询中出现的顺序。
	 *            这些值将被绑定为字符串。
	 * @param orderBy
	 *            如何按指定的列顺序。传递什么将导致未定义的行为。
	 * @return 指向整个结果集行结果游标
	 */
	public Cursor query(String tableName, String[] columns, String selection,
			String[] selectionArgs, String orderBy)
	{
		return queryWithFactory(null, false, tableName, columns, selection,
				selectionArgs, null, null, orderBy, null);
	}

	/**
	 * 通过指定表、字段、条件列表、排序方式、分组来查询数据库
	 * 
	 * @param tableName
	 *            要编译表名。
	 * @param columns
	 *            要返回的所有不同的列的列表。如果为空则所有的列都用这个来代替。
	 * @param selection
	 *            一个过滤器，声明要返回哪些行，格式化为SQL的WHERE
	 *            子句（不包括WHERE本身）。（传递空的将返回表中所有行）。
	 * @param selectionArgs
	 *            你可以在选择包括'？'它被selectionArgs的值所取代，油表示他们在查询中出现的顺序。
	 *            这些值将被绑定为字符串。
	 * @param groupBy
	 *            指定的条件分组；传递null将导致没有被分组的原因。
	 * @param having
	 *            过滤器声明的行组，格式为SQL的HAVING子句（不包括分组本身）；
	 *            通过null将导致没有被过滤的组。
	 * @param orderBy
	 *            如何按指定的列顺序。传递什么将导致未定义的行为。
	 * @return 指向整个结果集行结果游标
	 */
	public Cursor query(String tableName, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy)
	{
		return queryWithFactory(null, false, tableName, columns, selection,
				selectionArgs, groupBy, having, orderBy, null);
	}

	/**
	 * 通过指定表、字段、条件列表、排序方式、分组来查询数据库
	 * 
	 * @param tableName
	 *            要编译表名。
	 * @param columns
	 *            要返回的所有不同的列的列表。如果为空则所有的列都用这个来代替。
	 * @param selection
	 *            一个过滤器，声明要返回哪些行，格式化为SQL的WHERE
	 *            子句（不包括WHERE本身）。（传递空的将返回表中所有行）。
	 * @param selectionArgs
	 *            你可以在选择包括'？'它被selectionArgs的值所取代，油表示他们在查询中出现的顺序。
	 *            这些值将被绑定为字符串。
	 * @param groupBy
	 *            指定的条件分组；传递null将导致没有被分组的原因。
	 * @param having
	 *            过滤器声明的行组，格式为SQL的HAVING子句（不包括分组本身）；
	 *            通过null将导致没有被过滤的组。
	 * @param orderBy
	 *            如何按指定的列顺序。传递什么将导致未定义的行为。如果该参数为null，则使用默认排序顺序，可能是无序的。
	 * @param limit
	 *            限制返回多少行,如果为null，则无限制。
	 * @return 指向整个结果集行结果游标
	 */
	public Cursor query(String tableName, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit)
	{
		return queryWithFactory(null, false, tableName, columns, selection,
				selectionArgs, groupBy, having, orderBy, limit);
	}

	/**
	 * 通过指定表、字段、条件列表、排序方式、分组来查询数据库
	 * 
	 * @param distinct
	 *            作为一个distinct查询，每一行都被重复删除返回。
	 * @param tableName
	 *            要编译表名。
	 * @param columns
	 *            要返回的所有不同的列的列表。如果为空则所有的列都用这个来代替。
	 * @param selection
	 *            一个过滤器，声明要返回哪些行，格式化为SQL的WHERE
	 *            子句（不包括WHERE本身）。（传递空的将返回表中所有行）。
	 * @param selectionArgs
	 *            你可以在选择包括'？'它被selectionArgs的值所取代，油表示他们在查询中出现的顺序。
	 *            这些值将被绑定为字符串。
	 * @param groupBy
	 *            指定的条件分组；传递null将导致没有被分组的原因。
	 * @param having
	 *            过滤器声明的行组，格式为SQL的HAVING 子句（不包括分组本身）；
	 *            通过null将导致没有被过滤的组。
	 * @param orderBy
	 *            如何按指定的列顺序。传递什么将导致未定义的行为。 如果该参数为null，则使用默认排序顺序，可能是无序的。
	 * @param limit
	 *            限制返回多少行,如果为null，则无限制。
	 * @return 指向整个结果集行结果游标
	 */
	public Cursor query(boolean distinct, String tableName, String[] columns,
			String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy, String limit)
	{
		return queryWithFactory(null, distinct, tableName, columns, selection,
				selectionArgs, groupBy, having, orderBy, limit);
	}

	/**
	 * 通过指定表、字段、条件列表、排序方式、分组来查询数据库
	 * 
	 * @param cursorFactory
	 *            CursorFactory的游标，如果设置为NULL，使用默认的包含新的Cursor游标
	 * @param distinct
	 *            作为一个distinct查询，每一行都被重复删除返回。
	 * @param tableName
	 *            要编译表名。
	 * @param columns
	 *            要返回的所有不同的列的列表。如果为空则所有的列都用这个来代替。
	 * @param selection
	 *            一个过滤器，声明要返回哪些行，格式化为SQL的WHERE
	 *            子句（不包括WHERE本身）。（传递空的将返回表中所有行）。
	 * @param selectionArgs
	 *            你可以在选择包括'？'它被selectionArgs的值所取代，油表示他们在查询中出现的顺序。
	 *            这些值将被绑定为字符串。
	 * @param groupBy
	 *            指定的条件分组；传递null将导致没有被分组的原因。
	 * @param having
	 *            过滤器声明的行组，格式为SQL的HAVING 子句（不包括分组本身）；
	 *            通过null将导致没有被过滤的组。
	 * @param orderBy
	 *            如何按指定的列顺序。传递什么将导致未定义的行为。 如果该参数为null，则使用默认排序顺序，可能是无序的。
	 * @param limit
	 *            限制返回多少行,如果为null，则无限制。
	 * @return 指向整个结果集行结果游标
	 */
	public Cursor queryWithFactory(SQLiteDatabase.CursorFactory cursorFactory,
			boolean distinct, String tableName, String[] columns,
			String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy, String limit)
	{
		// Stays null when opening fails or the query throws, so every query overload can return
		// null and callers must check it.
		Cursor r_Cursor = null;
		if (openConnection())
		{
			try
			{
				r_Cursor = GetSQLiteHandler().queryWithFactory(cursorFactory,
						distinct, tableName, columns, selection, selectionArgs,
						groupBy, having, orderBy, limit);
			}
			catch (Exception e)
			{
				SetDataBaseLastMessage(e.toString());
			}
		}
		
		return r_Cursor;
	}

	// 修改表或数据库结构
	public Boolean Execute_SQL(String sqlstr)
	{
		if (!openConnection())
			return false;
		try
		{
			GetSQLiteHandler().execSQL(sqlstr);
		} catch (Exception e)
		{
			SetDataBaseLastMessage(e.getMessage());
			return false;
		}
		return true;
	}

	// 修改表或数据库结构
	public Boolean Execute_SQL(String[] sqlstr)
	{
		if (!openConnection())
			return false;
		try
		{
			// All statements share one transaction. If any throws, setTransactionSuccessful is
			// skipped and endTransaction in finally rolls back the earlier ones as well. An empty
			// array commits nothing and still returns true.
			GetSQLiteHandler().beginTransaction();
			for (String sql : sqlstr)
			{
				GetSQLiteHandler().execSQL(sql);
			}
			GetSQLiteHandler().setTransactionSuccessful();
		} catch (Exception e)
		{
			SetDataBaseLastMessage(e.getMessage());
			return false;
		} finally
		{
			GetSQLiteHandler().endTransaction();
		}
		return true;
	}

	/**
	 * 执行一个带参数到SQL语句
	 * 
	 * @param sqlstr
	 *            SQL语句。
	 * @param Param
	 * @return
	 */
	public Boolean Execute_SQL(String sqlstr, Object[] Param)
	{
		if (!openConnection())
			return false;
		try
		{
			GetSQLiteHandler().execSQL(sqlstr, Param);
		} catch (Exception e)
		{
			SetDataBaseLastMessage(e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * Builds the schema from SQL scripts in the assets; exposed through getMySqliteHelper.
	 */
	public class MySqliteHelper extends SQLiteOpenHelper
	{
		private Context OperateContext = null;

		public MySqliteHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version)
		{
			super(context, name, factory, version);
			OperateContext = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			OperateDatabaseTable(db, true);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			// oldVersion is ignored, so the same update script runs whatever version the file had;
			// it has to work from every older schema.
			OperateDatabaseTable(db, false);
		}

		/**
		 * Runs the create or update script plus the call-timer setup as one unit and returns false
		 * on any failure. onCreate and onUpgrade discard that result.
		 */
		protected Boolean OperateDatabaseTable(SQLiteDatabase db,
				boolean IsCreate)
		{
			AssetManager assets = OperateContext.getAssets();
			InputStream stream = null;
			try
			{
				if (IsCreate)
					stream = assets.open(Setting.SystemFilePath + "db_sql.sql");
				else
					stream = assets.open(Setting.SystemFilePath
							+ "db_sql_update.sql");
				String Sql = Function.GetFileDataString(stream);
				if (Sql != null)
				{
					// A plain split on ';' means the script may use ';' only between statements;
					// one inside a string literal or trigger body cuts that statement in two. Any
					// text after the last ';' is also passed to execSQL.
					String[] ListSql = Sql.split(";");
					try
					{
						// SQLiteOpenHelper already runs onCreate and onUpgrade inside its own
						// transaction. Ending this nested one without success rolls the outer one
						// back too, version change included, so the next open runs the script
						// again.
						db.beginTransaction();
						for (String item : ListSql)
						{
							db.execSQL(item);
						}
						// Runs inside the same transaction, so a failure here also undoes every
						// statement of the script.
						DB_CallTimer.initCallTimer(OperateContext, db);
						db.setTransactionSuccessful();
						return true;
					}  catch (Exception e){
						e.printStackTrace();
					}
					finally
					{
						db.endTransaction();
					}
				}
			} catch (Exception e)
			{
			} finally
			{
				if (stream != null)
					try
					{
						stream.close();
					} catch (IOException e)
					{
					}
			}
			return false;
		}
	}
}
