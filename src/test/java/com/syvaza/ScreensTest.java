/*
 * Robolectric tests that drive the app's screens through their own list views, option and context
 * menus and dialogs. After each step they check what the screen shows, what the app's database
 * holds and which numbers reached the service server's call records. storedCall writes a past call
 * straight through the app's DAL so that a screen has data to load. list, rows, tap and tapIcon
 * read and click ListViews whose adapters hold MyListViewInfo rows, and inDialog and typeInDialog
 * work on the dialog that myDialog returns. Each test calls startRegistered, after adding any
 * device contacts, then opens a screen with start and waits with waitForWorkers before reading its
 * lists.
 */
package com.syvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.syvaza.Activity.CreateCallBaseHelper;
import com.syvaza.Activity.CreatePreengageCall;
import com.syvaza.Activity.View_CallContact;
import com.syvaza.Activity.View_CallList;
import com.syvaza.Activity.View_Calling;
import com.syvaza.Activity.View_Contacts;
import com.syvaza.Activity.View_GroupContact;
import com.syvaza.Activity.View_Groups;
import com.syvaza.Activity.View_SelectContacts;
import com.syvaza.Activity.View_Setting_query_type;
import com.syvaza.Adapter.MyListViewInfo;
import com.syvaza.DAL.DB_AppContacts;
import com.syvaza.DAL.DB_Call;
import com.syvaza.DAL.DB_CallContacts;
import com.syvaza.DAL.DB_ContactGroup;
import com.syvaza.util.ContactStatic;
import com.syvaza.util.Setting;

import org.junit.Test;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@LazyApplication(LazyLoad.ON)
public class ScreensTest extends HostedTest {

	/** A past call stored by the app's own DAL: the caller row, then name and number pairs. */
	private static long storedCall(String... people) {
		// The contact count is the number of pairs, so the arguments must come as name, number
		// pairs: with three of them the loop reaches i = 2 and people[3] is out of bounds.
		DB_Call call = DB_Call.CreateCall(new Date(), people.length / 2);
		List<DB_CallContacts> rows = new ArrayList<DB_CallContacts>();
		// Starting at -2 makes the first pass the caller row, with MY_PHONE as both name and
		// number; later passes take people[i] and people[i + 1]. Two pairs give passes at -2, 0
		// and 2: three rows, count 2.
		for (int i = -2; i < people.length; i += 2) {
			DB_CallContacts row = new DB_CallContacts();
			row.IsCaller = i < 0;
			row.UserName = i < 0 ? MY_PHONE : people[i];
			row.Phone = i < 0 ? MY_PHONE : people[i + 1];
			rows.add(row);
		}
		// The rows are filed under the ID the new call got, which is returned and later matched
		// against the call_id extra and the adapter's ItemId.
		new DB_CallContacts().CreateCallContact(call.ID, rows);
		return call.ID;
	}

	private static ListView list(Activity activity, int id) {
		return (ListView) activity.findViewById(id);
	}

	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		// A list with no adapter yet reads as empty instead of throwing; only FirstString, the
		// row's first text, is collected, which the group tests compare as name and member count.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			rows.add(((MyListViewInfo) list.getAdapter().getItem(i)).FirstString);
		return rows;
	}

	private static void tap(ListView list, int position) {
		// performItemClick needs a row view, so the adapter builds a fresh one, and the position
		// is passed as the item id as well. idle then runs what the click posted before the test
		// reads the screen.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	private static void tapIcon(ListView list, int position) {
		// Clicks the control_mycheckbox_image inside a freshly built row view instead of the row
		// itself, which is how contacts are ticked on the contact screens here.
		list.getAdapter().getView(position, null, list).findViewById(R.id.control_mycheckbox_image).performClick();
		idle();
	}

	private static void inDialog(int id) {
		// waitForWorkers rather than idle, because the checks after these buttons read the
		// server's call records and the database right away.
		myDialog().findViewById(id).performClick();
		waitForWorkers();
	}

	private static void typeInDialog(int id, String text) {
		((EditText) myDialog().findViewById(id)).setText(text);
	}

	@Test
	public void callListOpensCallsAgainAndDeletes() {
		startRegistered();
		long id = storedCall("张三", "13800138001", "李四", "13900139002");
		View_CallList screen = start(View_CallList.class, new Intent());
		waitForWorkers();
		ListView list = list(screen, R.id.View_Call_list_call_list);
		// storedCall with two pairs gives a row whose second line shows the count 2.
		assertEquals("呼叫人数：2", ((MyListViewInfo) list.getAdapter().getItem(0)).SecondString);
		tap(list, 0);
		// Tapping a row opens the next screen with the call's ID as call_id.
		assertEquals(id, shadowOf(screen).getNextStartedActivity().getLongExtra("call_id", 0));
		screen.onContextItemSelected(new RoboMenuItem(1008));
		// Context item 1008 and then the call-now button redial the stored call. The server
		// records both numbers, and the list grows to two because the new call is listed too.
		inDialog(R.id.View_call_immediately_btn);
		assertEquals(2, server.records().size());
		assertEquals(2, list.getAdapter().getCount());
		// The new call may be the first row, so the row whose ItemId is the stored ID is tapped
		// before item 1009 deletes it.
		tap(list, ((MyListViewInfo) list.getAdapter().getItem(0)).ItemId == id ? 0 : 1);
		screen.onContextItemSelected(new RoboMenuItem(1009));
		clickDialog(R.id.control_customize_dialog_button_ok);
		assertEquals(1, list.getAdapter().getCount());
		// Deleting the call also removes its contact rows.
		assertEquals(0, new DB_CallContacts().GetCallContact(String.valueOf(id)).size());
	}

	@Test
	public void callDetailCopiesOnlyTickedRowsAndCallsThemAgain() {
		startRegistered();
		long id = storedCall("张三", "13800138001", "李四", "13900139002", "王五", "13700137003");
		View_CallContact screen = start(View_CallContact.class, new Intent().putExtra("call_id", id));
		waitForWorkers();
		// The count of 3 comes from three pairs; storedCall sets no duration, which shows as 0秒.
		assertEquals("3", ((TextView) screen.findViewById(R.id.View_CallContact_call_contact_count)).getText().toString());
		assertEquals("0秒", ((TextView) screen.findViewById(R.id.View_CallContact_call_duration)).getText().toString());
		ListView list = list(screen, R.id.View_CallContact_contct_list);
		// The checks below show that after tapping row 1 only rows 0 and 2 are used: the new group
		// gets two members, and the calls go to the first and third numbers.
		tap(list, 1);
		// Menu 1003 copies those rows into a new group named in the dialog.
		shadowOf(screen).clickMenuItem(1003);
		typeInDialog(R.id.view_create_call_new_title, "同事");
		clickDialog(R.id.control_customize_dialog_button_ok);
		DB_ContactGroup group = new DB_ContactGroup().GetGroupList().get(0);
		assertEquals("同事", group.Group_Name);
		assertEquals(2, group.ContactCount);
		shadowOf(screen).clickMenuItem(1001);
		waitForWorkers();
		assertEquals("[13800138001, 13700137003]", called().toString());
		// Menu 1000 leaves the list with no checked indexes, which getCheckItemIndexList gives as
		// null.
		shadowOf(screen).clickMenuItem(1000);
		assertNull(((com.syvaza.Control.MyCheckBoxList) list).getCheckItemIndexList());
	}

	/**
	 * Gives the numbers the server was asked to call, in order. Index 1 of each record is the
	 * called number, since ServiceServer stores caller, called, minutes and time.
	 */
	private List<String> called() {
		List<String> numbers = new ArrayList<String>();
		for (String[] r : server.records())
			numbers.add(r[1]);
		return numbers;
	}

	@Test
	public void groupsAreCreatedFilledRenamedCalledAndDeleted() {
		startRegistered();
		View_Groups screen = start(View_Groups.class, new Intent());
		waitForWorkers();
		ListView list = list(screen, R.id.View_group_list_group_list);
		// Menu 1000 asks for a name and then opens the add-contact dialog, where a number is
		// typed, added and confirmed, so the group starts with one member.
		shadowOf(screen).clickMenuItem(1000);
		typeInDialog(R.id.view_create_call_new_title, "家人");
		clickDialog(R.id.control_customize_dialog_button_ok);
		typeInDialog(R.id.View_contact_sure_add_contact_phone, "13900139002");
		inDialog(R.id.View_contact_sure_add_but);
		inDialog(R.id.control_customize_dialog_button_ok);
		// Group rows read as the name followed by the member count in parentheses.
		assertEquals("[家人 (1)]", rows(list).toString());
		// A long click on row 0, passed with no view, picks the group that context items 1010,
		// 1008 and 1009 then act on.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		screen.onContextItemSelected(new RoboMenuItem(1010));
		typeInDialog(R.id.view_create_call_new_title, "家人们");
		clickDialog(R.id.control_customize_dialog_button_ok);
		assertEquals("[家人们 (1)]", rows(list).toString());
		// Item 1008 calls every member; item 1009 deletes the group after confirmation, from both
		// the list and the database.
		screen.onContextItemSelected(new RoboMenuItem(1008));
		inDialog(R.id.View_call_immediately_btn);
		assertEquals("[13900139002]", called().toString());
		screen.onContextItemSelected(new RoboMenuItem(1009));
		clickDialog(R.id.control_customize_dialog_button_ok);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, new DB_ContactGroup().GetGroupList().size());
	}

	@Test
	public void groupMembersAreCalledEditedAndDeleted() {
		startRegistered();
		long gid = new DB_ContactGroup().CreateGroup("同学");
		DB_AppContacts.CreateGroupContact(gid, "张三", "13800138001");
		DB_AppContacts.CreateGroupContact(gid, "李四", "13900139002");
		View_GroupContact screen = start(View_GroupContact.class, new Intent().putExtra("group_id", gid));
		waitForWorkers();
		// The title is the group's name followed by 的成员.
		assertEquals("同学的成员", ((TextView) screen.findViewById(R.id.activity_title)).getText().toString());
		shadowOf(screen).clickMenuItem(1001);
		inDialog(R.id.View_call_immediately_btn);
		assertEquals("[13800138001, 13900139002]", called().toString());
		// Menu 1011 adds a member by number through the same add dialog, taking the count from 2
		// to 3; menu 1004 then removes every member after confirmation.
		shadowOf(screen).clickMenuItem(1011);
		typeInDialog(R.id.View_contact_sure_add_contact_phone, "13700137003");
		inDialog(R.id.View_contact_sure_add_but);
		inDialog(R.id.control_customize_dialog_button_ok);
		assertEquals(3, DB_ContactGroup.GetContactCount(String.valueOf(gid)));
		shadowOf(screen).clickMenuItem(1004);
		clickDialog(R.id.control_customize_dialog_button_ok);
		assertEquals(0, DB_ContactGroup.GetContactCount(String.valueOf(gid)));
		// On finish the screen returns the member count, now 0, as count; -1 would mean the extra
		// is missing.
		screen.finish();
		assertEquals(0, shadowOf(screen).getResultIntent().getIntExtra("count", -1));
	}

	@Test
	public void contactsScreenPicksAndSchedulesACallWithANotice() throws Exception {
		device.addContact("张三", "13800138001", false);
		device.addContact("李四", "13900139002", false);
		// This number is stored with the +86 country code, yet the search for 13700137003 and the
		// +86 search at the end both reach it.
		device.addContact("王五", "+8613700137003", false);
		startRegistered();
		Setting.CreateModel = 0;
		View_Contacts screen = start(View_Contacts.class, new Intent());
		waitForWorkers();
		ListView list = list(screen, R.id.View_contact_contct_list);
		tapIcon(list, 0);
		((EditText) screen.findViewById(R.id.View_contact_seach_text)).setText("13700137003");
		click(screen, R.id.View_contact_search_ok);
		assertEquals("2", ((TextView) screen.findViewById(R.id.View_contact_contact_count)).getText().toString());
		click(screen, R.id.activity_title_create_call);
		// The scheduled path is the call-later button, then ticking send-message and confirming.
		// It sends an SMS ending with the notice text, opens a screen whose msg holds 预约时间：, and
		// stores a call of two contacts.
		inDialog(R.id.View_call_preengage_btn);
		((CheckBox) myDialog().findViewById(R.id.View_call_preengage_ckb_sendMsg)).setChecked(true);
		inDialog(R.id.control_customize_dialog_button_ok);
		assertTrue(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText().endsWith("将发起多方通话，请注意接听。"));
		assertTrue(shadowOf(screen).getNextStartedActivity().getStringExtra("msg").contains("预约时间："));
		assertEquals(2, new DB_Call().GetCallList(0, -1).get(0).Contact_Count);
		// Row 0's icon is tapped again before the call-now path, whose last SMS goes to the fixed
		// number asserted below.
		tapIcon(list, 0);
		click(screen, R.id.activity_title_create_call);
		inDialog(R.id.View_call_immediately_btn);
		assertEquals("1069000000001", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		// a number written with its country code is found by it
		((EditText) screen.findViewById(R.id.View_contact_seach_text)).setText("+86");
		assertEquals("[王五]", rows(list).toString());
	}

	@Test
	public void scheduledTimeInTheCurrentMinuteIsRefused() throws Exception {
		startRegistered();
		View_Contacts screen = start(View_Contacts.class, new Intent());
		waitForWorkers();
		// The screen's private CreateCallDataHelper field is opened by reflection so that a fresh
		// helper can be put in below.
		Field helperField = View_Contacts.class.getDeclaredField("CreateCallDataHelper");
		helperField.setAccessible(true);
		// an earlier hour with an earlier minute snaps to the start, in the picker and the message
		new CreatePreengageCall(screen).CreateCallData(null, 14, 30);
		TimePicker picker = (TimePicker) myDialog().findViewById(R.id.View_call_preengage_timepicker);
		// Moving to 15:15 and then to hour 13 tries a time before the 14:30 start; the picker
		// snaps back to 14:30, and the short message starts with it.
		picker.setCurrentHour(15);
		picker.setCurrentMinute(15);
		picker.setCurrentHour(13);
		assertEquals("14:30", picker.getCurrentHour() + ":" + picker.getCurrentMinute());
		assertTrue(((EditText) myDialog().findViewById(R.id.View_call_preengage_shotMsg)).getText().toString().startsWith("14:30"));
		// A fresh helper is put into the screen and its private mtimesetListener is read, so that
		// onTimeSet can be called with chosen values and no picker.
		CreateCallBaseHelper helper = new CreateCallBaseHelper(screen);
		helperField.set(screen, helper);
		Field listener = CreateCallBaseHelper.class.getDeclaredField("mtimesetListener");
		listener.setAccessible(true);
		// the minute now, at a second below its number: seconds set to the minute would be ahead
		Calendar now = Calendar.getInstance();
		// For example, at 10:25:40 the second, 40, is not below 25, so the loop sleeps into the
		// next minute, where 10:26:00 to 10:26:25 pass. At minute 0 no second qualifies, so it
		// waits for minute 1.
		while (now.get(Calendar.SECOND) >= now.get(Calendar.MINUTE)) {
			Thread.sleep(200);
			now = Calendar.getInstance();
		}
		((CreatePreengageCall.OnTimeSetListener) listener.get(helper)).onTimeSet(null,
				now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false, "");
		assertEquals("预约时间已过，请重新选择", dialogText());
	}

	@Test
	public void pickerTicksContactsKeepsThemThroughAnEmptySearchAndReturnsThem() {
		device.addContact("张三", "13800138001", false);
		device.addContact("李四", "13900139002", false);
		startRegistered();
		// contact_id -1 is passed in, and the result is that value with the picked contact's ID
		// appended after a comma.
		View_SelectContacts screen = start(View_SelectContacts.class, new Intent().putExtra("contact_id", "-1"));
		waitForWorkers();
		ListView list = list(screen, R.id.View_contact_contct_list);
		tapIcon(list, 0);
		long picked = ((MyListViewInfo) list.getAdapter().getItem(0)).ItemId;
		EditText search = (EditText) screen.findViewById(R.id.View_contact_seach_text);
		// A search with no match followed by an empty search brings both rows back, and the tick
		// on row 0 survives, as the returned ID shows.
		search.setText("zzz");
		search.setText("");
		assertEquals(2, list.getAdapter().getCount());
		click(screen, R.id.View_contact_add_sure);
		assertEquals("-1," + picked, shadowOf(screen).getResultIntent().getStringExtra("contact_id"));
	}

	@Test
	public void pickerReloadPromptRestartsTheContactLoad() throws Exception {
		device.addContact("张三", "13800138001", false);
		startRegistered();
		// The loader finishes first, and then ContactPhoneModel is set to -1, which this screen
		// answers with the reload prompt. Confirming restarts the load, and waitFor polls until
		// the one contact is listed.
		waitForLoader();
		ContactStatic.ContactPhoneModel = -1;
		View_SelectContacts screen = start(View_SelectContacts.class, new Intent());
		waitForWorkers();
		assertEquals("联系人加载失败，是否重新加载？", dialogText());
		clickDialog(R.id.control_customize_dialog_button_ok);
		waitFor(() -> list(screen, R.id.View_contact_contct_list).getAdapter().getCount() == 1);
	}

	@Test
	public void queryTypeIsSetAndCallingLayoutShows() {
		startRegistered();
		View_Setting_query_type screen = start(View_Setting_query_type.class, new Intent());
		// Choosing the character query model and saving sets Setting.QUERY_MODEL to 0.
		screen.findViewById(R.id.query_model_character).performClick();
		click(screen, R.id.View_setting_info_save);
		assertEquals(0, Setting.QUERY_MODEL);
		// View_Calling opens with an empty intent and still shows its name view.
		View_Calling calling = start(View_Calling.class, new Intent());
		assertEquals(View.VISIBLE, calling.findViewById(R.id.calling_name).getVisibility());
	}
}
