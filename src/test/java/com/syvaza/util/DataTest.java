/*
 * Checks the app's data layer inside the hosted app: DB_Setting's save calls followed by
 * SetSystemStatic restoring the static Setting values, the database update script run on an
 * existing database, DB_CallTimer's monthly total from the device call log, and MyPinyinHelper.
 */
package com.syvaza.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.CallLog;

import com.syvaza.DAL.DB_CallTimer;
import com.syvaza.DAL.DB_Setting;
import com.syvaza.HostedTest;

import org.junit.Test;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@LazyApplication(LazyLoad.ON)
public class DataTest extends HostedTest {

	@Test
	public void settingsAreSavedAndReloaded() {
		startApp();
		Calendar noon = Calendar.getInstance();
		noon.set(Calendar.HOUR_OF_DAY, 12);
		noon.set(Calendar.MINUTE, 30);
		Setting.ThisPhoneNumber = MY_PHONE;
		Setting.CreateModel = 0;
		Setting.UPDATE_INTERVAL = 30;
		Setting.UPDATE_TIME = noon.getTime();
		DB_Setting.SaveSetting_phone();
		DB_Setting.SaveSetting_model();
		DB_Setting.SaveSetting_model_upgrade_type();
		DB_Setting.SaveSetting_model_upgrade_time();
		// The statics are overwritten before reloading, so the checks below pass only with values
		// read back from the database.
		Setting.ThisPhoneNumber = "";
		Setting.CreateModel = 1;
		Setting.UPDATE_INTERVAL = 0;
		Setting.UPDATE_TIME = null;
		DB_Setting.SetSystemStatic();
		assertEquals(MY_PHONE, Setting.ThisPhoneNumber);
		assertEquals(0, Setting.CreateModel);
		assertEquals(30, Setting.UPDATE_INTERVAL);
		assertEquals("12:30", new SimpleDateFormat("HH:mm").format(Setting.UPDATE_TIME));
	}

	@Test
	public void updateScriptRunsOnTheExistingDatabase() {
		startApp();
		Setting.ThisPhoneNumber = MY_PHONE;
		DB_Setting.SaveSetting_phone();
		// The update script must report true and leave the saved phone number in place for
		// SetSystemStatic to read.
		assertTrue(Setting.DataBaseHelper().getMySqliteHelper()
				.OperateDatabaseTable(DataBaseForSQLite.GetSQLiteHandler(), false));
		Setting.ThisPhoneNumber = "";
		DB_Setting.SetSystemStatic();
		assertEquals(MY_PHONE, Setting.ThisPhoneNumber);
	}

	@Test
	public void callTimerCountsThisMonthsOutgoingMinutesFromTheFirst() {
		Calendar first = Calendar.getInstance();
		first.set(Calendar.DAY_OF_MONTH, 1);
		first.set(Calendar.HOUR_OF_DAY, 0);
		first.set(Calendar.MINUTE, 30);
		// These calls are added before startApp, and the device provider holds them until the app
		// runs. Of 120 s outgoing on the 1st at 00:30, 600 s outgoing a day earlier in the
		// previous month, and 600 s incoming, only the first counts: 120 s gives 2.
		device.addCall("13900139002", "", first.getTimeInMillis(), 120, CallLog.Calls.OUTGOING_TYPE);
		device.addCall("13900139002", "", first.getTimeInMillis() - 24L * 3600 * 1000, 600, CallLog.Calls.OUTGOING_TYPE);
		device.addCall("13900139002", "", first.getTimeInMillis(), 600, CallLog.Calls.INCOMING_TYPE);
		startApp();
		assertEquals(2, DB_CallTimer.getCallTimer(new SimpleDateFormat("yyyyMM").format(new Date())));
	}

	@Test
	public void charactersBeyondTheBuiltInTableTakeTheirPinyinFromTheDataFile() {
		startApp();
		// Each syllable is followed by the separator, including the last one.
		assertEquals("wang@_@xin@_@", MyPinyinHelper.GetPinyin("王鑫", "@_@"));
	}
}
