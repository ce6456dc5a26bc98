/*
 * Holds process-wide state in static fields: the user's number and mode, query and update options,
 * data paths and the shared SQLite helper. SettingInit must run before anything reads the database
 * or these fields. It creates the helper, loads the saved values through DB_Setting, and only then
 * sets up pinyin and starts the first contact load.
 */
package com.syvaza.util;

import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.ViewGroup;

import com.syvaza.Activity.ApplactionBase;
import com.syvaza.DAL.DB_Setting;

import java.io.File;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 程序的全局设置。SettingInit在程序启动时运行一次；大部分字段由DB_Setting从system_setting表读写。
 */
public class Setting {
	/**
	 * Set by SettingInit. Sms_Operate and TelephonyUtility get system services through it, so it
	 * must be set before they run.
	 */
	public static ApplactionBase MainApplication = null;
	// 本机号码，未注册时为""
	public static String ThisPhoneNumber = "";
	// 1注册用户 2游客 3等待短信验证码 4等待输入本机号码
	public static int UserModel = 2;
	// 0短信方式 1网络方式
	public static int CreateModel = 1;
	// 0字符查询 1号码查询
	public static final int QUERY_MODEL_NUMBER = 1;
	public static int QUERY_MODEL = QUERY_MODEL_NUMBER;
	// 注册短信中的GUID
	public static String VerifyGuid = null;
	public static boolean CreateMultiCallConfirm = false;
	// 自动检查升级的间隔天数，0为不检查
	public static int UPDATE_INTERVAL = 0;
	public static Date UPDATE_TIME = null;
	public static Date LATEST_MSG_TIME = null;
	// 赠送话费的提示显示的次数
	public static final int LOGIN_TIMES = 3;
	// 程序数据目录，以分隔符结尾
	public static String SystemDataPath = "";
	// assets中文件的前缀
	public static String SystemFilePath = "";
	public static ViewGroup.LayoutParams PublicSetLayoutParms = null;

	private static final String DATABASE_NAME = "callback.db";
	/**
	 * Created in SettingInit; DataBaseHelper returns null before that.
	 */
	private static DataBaseForSQLite dataBase = null;
	/**
	 * Starts at 0, so getNextContactId hands out 1, 2, 3 and so on. The ids are unique within one
	 * process and start over on each launch, and the atomic counter lets loader threads call it
	 * concurrently.
	 */
	private static final AtomicLong contactId = new AtomicLong(0);

	public static void SettingInit(ApplactionBase application) {
		MainApplication = application;
		SystemFilePath = "";
		SystemDataPath = application.getFilesDir().getAbsolutePath() + File.separator;
		PublicSetLayoutParms = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dataBase = new DataBaseForSQLite(application);
		// The file name must be set before DB_Setting opens the database in the next step.
		dataBase.dataFileName = DATABASE_NAME;
		// 在当前线程打开数据库并读取设置，之后的后台线程共用这个连接
		DB_Setting.SetSystemStatic();
		// A stored null number becomes "", so request can URL-encode it.
		if (ThisPhoneNumber == null)
			ThisPhoneNumber = "";
		MyPinyinHelper.SetPinyinHelper();
		ContactStatic.RunThreadLoadContact();
	}

	public static DataBaseForSQLite DataBaseHelper() {
		return dataBase;
	}

	public static long getNextContactId() {
		return contactId.incrementAndGet();
	}

	public static String GetVersion() {
		try {
			String version = MainApplication.getPackageManager().getPackageInfo(
					MainApplication.getPackageName(), 0).versionName;
			// The manifest may omit versionName; a null version is returned as "".
			return version == null ? "" : version;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static boolean CheckSdCardExists() {
		// Only MEDIA_MOUNTED counts; a read-only mount counts as no card.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
