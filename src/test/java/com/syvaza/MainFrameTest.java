/*
 * Drives the MainFrame menu screen under Robolectric, with one test per menu entry, using the
 * server and device objects inherited from HostedTest. Each test registers the user and opens
 * main. It reaches MainFrame through main's options menu in openMainFrame, taps a row of
 * menu_list, menu_list2 or menu_list3, and follows the dialog or the started intent that the tap
 * leads to. Robolectric only records started intents, so each target screen is launched by hand
 * with start. Background results are awaited with waitForWorkers before any assertion. Settings
 * checks reload the static Setting fields from the database, which proves that a value was
 * persisted and not only held in memory.
 */
package com.syvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.telephony.SmsManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvaza.Activity.CallLogListActivity;
import com.syvaza.Activity.MainFrame;
import com.syvaza.Activity.SystemMessageListActivity;
import com.syvaza.Activity.ViewContactForRecommend;
import com.syvaza.Activity.View_Operate_Help;
import com.syvaza.Activity.View_Setting_create_type;
import com.syvaza.Control.AutoScrollTextView;
import com.syvaza.DAL.DB_CallTimer;
import com.syvaza.DAL.DB_CallTimerSet;
import com.syvaza.DAL.SystemMessageDao;
import com.syvaza.util.Setting;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

@LazyApplication(LazyLoad.ON)
public class MainFrameTest extends HostedTest {
	/**
	 * Kept as a field so a later step can hand the running main a new intent, as the recommend
	 * test does when the recommend screen sends the user back.
	 */
	private ActivityController<main> home;

	/** Registered user; main's menu opens MainFrame, as the user taps it. */
	private MainFrame openMainFrame() {
		startRegistered();
		home = Robolectric.buildActivity(main.class, new Intent()).setup();
		waitForWorkers();
		// Menu item id 1000 is the entry that opens MainFrame; main only records the intent, and
		// the next step starts the frame from that recorded intent.
		shadowOf(home.get()).clickMenuItem(1000);
		MainFrame frame = start(MainFrame.class, next(home.get()));
		waitForWorkers();
		return frame;
	}

	/**
	 * Builds the row view from the adapter, because Robolectric lays nothing out, and passes the
	 * position as the row id; idle then runs whatever the click posted to the main looper.
	 */
	private static void tapRow(Activity activity, int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	/**
	 * Pops the oldest intent the activity started, or null when none was recorded, so each call
	 * sees the next one in order.
	 */
	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void adTickerShowsTheServersAdsWithLinks() {
		// The second ad has an empty link, and the test checks a URLSpan only on the first ad; the
		// ticker numbers entries as "1、", "2、" and separates them with spaces.
		server.addAd("http://localhost/offer", "充值优惠");
		server.addAd("", "新功能上线");
		MainFrame frame = openMainFrame();
		LinearLayout ads = (LinearLayout) frame.findViewById(R.id.mainframe_item_adv_list);
		AutoScrollTextView ticker = (AutoScrollTextView) ads.getChildAt(0);
		assertEquals("1、充值优惠 2、新功能上线 ", ticker.getText().toString());
		assertEquals("http://localhost/offer", ((Spanned) ticker.getText()).getSpans(0, 5, URLSpan.class)[0].getURL());
		// Advancing the main looper by 300 ms must change the scroll offset, which shows the
		// ticker scrolls by itself.
		int x = ticker.getScrollX();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertNotEquals(x, ticker.getScrollX());
	}

	@Test
	public void rechargeOpensTheBrowserAndBalanceIsUnpaid() {
		MainFrame frame = openMainFrame();
		// Row 0 of menu_list opens the server's recharge page through an ACTION_VIEW intent.
		tapRow(frame, R.id.menu_list, 0);
		Intent browser = next(frame);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://localhost:8765/recharge", browser.getDataString());
		ListView menu = (ListView) frame.findViewById(R.id.menu_list);
		// Row 1 is clicked directly, without the idle() that tapRow adds, so the progress dialog
		// is checked before any queued main-thread work can run.
		menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
		// the query runs off the UI thread, under a progress dialog
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		waitForWorkers();
		// No balance was set on the server, so the result dialog reports 0.
		assertEquals("话费余额：0 元", shadowOf(alert()).getMessage().toString());
	}

	@Test
	public void monthCallListPagesTheServersRecordsWithTotals() {
		// Twelve records of 5 minutes each, one per minute going back, spread over ten numbers by
		// i % 10; the expected totals are 12 × 5 = 60 minutes and 12 records.
		for (int i = 0; i < 12; i++)
			server.addRecord(MY_PHONE, "1390013900" + (i % 10), 5, new Date(System.currentTimeMillis() - i * 60000L));
		MainFrame frame = openMainFrame();
		tapRow(frame, R.id.menu_list, 2);
		// Item 0 of the month picker is the current month, sent in the month extra as yyyy-MM.
		shadowOf(alert()).clickOnItem(0);
		Intent intent = next(frame);
		assertEquals(new SimpleDateFormat("yyyy-MM").format(new Date()), intent.getStringExtra("month"));
		CallLogListActivity calls = start(CallLogListActivity.class, intent);
		waitForWorkers();
		ListView list = (ListView) calls.findViewById(R.id.View_Call_list_call_list);
		// With 12 records the list first holds 11 rows, and clicking the content of row 10 brings
		// the count to 12, so row 10 acts as the load-more row.
		assertEquals(11, list.getAdapter().getCount());
		assertEquals("60 分钟", ((TextView) calls.findViewById(R.id.current_charges_value)).getText().toString());
		assertEquals("12 条", ((TextView) calls.findViewById(R.id.balance_value)).getText().toString());
		list.getAdapter().getView(10, null, list).findViewById(R.id.tvItemContent).performClick();
		waitForWorkers();
		assertEquals(12, list.getAdapter().getCount());
	}

	@Test
	public void callTimeLimitDialogShowsThisMonthAndSaves() {
		MainFrame frame = openMainFrame();
		// Stores 7 as this month's used call time under the yyyyMM key; the dialog must show that
		// stored value next to the limit and remainder fields.
		DB_CallTimer.updateCallTimer(7, new SimpleDateFormat("yyyyMM").format(new Date()));
		tapRow(frame, R.id.menu_list2, 0);
		AlertDialog dialog = alert();
		assertEquals("7", ((TextView) dialog.findViewById(R.id.text_month_called_time)).getText().toString());
		((EditText) dialog.findViewById(R.id.text_month_call_time)).setText("100");
		((EditText) dialog.findViewById(R.id.text_remainder_time)).setText("10");
		press(AlertDialog.BUTTON_POSITIVE);
		// Both typed values must reach DB_CallTimerSet once the positive button is pressed.
		assertEquals(100, DB_CallTimerSet.getCallTimerSet().getCallTimer());
		assertEquals(10, DB_CallTimerSet.getCallTimerSet().getRemainderTimer());
	}

	@Test
	public void noticesListOpensAMessageAndMarksItRead() throws Exception {
		// Message i is stamped 11 - i minutes ago, so 通知10 is the newest; the test expects it at
		// row 0, which means the list is ordered newest first.
		for (int i = 0; i < 11; i++)
			server.addMessage("通知" + i, 1, new Date(System.currentTimeMillis() - (11 - i) * 60000L));
		MainFrame frame = openMainFrame();
		SystemMessageDao dao = new SystemMessageDao();
		tapRow(frame, R.id.menu_list2, 2);
		SystemMessageListActivity notices = start(SystemMessageListActivity.class, next(frame));
		waitForWorkers();
		ListView list = (ListView) notices.findViewById(R.id.View_Call_list_call_list);
		assertEquals(11, list.getAdapter().getCount());
		tapRow(notices, R.id.View_Call_list_call_list, 0);
		assertEquals("通知10", ((TextView) alert().findViewById(R.id.tvContent)).getText().toString());
		// Opening one of the 11 unread messages drops the new-message count from 11 to 10.
		assertEquals(10, dao.getNewMessageCount());
	}

	@Test
	public void createTypeIsSaved() {
		MainFrame frame = openMainFrame();
		tapRow(frame, R.id.menu_list3, 0);
		View_Setting_create_type screen = start(View_Setting_create_type.class, next(frame));
		screen.findViewById(R.id.create_model_sms).performClick();
		click(screen, R.id.View_setting_info_save);
		// Save must set CreateModel to 0 for the SMS option; overwriting it with 1 and reloading
		// through SetSystemStatic yields 0 again, which proves the value was written to the
		// database.
		assertEquals(0, Setting.CreateModel);
		Setting.CreateModel = 1;
		com.syvaza.DAL.DB_Setting.SetSystemStatic();
		assertEquals(0, Setting.CreateModel);
	}

	@Test
	public void upgradeIntervalIsSavedAndCheckNowDownloadsTheNewVersion() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		byte[] apk = "apk-bytes".getBytes("UTF-8");
		server.setUpdate("1.1", "修正问题", apk);
		MainFrame frame = openMainFrame();
		tapRow(frame, R.id.menu_list3, 1);
		// Item 0 of this menu leads to a second list, where item 1 is picked and confirmed; the
		// stored interval must be 30, and the zero-then-reload check confirms it persisted.
		shadowOf(alert()).clickOnItem(0);
		shadowOf(alert()).clickOnItem(1);
		press(AlertDialog.BUTTON_POSITIVE);
		Setting.UPDATE_INTERVAL = 0;
		com.syvaza.DAL.DB_Setting.SetSystemStatic();
		assertEquals(30, Setting.UPDATE_INTERVAL);

		// Item 1 of the same menu checks for an update at once; the server's 1.1 is newer than the
		// installed 1.0, so a download is offered with its notes.
		tapRow(frame, R.id.menu_list3, 1);
		shadowOf(alert()).clickOnItem(1);
		waitForWorkers();
		assertEquals("发现新版本，是否下载？\n修正问题", dialogText());
		clickDialog(R.id.control_customize_dialog_button_ok);
		waitForWorkers();
		Intent install = next(frame);
		// The download is handed over as an apk install intent, and its file must hold exactly the
		// bytes the server sent.
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("apk-bytes", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));

		// The server now offers the installed version itself, 1.0, so no download is offered.
		server.setUpdate("1.0", "", apk);
		tapRow(frame, R.id.menu_list3, 1);
		shadowOf(alert()).clickOnItem(1);
		waitForWorkers();
		assertEquals("当前已是最新版本", dialogText());

		// versions compare part by part: 1.10 is newer than 1.9
		shadowOf(frame.getPackageManager()).getInternalMutablePackageInfo(frame.getPackageName()).versionName = "1.9";
		server.setUpdate("1.10", "", apk);
		tapRow(frame, R.id.menu_list3, 1);
		shadowOf(alert()).clickOnItem(1);
		waitForWorkers();
		assertEquals("发现新版本，是否下载？\n", dialogText());
	}

	@Test
	public void complainCallsOrTextsTheService() {
		MainFrame frame = openMainFrame();
		tapRow(frame, R.id.menu_list3, 2);
		shadowOf(alert()).clickOnItem(0);
		// The dial intent is read from the application's shadow, so the call is expected to be
		// started from the application context rather than from the frame.
		Intent call = shadowOf(frame.getApplication()).getNextStartedActivity();
		assertEquals("tel:4000000001", call.getDataString());
		tapRow(frame, R.id.menu_list3, 2);
		shadowOf(alert()).clickOnItem(1);
		((EditText) alert().findViewById(R.id.View_send_sms_content)).setText("信号不好");
		press(AlertDialog.BUTTON_POSITIVE);
		// The complaint SMS goes to the service number, with the typed text as its body.
		assertEquals("1069000000001", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("信号不好", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
	}

	@Test
	public void operationHelpShowsTheVersion() {
		MainFrame frame = openMainFrame();
		tapRow(frame, R.id.menu_list3, 3);
		View_Operate_Help help = start(View_Operate_Help.class, next(frame));
		// The help text must end with the installed version name.
		assertTrue(((TextView) help.findViewById(R.id.show_help)).getText().toString().endsWith("当前版本：1.0"));
	}

	@Test
	public void recommendTextsThePickedMobilesAndMainSaysSo() {
		// Only the mobile number qualifies: the landline contact is left out, and the recommend
		// list shows 1 row.
		device.addContact("张三", "13800138001", false);
		device.addContact("赵敏", "02088886666", false);
		MainFrame frame = openMainFrame();
		tapRow(frame, R.id.menu_list2, 1);
		ViewContactForRecommend screen = start(ViewContactForRecommend.class, next(frame));
		waitForWorkers();
		assertEquals(1, ((ListView) screen.findViewById(R.id.View_recommend_contct_list)).getAdapter().getCount());
		tapRow(screen, R.id.View_recommend_contct_list, 0);
		((EditText) screen.findViewById(R.id.View_recommend_seach_text)).setText("13900139003");
		click(screen, R.id.View_recommend_search_ok);
		assertEquals("2", ((TextView) screen.findViewById(R.id.View_recommend_contact_count)).getText().toString());
		click(screen, R.id.activity_title_recommend);
		clickDialog(R.id.control_customize_dialog_button_ok);
		waitForWorkers();
		assertEquals("我在用多方回拨电话，几个人可以同时通话，推荐你也试试。下载地址：http://localhost:8765/download",
				shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		// The recommend screen's intent back to main is delivered as a new intent to the running
		// main, which then shows the sent toast.
		home.newIntent(next(screen));
		idle();
		assertEquals("推荐短信已发送", ShadowToast.getTextOfLatestToast());

		TextView link = (TextView) screen.findViewById(R.id.View_recommend_net_address);
		((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
		ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("http://localhost:8765/download", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void dueUpgradeCheckRunsWhenMainStarts() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// No menu tap here: main starts the update check on its own launch, and UPDATE_TIME must
		// be set afterwards.
		server.setUpdate("1.1", "修正问题", new byte[] { 1 });
		startRegistered();
		start(main.class, new Intent());
		waitForWorkers();
		assertEquals("发现新版本，是否下载？\n修正问题", dialogText());
		assertTrue(Setting.UPDATE_TIME != null);
	}
}
