/*
 * Static helpers that convert dates, strings, numbers and booleans with fallback values, read and
 * write files, and wrap ContentResolver calls. Dates travel as strings in the "yyyy-MM-dd
 * HH:mm:ss" form that GetDataBaseDateTime writes and GetDataBaseDataTime parses back. The
 * relative-time texts combine daysBetween with localized words from GetResourcesString, which
 * gives "" while Setting.MainApplication is unset. Month arithmetic in addMonths uses
 * isLastDayOfMonth and the two month-length tables rather than Calendar.add.
 */
package com.syvaza.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;

import com.syvaza.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Function {

	/** 当前时间格式化 */
	public static String GetFormatDateTime() {
		// Gives the same "yyyy-MM-dd HH:mm:ss" text that GetDataBaseDataTime parses, so stored
		// values round-trip to a Date at second precision.
		return GetDataBaseDateTime(new Date());
	}
	
	public static String GetDataBaseDateTime(Date dt) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss"); // 日期转字符串
		return dateFormat.format(dt);
	}

	/** 返回当前格式化时间 */
	public static String GetWebServerDateTime() {
		Date dt = new Date();
		// Fourteen digits with no separators; GetDateTimeString(Date) builds the same pattern for
		// any given date.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyyMMddHHmmss"); // 日期转字符串
		return dateFormat.format(dt);
	}

	/** 返回指定的格式化时间 */
	public static String GetDateTimeString(Date dt, String format) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(format); // 日期转字符串
		return dateFormat.format(dt);
	}

	/** 返回指定格式化时间 */
	public static String GetDateTimeString(Date dt) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss"); // 日期转字符串
		return dateFormat.format(dt);
	}

	public static String GetDateNickName(Date dt) {
		// The pattern is read from a string resource through GetResourcesString on every call.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				GetResourcesString(R.string.datetime_string_format)); // 日期转字符串
		return dateFormat.format(dt);
	}

	public static String GetMonthNickName(Date dt) {
		Calendar c = Calendar.getInstance();
		c.setTime(dt);
		// Calendar.MONTH counts from 0, so adding 1 gives 1 for January; the resource text is
		// appended after the number.
		return (c.get(Calendar.MONTH)+1)+GetResourcesString(R.string.datetime_month_name);
	}

	public static String GetCallTimeFormat(Date dt) {
		// HH is the 24-hour clock, so a quarter past two in the afternoon reads "14:15".
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm"); // 日期转字符串
		return dateFormat.format(dt);
	}

	/** 获取Java 时间戳 */
	public static long GetDateTimeStamp() {
		// Milliseconds since the epoch.
		return new Date().getTime();
	}

	public static Date GetDataBaseDataTime(String dbTime) {
		Date date = null;
		if (dbTime != null) {
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			try {
				// A string that fails to parse leaves date null, so callers get null for both null
				// and malformed input.
				date = format.parse(dbTime);
			} catch (ParseException e) {

			}
		}
		return date;
	}

	/** 解果时间格式（pattern） */
	public static String GetDataTimeDay(String time) {
		String s = "";
		if ((time != null) && !"".equals(time)) {
			Date d = GetDataBaseDataTime(time);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// A time that does not parse gives "", as an empty one does.
			if (d != null)
				s = sdf.format(d);
		}
		return s;
	}

	public static String GetDataTimeMonth(Date time) {
		String s = "";
		if ((time != null) && !"".equals(time)) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
			s = sdf.format(time);
		}
		return s;
	}

	public static String GetDataTime(String time) {
		final String pattern = "yyyy-MM-dd HH:mm:ss";
		Date d = GetDataBaseDataTime(time);
		// Parsing and formatting with the same pattern returns "" for null or unparseable input
		// and the canonical form for anything that parses.
		return d == null ? "" : new SimpleDateFormat(pattern).format(d);
	}

	public static String FormatTimeNickName(Date date, Date ComDate) {
		String s = "";
		if (date != null) {
			String timeText = GetCallTimeFormat(date);
			// num counts midnights between date and ComDate: 0 or less (same day or later) picks
			// today, 1 yesterday, 2 the day before, and 3 or more falls back to the full database
			// form.
			int num = daysBetween(date, ComDate);
			if (num < 1) {
				s = GetResourcesString(R.string.datetime_today) + timeText;
			} else if (num < 2) {
				s = GetResourcesString(R.string.datetime_yesterday) + timeText;
			} else if (num < 3) {
				s = GetResourcesString(R.string.datetime_the_day_before_yesterday)
						+ timeText;
			} else {
				s = GetDataBaseDateTime(date);
			}
		}
		return s;
	}
	/**
	 * Same day labels as FormatTimeNickName, but three or more days give the count plus a resource
	 * word instead of a full date, and the clock time is added only when showTime is true.
	 */
	public static String getTimeNickName1(Date date, Date ComDate,boolean showTime) {
		String s = "";
		if (date != null) {
			String timeText ="";
			if(showTime)
			{
				timeText=GetCallTimeFormat(date);
			}
			int num = daysBetween(date, ComDate);
			if (num < 1) {
				s = GetResourcesString(R.string.datetime_today) + timeText;
			} else if (num < 2) {
				s = GetResourcesString(R.string.datetime_yesterday) + timeText;
			} else if (num < 3) {
				s = GetResourcesString(R.string.datetime_the_day_before_yesterday)
						+ timeText;
			} else {
				// For num 5 the text is "5" followed by the resource word and, if requested, the
				// clock time.
				s = num + GetResourcesString(R.string.datetime_some_days_agone) + timeText;
			}
		}
		return s;
	}

	// 如果不是同一天返回天数差
	public static final int daysBetween(Date early, Date late) {
		java.util.Calendar calst = java.util.Calendar.getInstance();
		java.util.Calendar caled = java.util.Calendar.getInstance();
		calst.setTime(early);
		caled.setTime(late);
		// 设置时间为0时
		calst.set(java.util.Calendar.HOUR_OF_DAY, 0);
		// Zeroing hour, minute and second on both sides makes the count follow calendar days:
		// 23:00 on one day and 01:00 the next give 1, while 01:00 and 23:00 of the same day give
		// 0.
		calst.set(java.util.Calendar.MINUTE, 0);
		calst.set(java.util.Calendar.SECOND, 0);
		caled.set(java.util.Calendar.HOUR_OF_DAY, 0);
		caled.set(java.util.Calendar.MINUTE, 0);
		caled.set(java.util.Calendar.SECOND, 0);
		// 得到两个日期相差的天数
		return ((int) (caled.getTime().getTime() / 1000) - (int) (calst
				.getTime().getTime() / 1000)) / 3600 / 24;
	}

	/**
	 * The first argument is the past moment and the second is now.
	 */
	public static final String getTimeNickName(Date past, Date now) { // 天、小时、分钟、秒
		java.util.Calendar calst = java.util.Calendar.getInstance();
		java.util.Calendar caled = java.util.Calendar.getInstance();
		calst.setTime(now);
		caled.setTime(past);
		int days = daysBetween(past, now);
		// Any earlier calendar day goes to getTimeNickName1 without the clock time, so a past
		// moment at 23:50 seen at 00:10 reads as yesterday, not as 20 minutes.
		if (days > 0){
			return getTimeNickName1(past,now,false);
		} else {
			// On the same day the elapsed milliseconds pick the largest whole unit: 90 minutes
			// give 1 hour, 90 seconds give 1 minute.
			long timeLong = calst.getTimeInMillis() - caled.getTimeInMillis();
			long hours = timeLong / (1000 * 60 * 60);
			if (hours > 0) {
				return hours + GetResourcesString(R.string.datetime_some_hours_agone);
			} else {
				long minutes = timeLong / (1000 * 60);
				if (minutes > 0) {
					return minutes + GetResourcesString(R.string.datetime_some_minutes_agone);
				} else {
					long seconds = timeLong / 1000;
					if (seconds > 0) {
						return seconds + GetResourcesString(R.string.datetime_some_seconds_agone);
					}
				}
			}
			// Reached when less than a second has passed or past lies after now.
			return GetResourcesString(R.string.datetime_today);
		}
	}

	// ************************************************* 通用函数
	// *******************************************************

	public static int GetUserSexType(String gender){
		// gender must not be null; "m" gives 1, "w" gives 0, and anything else, including
		// uppercase letters, gives -1.
		if(gender.equals("m")){
			return 1;
		}else if(gender.equals("w")){
			return 0;
		}
		return -1;
	}
	
	public static String FormatCompareDateTimeNickName(long time) {
		// time is in seconds, not milliseconds.
		long[] hms = toHMS(time);
		return hms[0] + ":" + hms[1]+ ":" + hms[2];
	}

	/**
	 * For example, 3725 seconds give {1, 2, 5}, shown as "1:2:5" without zero padding.
	 */
	public static long[] toHMS(long seconds) {
		long hour = seconds / 3600;
		long minute = (seconds % 3600) / 60;
		long second = seconds % 60;
		return new long[] { hour, minute, second };
	}

	/** 是否是数字 */
	public static Boolean IsNumber(Object numberString) {
		Boolean b = false;
		// Any object is tested through its toString text, so an Integer 42 counts as a number.
		if ((numberString != null) && !numberString.toString().equals("")) {
			// Only ASCII digits match, with no sign, decimal point or spaces, so "-5", "1.0" and "
			// 7" all give false.
			Pattern pattern = Pattern.compile("[0-9]*");
			Matcher isNum = pattern.matcher(numberString.toString());
			if (!isNum.matches()) {
				b = false;
			} else {
				b = true;
			}
		}
		return b;
	}

	/** 验证电话号码是否合法 */
	public static Boolean IsPhoneNumber(Object numberString) {
		Boolean b = false;
		if ((numberString != null) && !numberString.toString().equals("")) {
			int length = numberString.toString().length();
			// Any 11- or 12-digit string passes; the digits themselves are not checked further.
			if (IsNumber(numberString) && (length == 11 || length == 12)) { // 是否是数字
																			// 长度为11或12位
				b = true;
			} else {
				b = false;
			}
		}
		return b;
	}

	/** 验证是否是手机号码 */
	public static Boolean IsMobileNumber(Object numberString) {
		Boolean b = false;
		if ((numberString != null) && !numberString.toString().equals("")) { // 验证是否为空
			// The first digit must be 1 and the length exactly 11, so a 12-digit number starting
			// with 1 fails on length.
			Pattern pattern = Pattern.compile("1[0-9]*");
			Matcher isNum = pattern.matcher(numberString.toString());
			if (isNum.matches()
					&& (numberString.toString().length() == 11)) {// 以1开头的11位数字
				b = true;
			} else {
				b = false;
			}
		}
		return b;
	}

	/**
	 * 字符串转整数，不合法时返回-1
	 */
	public static Integer StringToInt(String str) {
		return StringToInt(str, -1);
	}

	public static String FormatString(String str) {
		return FormatString(str, "");
	}

	/**
	 * 如果String对象不合法返回默认对象
	 * 
	 * @param str
	 * @param Rep
	 *            默认对象
	 * @return
	 */
	public static String FormatString(String str, String Rep) {
		if (str != null) {
			// Only null is replaced; an empty string is returned as it is.
			return str;
		}
		return Rep;
	}

	public static Integer StringToInt(String str, Integer replace) {
		if (str == null || str.equals("")) {
			return replace;
		}
		// Surrounding spaces are trimmed first. Negative numbers fail IsNumber and return replace,
		// and so does a digit string beyond the int range.
		str = str.trim();
		if (str.length() == 0) {
			return replace;
		}
		if (IsNumber(str)) {
			try {
				replace = Integer.parseInt(str);
			} catch (NumberFormatException e) {
			}
		}
		return replace;
	}

	public static String ObjectToString(Object obj) {
		return ObjectToString(obj, null);
	}

	public static String ObjectToString(Object obj, String replace) {
		if (obj != null) {
			// Any non-null object becomes its toString text; null gives replace, which the
			// one-argument form passes as null.
			return String.valueOf(obj);
		}
		return replace;
	}

	/** Boolean 转String型 */
	public static String getBoolData(Boolean data) {
		// data must not be null, since unboxing a null Boolean throws NullPointerException.
		return data ? "1" : "0";
	}

	public static Boolean getBoolData(int data) {
		// Any positive value is true; 0 and negatives are false.
		return data > 0 ? true : false;
	}

	public static Boolean getBoolData(String data) {
		// Exact, case-sensitive match: "1" and "true" give true, while "TRUE", "yes" and null give
		// false.
		return data != null && (data.equals("1") || data.equals("true")) ? true
				: false;
	}

	public static Boolean getBoolData(Object data) {
		if (data == null) {
			return false;
		}
		// Reached when the static type is Object, so any object whose text is "1" or "true" gives
		// true.
		return getBoolData(data.toString());
	}

	/** 判断文件是否存在 **/
	public static Boolean CheckFileExists(String filePath) {
		File f = GetCheckFileExistsObject(filePath);
		return f != null ? true : false;
	}

	public static File GetCheckFileExistsObject(String FilePath) {
		File ff = GetFileObject(FilePath);
		// Null for a null or empty path, a missing file or a directory; only existing regular
		// files come back.
		if (ff == null || !ff.exists() || !ff.isFile()) {
			return null;
		}
		return ff;
	}

	/**
	 * 返回一个文件对象
	 * 
	 * @param FilePath
	 * @return
	 */
	public static File GetFileObject(String FilePath) {
		// Null and "" both yield null, so callers must check the result before using it.
		return ((FilePath != null && !FilePath.equals("")) ? new File(FilePath)
				: null);
	}

	/**
	 * 建立目录
	 * 
	 * @param Dir
	 * */
	public static Boolean CreateCustomDir(String Dir) {
		File file = GetFileObject(Dir);
		// Dir must be non-empty, because a null File from GetFileObject throws here; mkdir creates
		// only the last level and returns false when a parent is missing.
		return file.exists() && file.isDirectory() ? true : file.mkdir();
	}

	/**
	 * 删除文件
	 * 
	 * @param FilePath
	 *            绝对路径
	 * */
	public static boolean DeleteFile(String FilePath) {
		try {
			// A null or empty path makes GetFileObject return null, and the NullPointerException
			// is caught to give false; a path that is not a regular file is left alone and still
			// gives true.
			File file = GetFileObject(FilePath);
			if (file.isFile()) {
				file.delete();
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** 获取文件内容 **/
	public static String GetFileDataString(String filePath) {
		return Function.GetFileDataString(filePath, "UTF-8");
	}

	/** 获取文件内容 **/
	public static String GetFileDataString(String filePath, String Encod) {
		File DataFile = GetCheckFileExistsObject(filePath);
		if (DataFile != null) {
			FileInputStream sqlStream = null;
			try {
				sqlStream = new FileInputStream(DataFile);
				// The stream is closed in finally after reading; a missing file or a read error
				// gives null.
				return Function.GetFileDataString(sqlStream, Encod);
			} catch (Exception ex) {

			} finally {
				if (sqlStream != null) {
					try {
						sqlStream.close();
					} catch (IOException ex) {

					}
				}
			}
		}
		return null;
	}

	/** 获取文件内容 **/
	public static String GetFileDataString(InputStream stream) {
		return Function.GetFileDataString(stream, "UTF-8");
	}

	/** 获取文件内容 **/
	public static String GetFileDataString(InputStream stream, String Encod) {
		String s = null;
		if (stream != null) {
			// A null or empty encoding falls back to UTF-8.
			if (Encod == null || Encod.equals("")) {
				Encod = "UTF-8";
			}
			try {
				byte[] data = new byte[1024];
				int count = 0;
				// 先读取全部字节再解码，避免多字节字符被分块截断
				ByteArrayOutputStream CollBytes = new ByteArrayOutputStream();
				while ((count = stream.read(data, 0, 1024)) != -1) {
					CollBytes.write(data, 0, count);
				}
				// An unknown encoding name throws inside the try and null is returned; the stream
				// is not closed here, so the caller still owns it.
				return new String(CollBytes.toByteArray(), Encod);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return s;
	}

	public static boolean CreateFile(String SavePath, InputStream reader) {
		if (reader != null) {
			FileOutputStream fileStream = null;
			try {
				// Opening SavePath this way truncates any existing file there.
				fileStream = new FileOutputStream(SavePath);
				byte[] inData = new byte[1024];
				int bytesRead = reader.read(inData, 0, inData.length);
				// Copying stops at the first read that returns 0 or -1.
				while (bytesRead > 0) {
					fileStream.write(inData, 0, bytesRead);
					bytesRead = reader.read(inData, 0, inData.length);
				}
				fileStream.flush();
				return true;
			} catch (Exception e) {
				// A failure midway deletes the partial file, and false is returned.
				DeleteFile(SavePath);
			} finally {
				if (fileStream != null) {
					try {
						fileStream.close();
					} catch (IOException ex) {

					}
				}
				if (reader != null) {
					try {
						reader.reset();
					} catch (IOException ex) {

					}
				}
			}
		}
		return false;
	}

	public static Long StringToLong(String obj) {
		return StringToLong(obj, 0l);
	}

	public static Long StringToLong(String obj, long rej) {
		// Unlike StringToInt there is no trim, so " 5" gives rej; a digit string beyond the long
		// range passes IsNumber, and Long.valueOf then throws NumberFormatException to the caller.
		if (obj != null && !"".equals(obj) && IsNumber(obj)) {
			return Long.valueOf(obj);
		}
		return rej;
	}

	public static double StringToDouble(String obj) {
		double lo = 0;
		if (obj != null && !"".equals(obj)) {
			try {
				// parseDouble accepts signs, decimals and exponents; anything unparseable leaves
				// 0.
				lo = Double.parseDouble(obj);
			} catch (NumberFormatException e) {

			}
		}
		return lo;
	}

	public static String[] GetCursorColumns(Cursor cur) {
		return cur != null ? cur.getColumnNames() : null;
	}

	/** Provider 查询 */
	public static Cursor getQueryCursor(Context Ctext, Uri uri,
			String[] columns, String Select, String[] SelectArgs, String Order) {
		// A null uri or context returns null without querying; a returned cursor must be closed,
		// for example with closeCursor.
		if (uri != null && Ctext != null) {
			return Ctext.getContentResolver().query(uri, columns, Select,
					SelectArgs, Order);
		}
		return null;
	}

	public static Uri ProviderInsert(Context Ctext, Uri uri, ContentValues cv) {
		// Any null argument returns null without calling the resolver.
		if (uri != null && Ctext != null && cv != null) {
			return Ctext.getContentResolver().insert(uri, cv);
		}
		return null;
	}

	public static int ProviderDelete(Context Ctext, Uri uri, String where,
			String[] selectionArgs) {
		// A null uri or context gives 0 rows deleted without calling the resolver.
		if (uri != null && Ctext != null) {
			return Ctext.getContentResolver().delete(uri, where, selectionArgs);
		}
		return 0;
	}

	public static int ProviderUpdate(Context Ctext, Uri uri, ContentValues cv,
			String Where, String[] WhereArgs) {
		// A null uri or context gives 0 rows updated without calling the resolver.
		if (uri != null && Ctext != null) {
			return Ctext.getContentResolver().update(uri, cv, Where, WhereArgs);
		}
		return 0;
	}

	public static void closeCursor(Cursor c) {
		if (c != null) {
			c.close();
		}
	}

	/** 返回最后插入的ID */
	public static long getInsertLastId(Uri uri) {
		if (uri != null) {
			// parseId reads the last path segment of a URI, such as the one ProviderInsert
			// returns, as the row id; a null uri gives -1.
			return ContentUris.parseId(uri);
		}
		return -1;
	}

	public static String GetResourcesString(int StringID) {
		// -1 stands for no resource and gives "" without touching resources; an unset
		// Setting.MainApplication or a missing id also gives "".
		if(StringID==-1)
		{
			return "";
		}
		if (Setting.MainApplication != null) {
			try {
				return Setting.MainApplication.getResources().getString(StringID);
			} catch (Resources.NotFoundException ex) {

			}
		}
		return "";
	}

	public static int GetResourcesColor(int ColorId) {
		// The default -1 is the ARGB int 0xFFFFFFFF, opaque white.
		return GetResourcesColor(ColorId, -1);
	}

	public static int GetResourcesColor(int ColorId, int DefaultColor) {
		if (ColorId != -1) {
			if (Setting.MainApplication != null) {
				try {
					return Setting.MainApplication.getResources()
							.getColor(ColorId);
				} catch (Resources.NotFoundException ex) {

				}
			}
		}
		return DefaultColor;
	}

	// -------------------------------------------------------------------------------------------------

	final private static long DAY_MILLISECONDS = 1000 * 60 * 60 * 24;
	/**
	 * Month lengths indexed 0 for January through 11; isLastDayOfMonth and addMonths index them
	 * with month - 1.
	 */
	public static int[] DAY_OF_MONTH_LEAP_YEAR = { 31, 29, 31, 30, 31,
			30, 31, 31, 30, 31, 30, 31 };
	public static int[] DAY_OF_MONTH_NON_LEAP_YEAR = { 31, 28, 31, 30,
			31, 30, 31, 31, 30, 31, 30, 31 };

	/**
	 * 在给定日期上增加一个日期
	 * 
	 * @param sourceDate
	 *            源日期
	 * @param days
	 *            增加天数
	 * @return 增加后的日期
	 */
	public static Date addDays(Date sourceDate, int days) {
		long lg = sourceDate.getTime();
		// Adds whole blocks of 86,400,000 ms to the instant rather than calendar days; negative
		// days move backward, and sourceDate must not be null.
		return new Date(DAY_MILLISECONDS * days + lg);
	}

	/**
	 * 把一个日期用日历类表示
	 * 
	 * @param date
	 * @return
	 */
	private static GregorianCalendar convertToCalendar(Date date) {

		GregorianCalendar obj = new GregorianCalendar();
		obj.setTime(date);
		return obj;
	}

	/**
	 * 判断是否是一月中的最后一天
	 * 
	 * @param obj
	 * @return
	 */
	private static boolean isLastDayOfMonth(GregorianCalendar obj) {
		int year = obj.get(Calendar.YEAR);
		int month = obj.get(Calendar.MONTH) + 1;
		int day = obj.get(Calendar.DAY_OF_MONTH);
		if (obj.isLeapYear(year)) {
			// A day at or past the table length counts as the last day, for example the 29th in a
			// leap-year February.
			if (day >= DAY_OF_MONTH_LEAP_YEAR[month - 1])
				return true;
		} else {
			if (day >= DAY_OF_MONTH_NON_LEAP_YEAR[month - 1])
				return true;
		}
		return false;
	}

	/**
	 * 在给定日期上增加若干个月
	 * 
	 * @param date
	 *            起始日期
	 * @param mon
	 *            要增加的月数
	 * @return 结果日期
	 */
	public static Date addMonths(Date date, int mon) {


		GregorianCalendar obj = convertToCalendar(date);

		int year = obj.get(Calendar.YEAR);
		int month = obj.get(Calendar.MONTH) + 1;
		int day = obj.get(Calendar.DAY_OF_MONTH);
		// month is 1-based here and one wrap step follows: 11 plus 3 gives 14, which becomes 2 of
		// the next year, and 1 minus 2 gives -1, which becomes 11 of the previous year.
		month += mon;

		if (month < 1) {
			month += 12;
			year--;
		} else {
			if (month > 12) {
				month -= 12;
				year++;
			}
		}

		boolean laterThanLastMonth = false;

		// 判断在当前月份是否存在此日期，如果不存在则把此日期换成最后一天
		if (obj.isLeapYear(year)) {
			if (day > DAY_OF_MONTH_LEAP_YEAR[month - 1])
				laterThanLastMonth = true;
		} else {
			if (day > DAY_OF_MONTH_NON_LEAP_YEAR[month - 1])
				laterThanLastMonth = true;
		}

		// Clamping only lowers day: the 31st plus one month gives the 28th in a non-leap February,
		// while the 28th of a non-leap February plus one month gives the 28th of March, not the
		// 31st.
		if (isLastDayOfMonth(obj) || laterThanLastMonth) {
			int lastDay;
			if (obj.isLeapYear(year)) {
				lastDay = DAY_OF_MONTH_LEAP_YEAR[month - 1];
			} else {
				lastDay = DAY_OF_MONTH_NON_LEAP_YEAR[month - 1];
			}
			if (lastDay < day)
				day = lastDay;
		}

		// set keeps the hour, minute and second of the source date.
		obj.set(year, month - 1, day);
		return new Date(obj.getTimeInMillis());
	}

	/*
	 * 格式化日期
	 */
	public static String formatDate(long second, String format) {
		SimpleDateFormat formatter = new SimpleDateFormat(format); // 输出的字符串格式
		// The formatter adds the zone's raw offset when it renders, and subtracting it here
		// cancels that, so the fields show the UTC clock of second*1000; for 3725 seconds that is
		// 1, 2 and 5.
		return formatter.format(second * 1000 - TimeZone.getDefault().getRawOffset());
	}

	/**
	 * 格式化时间
	 */
	public static String formatDuration(long second) {
		String format = "";
		// 3725 seconds pick "H小时m分s秒" and read "1小时2分5秒", 125 give "2分5秒", and 45 give "45秒".
		if (second >= 60 * 60) {
			format = "H小时m分s秒";
		} else {
			if (second >= 60) {
				format = "m分s秒";
			} else {
				format = "s秒";
			}
		}
		// Zero and negative values give "0秒" without formatting.
		return second > 0 ? formatDate(second, format) : "0秒";
	}

}
