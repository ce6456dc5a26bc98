/*
 * Robolectric tests of placing calls from the main screen: SMS mode, network mode, network failure
 * with the SMS fallback, guest refusal, the call-back overlay with its stored duration, and
 * counting outgoing minutes against the monthly limit. A typical test registers a user, starts
 * main and dials. It then checks the SMS sent, the server records, the result intent sent back to
 * main, the toast and the overlay text. waitForWorkers runs between steps because the app posts
 * its results from DelegateAgent threads to the main looper.
 */
package com.syvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;

import com.syvaza.Activity.CallTimerRemainder;
import com.syvaza.Activity.View_CallContact;
import com.syvaza.DAL.DB_Call;
import com.syvaza.DAL.DB_CallContacts;
import com.syvaza.DAL.DB_CallTimer;
import com.syvaza.DAL.DB_CallTimerSet;
import com.syvaza.util.Setting;
import com.syvaza.util.TelephonyUtility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

/**
 * The application is created only when a test first asks for it, so HostedTest can set the device
 * and the server URL before onCreate runs.
 */
@LazyApplication(LazyLoad.ON)
public class CallTest extends HostedTest {
	/**
	 * Kept so backToMain can deliver the next started intent to the same activity.
	 */
	private ActivityController<main> controller;

	private main startMain() {
		controller = Robolectric.buildActivity(main.class, new Intent()).setup();
		waitForWorkers();
		return controller.get();
	}

	/**
	 * Types into the static search box, lets the text-change work finish, then taps dial and waits
	 * until the submission is done.
	 */
	private static void dial(main activity, String number) {
		main.SeachEditText.setText(number);
		waitForWorkers();
		click(activity, R.id.main_contact_dailout);
		waitForWorkers();
	}

	/** CallUtility brings main back with the result; the system delivers it as a new intent. */
	private Intent backToMain() {
		// The intent main would receive is taken from the activity's started list and delivered
		// through newIntent, as the system does for an existing activity.
		Intent intent = shadowOf(controller.get()).getNextStartedActivity();
		controller.newIntent(intent);
		idle();
		return intent;
	}

	private static TextSmsParams lastSms() {
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	@Test
	public void smsModeSendsTheCallSmsAndRecordsTheCall() {
		startRegistered();
		// CreateModel 0 selects SMS submission. It is set after registration and before main
		// starts.
		Setting.CreateModel = 0;
		main activity = startMain();
		dial(activity, "13900139002");
		// An immediate call has an empty prefix, so the SMS text is just the dialed number.
		assertEquals("1069000000001", lastSms().getDestinationAddress());
		assertEquals("13900139002", lastSms().getText());
		// send_type is 0 for an SMS submission and 1 for a network one, as these tests show.
		assertEquals(0, backToMain().getIntExtra("send_type", -1));
		assertEquals("呼叫已通过短信提交，请等待服务器回呼。", ShadowToast.getTextOfLatestToast());
		List<DB_Call> calls = new DB_Call().GetCallList(0, -1);
		assertEquals(1, calls.size());
		List<DB_CallContacts> people = new DB_CallContacts().GetCallContact(String.valueOf(calls.get(0).ID));
		assertEquals(2, people.size());
		assertTrue(TelephonyUtility.callName.getText().toString().contains("(13900139002)"));
	}

	@Test
	public void networkModeUploadsTheSelection() {
		device.addContact("张三", "13800138001", false);
		device.addContact("李四", "13900139002", false);
		startRegistered();
		main activity = startMain();
		ListView list = (ListView) activity.findViewById(R.id.main_contact_contct_list);
		// Selects the first two contact rows; each row view is built only to pass to the click.
		for (int i = 0; i < 2; i++)
			list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		idle();
		// Dialing with an empty box submits the selected contacts.
		dial(activity, "");
		assertEquals(2, server.records().size());
		// The first field of each record is the user's own number, which request always sends as
		// phone.
		assertEquals(MY_PHONE, server.records().get(0)[0]);
		assertEquals(1, backToMain().getIntExtra("send_type", -1));
		assertEquals("呼叫已通过网络提交，请等待服务器回呼。", ShadowToast.getTextOfLatestToast());
		assertEquals("李四(13900139002)\n张三(13800138001)", TelephonyUtility.callName.getText().toString());
	}

	@Test
	public void serverDownOffersTheSmsFallback() {
		startRegistered();
		// Stopping the server before main starts makes the upload fail, so call returns Status
		// false and the app offers SMS instead.
		server.stop();
		main activity = startMain();
		dial(activity, "13900139002");
		assertEquals("网络提交失败，是否改用短信方式发起呼叫？", dialogText());
		// Accepting the dialog sends the same number by SMS, and the result intent then reports
		// send_type 0.
		clickDialog(R.id.control_customize_dialog_button_ok);
		waitForWorkers();
		assertEquals("13900139002", lastSms().getText());
		assertEquals(0, backToMain().getIntExtra("send_type", -1));
	}

	@Test
	public void guestCannotCall() {
		// Without registration UserModel keeps its guest default, so dialing stops at the register
		// prompt and no call is stored.
		startApp();
		main activity = startMain();
		dial(activity, "13900139002");
		assertEquals("您还没有注册，请先注册", dialogText());
		assertEquals(0, new DB_Call().GetCallList(0, -1).size());
	}

	@Test
	public void serviceCallBackShowsTheCallingViewAndStoresTheDuration() {
		startRegistered();
		Setting.CreateModel = 0;
		main activity = startMain();
		dial(activity, "13900139002");
		Application app = RuntimeEnvironment.getApplication();
		TelephonyManager tm = app.getSystemService(TelephonyManager.class);
		// The overlay shows only if this ringing number lies inside TelephonyUtility.calling;
		// callName being attached proves the overlay is in the window.
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "4000000001");
		idle();
		assertTrue(TelephonyUtility.callName.isAttachedToWindow());
		// Read now because the idle state sets callId back to null.
		long callId = Long.parseLong(TelephonyUtility.callId);
		// 65 seconds is stored for this call and later shown on the detail screen as 1分5秒.
		callBack(tm, 65);
		assertFalse(TelephonyUtility.callName.isAttachedToWindow());
		// a later call-back that no call of the app set up
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "4000000001");
		idle();
		// callName was cleared at idle, so a call-back without a new dial shows no name.
		assertEquals("", TelephonyUtility.callName.getText().toString());
		// a call placed while the calling view shows is sent and named on the view
		dial(activity, "13800138001");
		assertEquals("13800138001", lastSms().getText());
		assertEquals("未知(13800138001)", TelephonyUtility.callName.getText().toString());
		// The 7 seconds go to the second call, so the first call's 65 seconds stay as checked
		// below.
		callBack(tm, 7);
		View_CallContact detail = start(View_CallContact.class, new Intent().putExtra("call_id", callId));
		waitForWorkers();
		assertEquals("1分5秒", ((TextView) detail.findViewById(R.id.View_CallContact_call_duration)).getText().toString());
	}

	/** The ringing call-back is answered and hung up after the given seconds. */
	private static void callBack(TelephonyManager tm, int seconds) {
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		// idleFor also advances the SystemClock that Robolectric shadows, so elapsedRealtime grows
		// by exactly the given seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
		idle();
	}

	@Test
	@Config(application = ExitRecordingApp.class)
	public void outgoingCallMinutesCountAndOverTheLimitRemind() {
		startRegistered();
		DB_CallTimerSet.saveCallTimer("3", "1", true);
		Application app = RuntimeEnvironment.getApplication();
		// The outgoing broadcast comes first. Then a matching 125-second outgoing entry is added
		// to the device call log, dated a second ahead, and the idle state is signalled.
		app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "13900139002"));
		idle();
		device.addCall("13900139002", "", System.currentTimeMillis() + 1000, 125, CallLog.Calls.OUTGOING_TYPE);
		shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_IDLE);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		idle();
		String month = new SimpleDateFormat("yyyyMM").format(new Date());
		// 125 seconds count as 3 minutes, so a part minute is rounded up: 2 full minutes plus 5
		// seconds give 3.
		assertEquals(3, DB_CallTimer.getCallTimer(month));
		// Going over the limit starts CallTimerRemainder.
		Intent remind = shadowOf(app).getNextStartedActivity();
		assertEquals(CallTimerRemainder.class.getName(), remind.getComponent().getClassName());
		// The next button marks the month as timed out and the know button clears the mark. Each
		// button exits the app once, which ExitRecordingApp counts twice.
		click(start(CallTimerRemainder.class, remind), R.id.button_remainder_next);
		assertTrue(DB_CallTimer.isTimeOut(month));
		click(start(CallTimerRemainder.class, remind), R.id.button_remainder_know);
		assertFalse(DB_CallTimer.isTimeOut(month));
		assertTrue(ExitRecordingApp.exits == 2);
	}
}
