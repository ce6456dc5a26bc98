/*
 * Exercises main, the dial and contact screen, under Robolectric. It covers the four tabs (dial,
 * call log, contacts, favourites) over the ContactStatic cache, keypad search by digits or pinyin
 * initials, row selection, long-press menus, and the startup checks for registration and SIM
 * change. startMain waits until the first tab holds every entry of ContactStatic.ContactAllList,
 * so each test starts from a loaded list. rows flattens the adapter into "name number" strings for
 * compact assertions. Keys are pressed one at a time with waitForWorkers between them, so each
 * search finishes before the next key. Tests that reload the cache themselves call waitForLoader
 * before and after the reload.
 */
package com.syvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.ToneGenerator;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.syvaza.Activity.MainFrame;
import com.syvaza.Activity.View_Setting_Info;
import com.syvaza.Adapter.MyListViewInfo;
import com.syvaza.DAL.DB_AppContacts;
import com.syvaza.DAL.DB_Call;
import com.syvaza.DAL.DB_CallContacts;
import com.syvaza.DAL.DB_Setting;
import com.syvaza.util.ContactStatic;
import com.syvaza.util.Setting;
import com.syvaza.util.TelephonyUtility;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDrawable;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@LazyApplication(LazyLoad.ON)
public class MainScreenTest extends HostedTest {

	/**
	 * The wait ends only when the adapter count equals the size of ContactStatic.ContactAllList,
	 * so no test reads a half-filled first tab.
	 */
	private main startMain() {
		main activity = start(main.class, new Intent());
		waitFor(() -> list(activity).getAdapter() != null
				&& list(activity).getAdapter().getCount() == ContactStatic.ContactAllList.size());
		return activity;
	}

	private static ListView list(main activity) {
		return (ListView) activity.findViewById(R.id.main_contact_contct_list);
	}

	private static List<String> rows(main activity) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list(activity).getAdapter().getCount(); i++) {
			MyListViewInfo row = (MyListViewInfo) list(activity).getAdapter().getItem(i);
			rows.add(row.FirstString + " " + row.SecondString);
		}
		return rows;
	}

	/**
	 * The clickable tab is the first child of its container; idle lets the tab switch run.
	 */
	private static void showTab(main activity, int id) {
		((ViewGroup) activity.findViewById(id)).getChildAt(0).performClick();
		idle();
	}

	/**
	 * The tab label is the second child, at index 1, of the tab button.
	 */
	private static String tab(main activity, int id) {
		ViewGroup button = (ViewGroup) ((ViewGroup) activity.findViewById(id)).getChildAt(0);
		return ((TextView) button.getChildAt(1)).getText().toString();
	}

	private static void type(main activity, int... keys) {
		for (int key : keys) {
			click(activity, key);
			waitForWorkers();
		}
	}

	private static void enter(main activity, String text) {
		// Writes the static search field directly, which drives the same search as typed keys,
		// then waits for that search to finish.
		main.SeachEditText.setText(text);
		waitForWorkers();
	}

	private static String searchText(main activity) {
		return ((TextView) activity.findViewById(R.id.main_contact_seach_text)).getText().toString();
	}

	private static View row(main activity, int position) {
		return list(activity).getAdapter().getView(position, null, list(activity));
	}

	/**
	 * Returns -1 when no row shows the number.
	 */
	private static int position(main activity, String number) {
		for (int i = 0; i < list(activity).getAdapter().getCount(); i++) {
			if (((MyListViewInfo) list(activity).getAdapter().getItem(i)).SecondString.equals(number))
				return i;
		}
		return -1;
	}

	private static void longPress(main activity, String number) {
		int i = position(activity, number);
		// Calls the long-click listener directly with the row's view and position, instead of
		// dispatching a long press.
		list(activity).getOnItemLongClickListener().onItemLongClick(list(activity), row(activity, i), i, i);
	}

	private static void tap(main activity, String number) {
		int i = position(activity, number);
		list(activity).performItemClick(row(activity, i), i, i);
		idle();
	}

	@Test
	public void startShowsTabsAndDeviceRows() {
		device.addContact("张三", "13800138001", false);
		device.addCall("13900139002", "李四", System.currentTimeMillis(), 30, 2);
		// startApp leaves the user unregistered; the first tab must still list the device call
		// next to the device contact.
		startApp();
		main activity = startMain();
		assertEquals("拨号 通话记录 联系人 收藏", tab(activity, R.id.ll_bt_data_config1) + " "
				+ tab(activity, R.id.ll_bt_data_config2) + " " + tab(activity, R.id.ll_bt_data_config3) + " "
				+ tab(activity, R.id.ll_bt_data_config4));
		assertTrue(rows(activity).contains("张三 13800138001"));
		assertTrue(rows(activity).contains("李四 13900139002"));
	}

	@Test
	public void unregisteredUserIsSentToRegistration() {
		device.addContact("张三", "13800138001", false);
		startApp();
		main activity = startMain();
		assertEquals(View_Setting_Info.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Without registration, main opens View_Setting_Info and sets UserModel to 2.
		assertEquals(2, Setting.UserModel);
	}

	@Test
	public void changedSimDropsToGuestWithDialog() {
		startRegistered();
		// The stored IMSI differs from the device's subscriber id, so main treats the SIM as
		// changed: it drops to UserModel 2, warns, and OK leads to registration.
		DB_Setting.SaveSetting_imsi("460000000000001");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.telephony.TelephonyManager.class))
				.setSubscriberId("460000000000002");
		main activity = startMain();
		assertEquals(2, Setting.UserModel);
		assertEquals("检测到手机卡已更换，需要重新注册。", dialogText());
		clickDialog(R.id.control_customize_dialog_button_ok);
		assertEquals(View_Setting_Info.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void padKeysTypeAndDeleteTabsSwitch() {
		device.addContact("张三", "13800138001", false);
		device.addCall("13900139002", "李四", System.currentTimeMillis(), 30, 2);
		startRegistered();
		main activity = startMain();
		// keyboard1, keyboard11 and keyboard9 add 1, 0 and 9, giving "109"; keyboard10 and
		// keyboard12 leave the text alone but still play TONE_DTMF_S and TONE_DTMF_P as the 4th
		// and 5th tones.
		type(activity, R.id.keyboard1, R.id.keyboard11, R.id.keyboard9, R.id.keyboard10, R.id.keyboard12);
		assertEquals("109", searchText(activity));
		assertEquals(ToneGenerator.TONE_DTMF_1, ShadowToneGenerator.getPlayedTones().get(0).type());
		assertEquals(ToneGenerator.TONE_DTMF_S, ShadowToneGenerator.getPlayedTones().get(3).type());
		assertEquals(ToneGenerator.TONE_DTMF_P, ShadowToneGenerator.getPlayedTones().get(4).type());
		// Back removes one digit ("109" becomes "10"); a long press clears the text, and the first
		// tab returns to its 2 rows.
		click(activity, R.id.main_contact_back);
		waitForWorkers();
		assertEquals("10", searchText(activity));
		activity.findViewById(R.id.main_contact_back).performLongClick();
		assertEquals("", searchText(activity));
		assertEquals(2, rows(activity).size());

		// The call-log tab holds only the called number and hides the keypad.
		showTab(activity, R.id.ll_bt_data_config2);
		assertEquals("[李四 13900139002]", rows(activity).toString());
		assertEquals(View.GONE, activity.findViewById(R.id.main_seach_keyboard_layout).getVisibility());
		long t = SystemClock.uptimeMillis();
		// A leftward fling (x 300 to 100, velocity -1000) moves to the next tab, the contacts,
		// which holds only the saved contact.
		activity.onFling(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0),
				MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0), -1000, 0);
		idle();
		assertEquals("[张三 13800138001]", rows(activity).toString());
		click(activity, R.id.main_contact_keyboard_gone);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.main_seach_keyboard_layout).getVisibility());
	}

	@Test
	public void keypadSearchMatchesInitialsAndNumbersWithinTab() {
		device.addContact("张三", "13800138001", false);
		device.addContact("李四", "13900139002", false);
		device.addCall("15100151003", "", System.currentTimeMillis(), 30, 2);
		startRegistered();
		main activity = startMain();
		// 9 and 7 are the keypad digits for Z and S, the pinyin initials of 张三, so initials match;
		// the matched name is wrapped in a font color tag in FirstDisplay.
		type(activity, R.id.keyboard9, R.id.keyboard7);
		waitFor(() -> rows(activity).size() == 1);
		assertEquals("[张三 13800138001]", rows(activity).toString());
		MyListViewInfo hit = (MyListViewInfo) list(activity).getAdapter().getItem(0);
		assertEquals("<font color=\"#FF6600\">张三</font>", hit.FirstDisplay);
		// Two presses of back clear both digits before the call-log tab is searched.
		click(activity, R.id.main_contact_back);
		click(activity, R.id.main_contact_back);
		showTab(activity, R.id.ll_bt_data_config2);
		// "51" appears inside 15100151003 starting at its second digit, so number search is not
		// limited to prefixes; the caller with no name is listed as 陌生号码.
		type(activity, R.id.keyboard5, R.id.keyboard1);
		waitFor(() -> rows(activity).toString().equals("[陌生号码 15100151003]"));
	}

	@Test
	public void searchOnAnEmptyTabLeavesTheOtherTabsTheirRows() {
		device.addContact("张三", "13800138001", false);
		startRegistered();
		main activity = startMain();
		// The call-log tab is empty, so typing 1 finds nothing there; the contacts tab must still
		// show its contact afterwards.
		showTab(activity, R.id.ll_bt_data_config2);
		type(activity, R.id.keyboard1);
		assertEquals(0, rows(activity).size());
		showTab(activity, R.id.ll_bt_data_config3);
		assertEquals("[张三 13800138001]", rows(activity).toString());
	}

	@Test
	public void favouritesAreFoundByTheirInitials() {
		device.addContact("孙悦", "13800138001", true);
		device.addContact("张三", "13900139002", false);
		startRegistered();
		main activity = startMain();
		// Only the starred contact is in favourites, and 7 then 9 match S and Y, the initials of
		// 孙悦.
		showTab(activity, R.id.ll_bt_data_config4);
		type(activity, R.id.keyboard7, R.id.keyboard9);
		assertEquals("[孙悦 13800138001]", rows(activity).toString());
	}

	@Test
	public void tabsShowWhileTheContactsReload() throws Exception {
		device.addContact("张三", "13800138001", true);
		startRegistered();
		main activity = startMain();
		waitForLoader();
		// the reload's first step: the lists are emptied until the load fills them again
		ContactStatic.ResetCache();
		showTab(activity, R.id.ll_bt_data_config4);
		showTab(activity, R.id.ll_bt_data_config3);
		assertEquals(0, rows(activity).size());
	}

	@Test
	public void swipeOnTheFirstTabTicksNoRow() {
		device.addContact("张三", "13800138001", false);
		startRegistered();
		main activity = startMain();
		// Sends a horizontal drag across the first tab, x 20 to 220 in 20 ms steps; the second of
		// idling afterwards lets any delayed tap or long press fire, and neither a selection nor a
		// dialog may appear.
		long down = SystemClock.uptimeMillis();
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 20 }, { MotionEvent.ACTION_MOVE, 120 },
				{ MotionEvent.ACTION_UP, 220 } }) {
			list(activity).dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), e[0], e[1], 10, 0));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, activity.UserSelectItem.size());
		assertNull(alert());
	}

	@Test
	public void typedNumberJoinsSelectionWithinLimits() {
		device.addContact("张三", "13800138001", false);
		startRegistered();
		main activity = startMain();
		// With nothing typed, add asks for a number; "123" is then rejected as an invalid number.
		click(activity, R.id.main_contact_add);
		assertEquals("请输入电话号码", dialogText());
		type(activity, R.id.keyboard1, R.id.keyboard2, R.id.keyboard3);
		click(activity, R.id.main_contact_add);
		assertEquals("电话号码不正确", dialogText());
		activity.findViewById(R.id.main_contact_back).performLongClick();
		// CreateModel 0 is the SMS mode, which the later dialog limits to five picked numbers.
		Setting.CreateModel = 0;
		for (int n = 0; n < 5; n++) {
			enter(activity, "1590000000" + n);
			click(activity, R.id.main_contact_add);
		}
		// Five typed numbers plus the one contact make 6 rows, with the last number added on top.
		waitFor(() -> rows(activity).size() == 6);
		assertEquals("陌生号码 15900000004", rows(activity).get(0));
		// A sixth number would break SMS mode's limit of five and is refused.
		enter(activity, "15900000009");
		click(activity, R.id.main_contact_add);
		assertEquals("短信方式最多只能选择5个联系人", dialogText());
		enter(activity, "");
		// After tapping one of the picked numbers, the list still holds the five picks next to the
		// contact.
		tap(activity, "15900000004");
		assertEquals(5, rows(activity).size() - 1);
	}

	@Test
	public void longPressMenusStoreAndDeleteCallLog() throws Exception {
		device.addContact("张三", "13800138001", false);
		device.addCall("13900139002", "李四", System.currentTimeMillis(), 30, 2);
		startRegistered();
		// Stores two app calls to 李四 in the app's own call tables, separate from the device call
		// log.
		for (int n = 0; n < 2; n++) { // two app calls to the number
			DB_CallContacts called = new DB_CallContacts();
			called.UserName = "李四";
			called.Phone = "13900139002";
			new DB_CallContacts().CreateCallContact(DB_Call.CreateCall(new Date(), 1).ID, Collections.singletonList(called));
		}
		main activity = startMain();
		longPress(activity, "13800138001");
		// Item 1 of a contact's long-press menu adds it to favourites, stored under group "0".
		shadowOf(alert()).clickOnItem(1);
		waitFor(() -> "张三已收藏".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, new DB_AppContacts().GetGroupContact("0").size());

		showTab(activity, R.id.ll_bt_data_config2);
		longPress(activity, "13900139002");
		// Item 2 on a call-log row deletes the call after confirmation, which empties both the
		// device call log and the tab.
		shadowOf(alert()).clickOnItem(2);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, RuntimeEnvironment.getApplication().getContentResolver()
				.query(CallLog.Calls.CONTENT_URI, null, null, null, null).getCount());
		assertEquals(0, rows(activity).size());

		showTab(activity, R.id.ll_bt_data_config4);
		assertEquals("[张三 13800138001]", rows(activity).toString());
		longPress(activity, "13800138001");
		// On the favourites tab, item 1 removes the favourite again and clears group "0".
		shadowOf(alert()).clickOnItem(1);
		assertEquals(0, rows(activity).size());
		assertEquals(0, new DB_AppContacts().GetGroupContact("0").size());
		// After a full reload, the call-log tab must stay empty even though two app calls to the
		// deleted number were stored at the start.
		waitForLoader();
		ContactStatic.RunThreadLoadContact();
		waitForLoader();
		showTab(activity, R.id.ll_bt_data_config2);
		assertEquals(0, rows(activity).size());
	}

	@Test
	public void favouritesMenuActsOnTheRowPressedWithSelectionOnTop() {
		device.addContact("张三", "13800138001", true);
		device.addContact("李四", "13900139002", true);
		startRegistered();
		main activity = startMain();
		showTab(activity, R.id.ll_bt_data_config4);
		// Tapping selects 李四 and moves it to the top; the long press then looks up 张三's new
		// position, and the menu title proves the menu acts on the row that was pressed.
		tap(activity, "13900139002");
		assertEquals("李四 13900139002", rows(activity).get(0));
		longPress(activity, "13800138001");
		assertEquals("张三", shadowOf(alert()).getTitle().toString());
	}

	@Test
	public void starredContactsStayFavouritesWithNoServiceNumber() throws Exception {
		device.addContact("张三", "13800138001", true);
		startRegistered();
		// calling is a static field shared by every test, so the finally block restores it.
		String service = TelephonyUtility.calling;
		try {
			TelephonyUtility.calling = "";
			waitForLoader();
			ContactStatic.RunThreadLoadContact();
			waitForLoader();
			assertEquals(1, ContactStatic.ContactStoreList.size());
		} finally {
			TelephonyUtility.calling = service;
		}
	}

	@Test
	public void optionsMenuOpensMainFrameAndAsksBeforeExit() {
		device.addContact("张三", "13800138001", false);
		startRegistered();
		main activity = startMain();
		// Menu item 1000 opens MainFrame, and 1002 asks for confirmation before exit.
		shadowOf(activity).clickMenuItem(1000);
		assertEquals(MainFrame.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		shadowOf(activity).clickMenuItem(1002);
		assertEquals("确定要退出程序吗？", dialogText());
	}

	@Test
	public void newSystemMessagesRaiseTheMenuBadge() throws Exception {
		server.addMessage("系统维护通知", 1, new Date());
		device.addContact("张三", "13800138001", false);
		startRegistered();
		main activity = startMain();
		View menu = activity.findViewById(R.id.main_contact_menu);
		// The menu button must switch to the show_menu_new background once the unread server
		// message has been fetched.
		waitFor(() -> shadowOf(menu.getBackground()).getCreatedFromResId() == R.drawable.show_menu_new);
		assertEquals(1, new com.syvaza.DAL.SystemMessageDao().getNewMessageCount());
	}

	@Test
	public void backKeyGoesHomeAndReturnReloads() throws Exception {
		device.addContact("张三", "13800138001", false);
		startRegistered();
		main activity = startMain();
		// Registers a resolvable home activity so that the launcher start triggered by back can be
		// observed.
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = "launcher";
		launcher.activityInfo.name = "launcher.Home";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(home, launcher);
		type(activity, R.id.keyboard1);
		// Back sends the user to the home screen and clears the typed search.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(new ComponentName("launcher", "launcher.Home"), shadowOf(activity).getNextStartedActivity().getComponent());
		assertEquals("", searchText(activity));
		waitForLoader();
		// A contact added while main is away reaches the cache first; onResume must then refill
		// the list with it.
		device.addContact("李四", "13900139002", false);
		waitFor(() -> ContactStatic.GetContactListByNumber("13900139002").size() == 1);
		activity.onResume();
		waitFor(() -> rows(activity).contains("李四 13900139002"));
	}

	@Test
	public void contactsChangeReloadsTheCache() throws Exception {
		startApp();
		start(main.class, new Intent());
		waitForLoader();
		// A device contact added after the first load must reach ContactStatic without restarting
		// main.
		device.addContact("王五", "13700137003", false);
		waitFor(() -> ContactStatic.GetContactListByNumber("13700137003").size() == 1);
	}
}
