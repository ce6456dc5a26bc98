/*
 * Keeps process-wide static caches of the phone's contacts and recent calls, and answers list,
 * selection, lookup and highlighted search queries over them. LoadContactPhone, usually started
 * through RunThreadLoadContact, fills the caches in a fixed order: the app's own call records,
 * then the system call log, then the address book, then starred and favourite contacts.
 * Throughout, phoneList maps each number to its one call-log entry, so later steps merge into that
 * entry instead of duplicating it. ContactPhoneModel tracks the load: 1 while it runs,
 * PHONE_TYPE_MOBILE (2) once all three list loads succeed, -1 on an exception and 0 after
 * ResetCache, and the searches return nothing unless it is 2. Searches match typed text against
 * pinyin tags (MyTag3 to MyTag5) set by the loaders and Mycomparator, and they write HTML font
 * tags into FirstDisplay and SecondDisplay, which BackContactListDisplay and
 * cancelSelectAndLightHigh restore.
 */
package com.syvaza.util;

import android.database.Cursor;
import android.provider.CallLog;
import android.provider.ContactsContract;

import com.syvaza.Adapter.MyListViewInfo;
import com.syvaza.DAL.DB_AppContacts;
import com.syvaza.DAL.DB_Call;
import com.syvaza.DAL.DB_CallContacts;
import com.syvaza.R;
import com.syvaza.phone.ContactsQuery;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactStatic {

	/**
	 * Phone type selectors for the search methods; PHONE_TYPE_MOBILE doubles as the
	 * ContactPhoneModel value meaning the load finished.
	 */
	public final static int PHONE_TYPE_ALL = 0;
	public final static int PHONE_TYPE_MOBILE = 2;
	public final static int PHONE_TYPE_CONTACT = 3;
	public final static int PHONE_TYPE_STORE = 4;
	public final static int PHONE_TYPE_CALLLOG = 5;

	/**
	 * 指定通讯录型号 。
	 */
	public static int ContactPhoneModel = 0;
	/**
	 * Address-book entries, one per callable phone row, sorted by name with a Chinese collator
	 * after loading; a saved number that also has calls keeps a separate call entry in
	 * ContactCallLogList.
	 */
	public static List<MyListViewInfo> ContactCacheList;
	/**
	 * Call entries from the app's records and the system call log, one object per number shared
	 * with phoneList, sorted by DateComparator after loading; updateCallLogList moves touched
	 * entries to the front.
	 */
	public static List<MyListViewInfo> ContactCallLogList;
	/**
	 * Starred address-book numbers followed by favourites from the app database group "0"; rebuilt
	 * by getKeepedContacts.
	 */
	public static List<MyListViewInfo> ContactStoreList;
	/**
	 * Every call entry plus the address-book entries whose number has no call record, so a called
	 * number is represented here only by its call entry; the mobile and all searches read this
	 * list.
	 */
	public static List<MyListViewInfo> ContactAllList;
	/**
	 * Day offsets passed to Function.addDays: BEFORE_DAYS bounds which calls are loaded,
	 * LATELY_BEFORE_DAYS splits recent from older calls in DateComparator, and DEFAULT_BEFORE_DAYS
	 * bounds GetSomeCallLogList and GetCallLogMobileList.
	 */
	private static int BEFORE_DAYS = -10;
	private static int LATELY_BEFORE_DAYS = -3;
	private static int DEFAULT_BEFORE_DAYS = -5;
	/**
	 * Cache from a name to its pinyin string, created at the start of LoadContactPhoneList and
	 * dropped at its end so each distinct name is converted once per load; Mycomparator recreates
	 * it when it is null.
	 */
	private static HashMap<String, String> pinyList = null;
	/**
	 * Maps a number to its single call entry; the loaders, updateCallLogList and getKeepedContacts
	 * consult it to merge repeated numbers. It must exist before getKeepedContacts,
	 * getStoreContacts or updateCallLogList run.
	 */
	public static HashMap<String, MyListViewInfo> phoneList = null;

	/**
	 * Set while a background load thread runs, so RunThreadLoadContact does not start another
	 * while it is true.
	 */
	private static boolean isRun = false;

	/**
	 * The id comes from Setting.getNextContactId so QueryCachePhoneList can find the entry later;
	 * when the cache has not been created yet the entry is dropped.
	 */
	public static void addTempContact(MyListViewInfo temp) {
		if (ContactCacheList != null) {
			temp.ItemId = Setting.getNextContactId();
			ContactCacheList.add(0, temp);
		}
	}

	/**
	 * Clears selection and highlights, then returns a fresh copy of ContactAllList, so callers get
	 * undecorated entries; the call and address-book lists must already exist.
	 */
	public static List<MyListViewInfo> GetContactPhoneList() {
		// 取消高亮和选择效果
		cancelSelectAndLightHigh();
		return GetAllContactList();
	}

	/**
	 * Same reset as GetContactPhoneList, but keeps only entries whose number
	 * Function.IsMobileNumber accepts.
	 */
	public static List<MyListViewInfo> GetContactMobileList() {
		// 取消高亮和选择效果
		cancelSelectAndLightHigh();

		return GetAllContactMobileList();

	}

	/**
	 * Returns a new list, so callers may reorder or trim it without touching the cache; the
	 * entries themselves are shared, and ContactAllList must not be null.
	 */
	public static List<MyListViewInfo> GetAllContactList() {
		List<MyListViewInfo> list = new ArrayList<MyListViewInfo>();

		list.addAll(ContactAllList);
		return list;
	}

	/**
	 * 清除所有高亮，和取消选择 状态
	 */
	public static void cancelSelectAndLightHigh() {

		// Both caches go into one list so a single loop resets them; addAll needs each list to be
		// non-null, which holds once a load has created them. Entries that exist only in
		// ContactStoreList are not touched.
		List<MyListViewInfo> list = new ArrayList<MyListViewInfo>();

		list.addAll(ContactCallLogList);
		list.addAll(ContactCacheList);

		if (list != null && list.size() > 0) {
			for (MyListViewInfo update_item : list) {
				update_item.SpecialBooleanObj = false;

				// 取消展示，高亮
				update_item.FirstDisplay = update_item.FirstString;
				update_item.SecondDisplay = update_item.SecondString;

			}
		}
	}

	/**
	 * 默认获取计算天数内的通话记录
	 * 
	 * @return
	 */
	public static List<MyListViewInfo> GetSomeCallLogList() {
		// Keeps call entries newer than Function.addDays(now, DEFAULT_BEFORE_DAYS); an entry
		// exactly at the cutoff is excluded because compareTo must be negative. The cutoff is
		// recomputed for each entry, and ContactCallLogList must not be null.
		List<MyListViewInfo> list = new ArrayList<MyListViewInfo>();
		Iterator<MyListViewInfo> myIterator = ContactCallLogList.iterator();
		while (myIterator.hasNext()) {
			MyListViewInfo info = myIterator.next();

			if (Function.addDays(new Date(), DEFAULT_BEFORE_DAYS).compareTo(
					info.callDate) < 0) {
				list.add(info);
			}
		}
		return list;
	}

	public static List<MyListViewInfo> GetAllContactMobileList() {
		List<MyListViewInfo> list = new ArrayList<MyListViewInfo>();
		if (ContactAllList != null) {
			Iterator<MyListViewInfo> myIterator = ContactAllList.iterator();
			while (myIterator.hasNext()) {
				MyListViewInfo info = myIterator.next();
				// Mobile filtering looks only at SecondString, the stored number.
				if (Function.IsMobileNumber(info.SecondString))
					list.add(info);
			}
		}
		return list;
	}

	public static List<MyListViewInfo> GetCallLogMobileList() {
		List<MyListViewInfo> list = new ArrayList<MyListViewInfo>();
		if (ContactCallLogList != null) {
			Iterator<MyListViewInfo> myIterator = ContactCallLogList.iterator();
			while (myIterator.hasNext()) {
				MyListViewInfo info = myIterator.next();
				// Combines the mobile-number test with the same recency cutoff as
				// GetSomeCallLogList.
				if (Function.IsMobileNumber(info.SecondString)
						&& Function.addDays(new Date(), DEFAULT_BEFORE_DAYS)
								.compareTo(info.callDate) < 0)
					list.add(info);

			}
		}
		return list;
	}

	/**
	 * Makes every cached address-book and call entry unselected and selectable again, undoing
	 * CheckPhoneListOnQueryPhoneList; store-only entries are left as they are.
	 */
	public static void ResetPhoneListCheckStatus() {
		// 全部还原被选中，可选中状态
		if (ContactCacheList != null) {
			Iterator<MyListViewInfo> myIterator = ContactCacheList.iterator();
			while (myIterator.hasNext()) {
				MyListViewInfo info = myIterator.next();
				// 重置选中状态为否
				info.SpecialBooleanObj = false;
				// 重置可选中状态为是
				info.SpecialBooleanObj2 = true;
			}
		}

		if (ContactCallLogList != null) {
			Iterator<MyListViewInfo> myIterator = ContactCallLogList.iterator();
			while (myIterator.hasNext()) {
				MyListViewInfo info = myIterator.next();
				// 重置选中状态为否
				info.SpecialBooleanObj = false;
				// 重置可选中状态为是
				info.SpecialBooleanObj2 = true;
			}
		}
	}

	/**
	 * 重置缓存
	 */
	public static void ResetCache() {
		// The lists are emptied, not dropped, so the tabs can show them while the load runs.
		// ContactAllList and phoneList are kept here. LoadContactPhoneList clears them on the next
		// load.
		ContactPhoneModel = 0;
		if (ContactCacheList != null) {
			ContactCacheList.clear();
		}
		if (ContactCallLogList != null) {
			ContactCallLogList.clear();
		}
		if (ContactStoreList != null) {
			ContactStoreList.clear();
		}
	}

	/**
	 * 设置用户勾选的通讯
	 */
	public static int CheckPhoneListOnQueryPhoneList(List<String> PhoneList) {
		// For each requested number, marks the first entry with exactly that number as selected
		// and no longer selectable, and counts it; call entries are searched before address-book
		// ones. A number found nowhere adds nothing, and a number given twice marks the same entry
		// again and counts twice, so ["123","123","999"] with only 123 cached returns 2.
		int select_num = 0;
		List<MyListViewInfo> ContactCacheListTemp = new ArrayList<MyListViewInfo>();
		ContactCacheListTemp.addAll(ContactCallLogList);
		ContactCacheListTemp.addAll(ContactCacheList);

		// 转移phoneList可选中状态至缓存
		if (ContactCacheListTemp != null && PhoneList != null
				&& PhoneList.size() > 0) {
			Iterator<String> phoneIterator = PhoneList.iterator();

			while (phoneIterator.hasNext()) {
				String phone = phoneIterator.next();
				Iterator<MyListViewInfo> myIterator = ContactCacheListTemp
						.iterator();
				while (myIterator.hasNext()) {
					MyListViewInfo item = myIterator.next();
					if (item.SecondString.equals(phone)) {
						select_num++;
						item.SpecialBooleanObj = true;

						item.SpecialBooleanObj2 = false;
						break;
					}
				}

			}
		}
		ContactCacheListTemp.clear();
		return select_num;
	}

	/**
	 * 在缓存中，查询匹配的数据
	 * 
	 * @param ContactList
	 * @return
	 */
	public static List<MyListViewInfo> QueryCachePhoneList(String ContactList) {
		// Returns null unless the load finished and ContactList is non-empty; otherwise it builds
		// fresh, preselected copies of the entries whose ItemId appears in the comma-separated
		// list.
		List<MyListViewInfo> queryList = null;
		List<MyListViewInfo> ContactCacheListTemp = new ArrayList<MyListViewInfo>();
		ContactCacheListTemp.addAll(ContactCallLogList);
		ContactCacheListTemp.addAll(ContactCacheList);

		// 通讯录加载完成后才查询
		if (ContactPhoneModel == PHONE_TYPE_MOBILE
				&& ContactCacheListTemp != null
				&& ContactCacheListTemp.size() > 0 && ContactList != null
				&& !ContactList.equals("")) {

			// Example: "12,-1,,7" splits into 12, -1, "" and 7; the middle two are skipped, so
			// only entries 12 and 7 can be returned, in that order. A bare "," splits into an
			// empty array, so the method falls through and returns null.
			String[] id_list = ContactList.split(",");
			if (id_list != null && id_list.length > 0) {
				queryList = new ArrayList<MyListViewInfo>(id_list.length);
				for (String id : id_list) {
					if (id.equals("-1") || id.equals(""))
						continue;
					Iterator<MyListViewInfo> myIterator = ContactCacheListTemp
							.iterator();
					while (myIterator.hasNext()) {
						MyListViewInfo item = myIterator.next();
						// The first match wins, with call entries checked before address-book
						// entries; an id that matches nothing is left out without notice.
						if (id.equals(String.valueOf(item.ItemId))) {
							// Only id, name and number are carried into the copy, so marking it
							// selected leaves the cached entry's state unchanged.
							MyListViewInfo newInfo = new MyListViewInfo();
							newInfo.ItemId = item.ItemId;
							newInfo.FirstString = item.FirstString;
							newInfo.SecondString = item.SecondString;

							// 默认选中状态
							newInfo.SpecialBooleanObj = true;

							queryList.add(newInfo);
							break;
						}
					}
				}
				ContactCacheListTemp.clear();

				return queryList;
			}

			ContactCacheListTemp.clear();
		} else
			ContactCacheListTemp.clear();
		return queryList;
	}

	/***************************************************************/

	private static void getKeepedContacts() {

		// 查询星标联系人
		Cursor cur = Setting.MainApplication.getContentResolver().query(
				ContactsContract.Contacts.CONTENT_URI, null,
				ContactsContract.Contacts.STARRED + " =  1 ", null, null);
		// Rebuilds ContactStoreList from starred address-book contacts and then the app's
		// favourites; phoneList must already be filled by LoadContactPhoneList, and a loaded
		// ContactCacheList lets starred numbers reuse existing entries.
		System.out.println(cur.getCount() + "");
		if (ContactStoreList == null) {
			ContactStoreList = new ArrayList<MyListViewInfo>();
		}

		ContactStoreList.clear();
		while (cur.moveToNext()) {
			// Photo._ID resolves to the contact's _id column, which the nested query uses to fetch
			// that contact's phone rows.
			long id = cur.getLong(cur
					.getColumnIndex(ContactsContract.Contacts.Photo._ID));

			Cursor pcur = Setting.MainApplication.getContentResolver().query(

			ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID
							+ "=" + Long.toString(id), null, null);
			while (pcur.moveToNext()) {

				String strPhoneNumber = pcur.getString(pcur
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

				// Numbers found in TelephonyUtility.calling are skipped; lookups use the number
				// with dashes removed, the same form the system loaders store.
				if (strPhoneNumber != null
						&& TelephonyUtility.calling.indexOf(strPhoneNumber) < 0) {// 能够拨打
																					// 号码可用
					// 是否已经加入
					if (phoneList.containsKey(strPhoneNumber.replace("-", ""))) {
						// 当前电话已添加
						ContactStoreList.add(phoneList
								.get(strPhoneNumber.replace("-", "")));

					} else {

						// 通讯录中的联系人(带拼音)
						MyListViewInfo TempCP = getItemInList(ContactCacheList,
								strPhoneNumber.replace("-", ""));
						// An existing address-book entry is reused so the starred item shares its
						// selection state and pinyin tags; continue moves on to the contact's next
						// phone row.
						if (TempCP != null) {
							ContactStoreList.add(TempCP);
							continue;
						}
						// Only numbers absent from both caches get a new entry, named after the
						// starred contact or given the anonymous label when the name is blank.
						TempCP = new MyListViewInfo();
						TempCP.ItemId = Setting.getNextContactId();
						String name = cur.getString(cur
								.getColumnIndex(ContactsContract.Contacts.Photo.DISPLAY_NAME));
						if (name == null || name.trim().length() <= 0)
							name = Function
									.GetResourcesString(R.string.create_call_contact_anonymity);
						else
							name = name.trim();

						TempCP.FirstDisplay = TempCP.FirstString = name;
						name = null;

						TempCP.SecondDisplay = TempCP.SecondString = strPhoneNumber
								.replace("-", "");

						ContactStoreList.add(TempCP);

					}

				}

			}
			pcur.close();
		}
		cur.close();
		// Favourites are appended after the starred numbers; getStoreContacts skips any number
		// equal to one already collected, so a favourite that is also starred keeps its starred
		// position.
		List<MyListViewInfo> list = getStoreContacts();
		if (list != null)
			ContactStoreList.addAll(list);
	}

	/***************************************************************/

	/**
	 * 获取联系人列表 1首先获取本地通话记录 2获取系统通话记录 3获取通讯录 全部成功后设置当前通讯录状态为[可用]
	 */
	public static void LoadContactPhoneList() {
		// Marks the load as running, so the searches, which require PHONE_TYPE_MOBILE, return
		// nothing until it completes.
		ContactPhoneModel = 1;
		try {
			// Existing collections are emptied in place rather than replaced, so other code that
			// holds references to them sees the new contents.
			if (phoneList == null)
				phoneList = new HashMap<String, MyListViewInfo>();
			else
				phoneList.clear();

			if (pinyList == null)
				pinyList = new HashMap<String, String>();

			if (ContactCacheList != null)
				ContactCacheList.clear();
			else
				ContactCacheList = new ArrayList<MyListViewInfo>();

			if (ContactCallLogList == null)
				ContactCallLogList = new ArrayList<MyListViewInfo>();
			else
				ContactCallLogList.clear();
			if (ContactAllList == null)
				ContactAllList = new ArrayList<MyListViewInfo>();
			else
				ContactAllList.clear();

			// 首先获取通话记录
			if (LoadMyCallLogList() && LoadContactCallLogList()
					&& LoadContactBookList()) {
				// 通话记录按照时间排序
				Comparator<MyListViewInfo> comp = new DateComparator();
				// Reached only when all three loads succeed in order: app call records, system
				// call log, then address book; && stops at the first false and leaves
				// ContactPhoneModel at 1. The order matters because the address-book pass renames
				// call entries already in phoneList.
				Collections.sort(ContactCallLogList, comp);
				comp = null;
				// 设置通话联系人已经获取
				ContactPhoneModel = PHONE_TYPE_MOBILE;
			}
		} catch (Exception e) {
			// Any exception marks the load as failed; the lists keep whatever was added before it.
			ContactPhoneModel = -1;
		}

		// pinyList is released whether or not the load succeeded; a later Mycomparator call
		// recreates it.
		if (pinyList != null)
			pinyList.clear();
		pinyList = null;
	}

	/**
	 * Walks every phone row of ContactsQuery.PhoneCursor and adds each callable number to
	 * ContactCacheList. A number already in phoneList renames that call entry to the address-book
	 * name and recomputes its pinyin tags; any other number is also added to ContactAllList. Any
	 * exception, including a row whose number is null, makes it return false, and the cursor is
	 * closed in finally.
	 */
	public static boolean LoadContactBookList() throws Exception {
		boolean succ = true;
		Cursor cur = null;
		ContactsQuery contactQuery = new ContactsQuery();
		try {

			cur = contactQuery.PhoneCursor();
			if (cur != null) {
				// An empty cursor leaves the lists unchanged and still returns true.
				if (cur.moveToFirst()) {

					while (true) {

						MyListViewInfo TempCP = new MyListViewInfo();
						TempCP.ItemId = Setting.getNextContactId();

						String name = cur
								.getString(cur
										.getColumnIndex(ContactsContract.Contacts.Photo.DISPLAY_NAME));
						if (name == null || name.trim().length() <= 0)
							name = Function
									.GetResourcesString(R.string.create_call_contact_anonymity);
						else
							name = name.trim();

						TempCP.FirstDisplay = TempCP.FirstString = name;
						name = null;

						// Dashes are stripped so the number matches the phoneList keys built the
						// same way from the system call log.
						TempCP.SecondDisplay = TempCP.SecondString = cur
								.getString(
										cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
								.replace("-", "");

						if (TelephonyUtility.calling
								.indexOf(TempCP.SecondString) < 0) {// 能够拨打
																	// 号码可用
							ContactCacheList.add(TempCP);

							// 是否已经加入
							if (phoneList.containsKey(TempCP.SecondString)) {
								// 当前电话已添加
								MyListViewInfo info = phoneList
										.get(TempCP.SecondString);
								// 联系人重新命名
								info.FirstDisplay = info.FirstString = TempCP.FirstDisplay;

								// pinyList caches pinyin per name. MyTag3 holds the syllables
								// joined by "@_@", MyTag4 is NineKeyBoard.getNumberString of it,
								// and MyTag5 takes the first character of each segment of MyTag4
								// after its spaces are removed. For example, a MyTag4 of "ab@_@ c
								// d" gives the segments "ab" and "cd", so MyTag5 is "ac"; a
								// segment that is empty after removing spaces adds nothing.
								if (pinyList.containsKey(info.FirstString)) {
									info.MyTag3 = pinyList
											.get(info.FirstString);
								} else {
									info.MyTag3 = MyPinyinHelper.GetPinyin(
											info.FirstString, "@_@");
									pinyList.put(info.FirstString,
											info.MyTag3.toString());
								}

								info.MyTag4 = NineKeyBoard
										.getNumberString((String) info.MyTag3);
								String firstPinyinNumber = "";
								String[] taglist = info.MyTag4.toString().split(
										"@_@");
								if (taglist != null) {
									for (String s : taglist) {
										String st = s.replaceAll(" ", "");
										if (!st.equals(""))
											firstPinyinNumber += st.charAt(0);
									}
								}
								info.MyTag5 = firstPinyinNumber;
								// 已存在通话记录中
							} else {
								// Numbers without call records enter ContactAllList here; numbers
								// with records are already represented there by their call entry.
								ContactAllList.add(TempCP);
							}

						}

						if (!cur.moveToNext())
							break;
					}
				}
			}

			// 设置按照拼音排序
			Comparator<MyListViewInfo> comp = new Mycomparator(true);
			// Mycomparator(true) fills MyTag3 to MyTag5 for each entry it compares, so the sort
			// also tags the entries; entries are ordered by name with a Chinese collator.
			Collections.sort(ContactCacheList, comp);
			// A lone contact is never compared, so its pinyin is filled the same way here.
			if (ContactCacheList.size() == 1)
				comp.compare(ContactCacheList.get(0), ContactCacheList.get(0));
			comp = null;
		} catch (Exception e) {
			succ = false;
		} finally {
			Function.closeCursor(cur);
		}
		return succ;
	}

	/**
	 * Reads the system call log newest first and merges rows by dash-free number into phoneList. A
	 * new number creates an entry with callTimes 1 and pinyin tags and adds it to
	 * ContactCallLogList and ContactAllList; a known number, possibly from LoadMyCallLogList, gets
	 * one more call and its date moved forward if the row is newer. Returns false on any
	 * exception; without an application context there is no cursor and it returns true.
	 */
	public static boolean LoadContactCallLogList() throws Exception {
		boolean succ = true;
		Cursor cur = null;
		try {
			if (Setting.MainApplication != null)
				cur = Setting.MainApplication.getContentResolver().query(
						CallLog.Calls.CONTENT_URI, null, null, null,
						"date DESC");
			if (cur != null) {
				if (cur.moveToFirst()) {
					while (true) {

						MyListViewInfo TempCP = new MyListViewInfo();
						TempCP.ItemId = Setting.getNextContactId();

						String name = cur.getString(cur
								.getColumnIndex(CallLog.Calls.CACHED_NAME));
						if (name == null || name.trim().length() <= 0)
							name = Function
									.GetResourcesString(R.string.create_call_contact_anonymity);
						else
							name = name.trim();

						TempCP.FirstDisplay = TempCP.FirstString = name;
						name = null;

						TempCP.SecondDisplay = TempCP.SecondString = cur
								.getString(
										cur.getColumnIndex(CallLog.Calls.NUMBER))
								.replace("-", "");

						if (TelephonyUtility.calling
								.indexOf(TempCP.SecondString) < 0) {// 能够拨打
																	// 号码可用

							TempCP.callDate = new Date(Long.parseLong(cur
									.getString(cur
											.getColumnIndex(CallLog.Calls.DATE))));

							// Rows arrive in descending date order, so the first callable row
							// older than the BEFORE_DAYS cutoff ends the scan; rows of skipped
							// numbers never trigger it.
							if (TempCP.callDate.compareTo(Function.addDays(
									new Date(), BEFORE_DAYS)) < 0)
								break;// 超过10天前，终止循环

							// 是否已经加入
							if (phoneList.containsKey(TempCP.SecondString)) {
								// 当前电话已添加
								MyListViewInfo info = phoneList
										.get(TempCP.SecondString);
								// 最近时间通话变更
								if (TempCP.callDate.compareTo(info.callDate) > 0)
									info.callDate = TempCP.callDate;

								// 通话次数累加
								info.callTimes++;

							} else {
								// 默认展示次数
								phoneList.put(TempCP.SecondString, TempCP);
								TempCP.callTimes = 1;

								if (TempCP.MyTag3 == null) {

									if (pinyList.containsKey(TempCP.FirstString)) {
										TempCP.MyTag3 = pinyList
												.get(TempCP.FirstString);
									} else {
										TempCP.MyTag3 = MyPinyinHelper
												.GetPinyin(TempCP.FirstString,
														"@_@");
										pinyList.put(TempCP.FirstString,
												TempCP.MyTag3.toString());
									}
									// 数字型，字符型
									TempCP.MyTag4 = NineKeyBoard
											.getNumberString((String) TempCP.MyTag3);
									String firstPinyinNumber = "";
									String[] taglist = TempCP.MyTag4.toString()
											.split("@_@");
									if (taglist != null) {
										for (String s : taglist) {
											String st = s.replaceAll(" ", "");
											if (!st.equals(""))
												firstPinyinNumber += st
														.charAt(0);
										}
									}
									TempCP.MyTag5 = firstPinyinNumber;
								}
								ContactCallLogList.add(TempCP);
								ContactAllList.add(TempCP);
							}

						}

						if (!cur.moveToNext())
							break;
					}
				}
			}

		} catch (Exception e) {
			succ = false;
		} finally {
			Function.closeCursor(cur);
		}
		return succ;
	}

	/**
	 * 更新通话记录
	 * 
	 * @param date
	 * @param phoneArray
	 */
	public static void updateCallLogList(Date date, List<MyListViewInfo> phoneArray) {
		// Records a call at date for each entry in phoneArray. A known number updates its call
		// entry's date and count; an unknown one makes the passed object its call entry with
		// callTimes 1 and removes it from ContactCacheList. All touched entries then move to the
		// front of ContactCallLogList and ContactAllList, the one with most calls first.
		if(phoneArray!=null){
			List<MyListViewInfo> temp = new ArrayList<MyListViewInfo>();
			
			for (MyListViewInfo phone:phoneArray) {
				phone.SpecialBooleanObj = false;
				if (phoneList.containsKey(phone.SecondString)) {

					MyListViewInfo info = phoneList
							.get(phone.SecondString);
					// 最近时间通话变更
					if (date.compareTo(info.callDate) > 0)
						info.callDate = date;

					// 通话次数累加
					info.callTimes++;
					// 删除该对象
					ContactCallLogList.remove(info);
					// The existing entry is taken out of the call list here and put back at the
					// front below, so it is not listed twice.
					temp.add(info);
				} else {
					phone.callDate = date;
					phone.callTimes = 1;
					phoneList.put(phone.SecondString, phone);

					// The passed object itself becomes the call entry, so an object taken from the
					// address-book cache is moved out of ContactCacheList rather than duplicated.
					if (ContactCacheList.contains(phone)) {
						ContactCacheList.remove(phone);
					}
					temp.add(phone);
				}
			}

			Comparator<MyListViewInfo> comp = new CallTimesComparator();// 最近时间通话次数最多 依次放初通话记录队列
			Collections.sort(temp, comp);
			comp = null;

			int len = temp.size();
			// Inserting at index 0 while walking the sorted list backwards keeps its order at the
			// front: with temp [A(5), B(2)], B goes in first and then A ahead of it, giving A, B,
			// and then the older entries.
			for (int i = len - 1; i >= 0; i--) {

				ContactCallLogList.add(0, temp.get(i));
				// 新的记录

				MyListViewInfo newInfo = getItemInList(ContactAllList,
						temp.get(i).SecondString);
				// 旧的记录存在,替换
				if (ContactAllList.contains(newInfo)) {
					ContactAllList.remove(newInfo);
				}
				// The first entry with the same number, matched ignoring case, was removed just
				// before, so the number keeps one place in ContactAllList; when none matches,
				// newInfo is null, the contains check fails and nothing is removed.
				ContactAllList.add(0, temp.get(i));
			}

			temp.clear();

		}
	}
	/**
	 * Single-number version. It skips null, empty and TelephonyUtility.calling numbers. For an
	 * unknown number it reuses the address-book entry if one exists, which also stays in
	 * ContactCacheList, or else creates an anonymous entry. The number is matched exactly against
	 * phoneList keys.
	 */
	public static void updateCallLogList(Date date, String phone) {
		if (phone!=null&&!"".equals(phone)&&TelephonyUtility.calling.indexOf(phone)<0) {
			List<MyListViewInfo> temp = new ArrayList<MyListViewInfo>();
			if (phoneList.containsKey(phone)) {

				MyListViewInfo info = phoneList
						.get(phone);
				// 最近时间通话变更
				if (date.compareTo(info.callDate) > 0)
					info.callDate = date;

				// 通话次数累加
				info.callTimes++;
				// 删除该对象
				ContactCallLogList.remove(info);
				temp.add(info);
			} else {
				// 是否存在与ContactCacheList
				MyListViewInfo newInfo = getItemInList(ContactCacheList, phone);
				if (newInfo == null) {
					newInfo = new MyListViewInfo();
					newInfo.ItemId = Setting.getNextContactId();
					newInfo.FirstDisplay = newInfo.FirstString = Function
							.GetResourcesString(R.string.create_call_contact_anonymity);
					newInfo.SecondDisplay = newInfo.SecondString = phone;

				}

				// Selection is cleared on the reused or new entry before it moves to the front of
				// both lists.
				newInfo.SpecialBooleanObj = false;
				newInfo.callDate = date;
				newInfo.callTimes = 1;
				phoneList.put(phone, newInfo);
				temp.add(newInfo);
			}

			Comparator<MyListViewInfo> comp = new CallTimesComparator();// 最近时间通话次数最多 依次放初通话记录队列
			Collections.sort(temp, comp);
			comp = null;

			int len = temp.size();
			// temp holds exactly one entry here, so the sort and loop just put it at the front of
			// both lists.
			for (int i = len - 1; i >= 0; i--) {
				
				ContactCallLogList.add(0, temp.get(i));
				// 新的记录

				MyListViewInfo newInfo = getItemInList(ContactAllList,
						temp.get(i).SecondString);
				// 旧的记录存在,替换
				if (ContactAllList.contains(newInfo)) {
					ContactAllList.remove(newInfo);
				}
				ContactAllList.add(0, temp.get(i));
			}

			temp.clear();

		}
	}

	/**
	 * Loads the app's own call records newer than the BEFORE_DAYS cutoff through DB_Call and
	 * DB_CallContacts, keeping only rows whose IsCaller is false. A repeated number only gets one
	 * more call; its date stays that of the first row seen. It runs first in the load, so its
	 * entries are the ones phoneList holds for their numbers. Returns false on any exception.
	 */
	public static boolean LoadMyCallLogList() throws Exception {
		boolean succ = true;

		try {

			DB_Call list_call = new DB_Call();
			List<DB_Call> dbCalllist = list_call.getCallLogList(Function
					.addDays(new Date(), BEFORE_DAYS));
			DB_CallContacts dc = new DB_CallContacts();
			List<DB_CallContacts> callLogList = dc.GetCallContactList(dbCalllist);
			if (callLogList != null) {
				Iterator<DB_CallContacts> myIterator = callLogList.iterator();
				while (myIterator.hasNext()) {
					DB_CallContacts dcs = myIterator.next();
					if (dcs.IsCaller == false) {
						MyListViewInfo TempCP = new MyListViewInfo();

						TempCP.ItemId = Setting.getNextContactId();
						String name;
						if (dcs.UserName == null
								|| dcs.UserName.trim().length() <= 0)
							name = Function
									.GetResourcesString(R.string.create_call_contact_anonymity);
						else
							name = dcs.UserName.trim();

						TempCP.FirstDisplay = TempCP.FirstString = name;

						// Unlike the system loaders, this loader uses the number as stored,
						// without removing dashes.
						TempCP.SecondDisplay = TempCP.SecondString = dcs.Phone;

						if (TelephonyUtility.calling
								.indexOf(TempCP.SecondString) < 0) {// 能够拨打
																	// 号码可用
							// 是否已经加入
							if (phoneList.containsKey(TempCP.SecondString)) {
								// 当前电话已添加
								MyListViewInfo info = phoneList
										.get(TempCP.SecondString);
								// 通话次数累加
								info.callTimes++;
							} else {
								// 默认展示次数
								phoneList.put(TempCP.SecondString, TempCP);
								TempCP.callDate = dcs.callDate;
								TempCP.callTimes = 1;

								if (TempCP.MyTag3 == null) {

									if (pinyList.containsKey(TempCP.FirstString)) {
										TempCP.MyTag3 = pinyList
												.get(TempCP.FirstString);
									} else {
										TempCP.MyTag3 = MyPinyinHelper
												.GetPinyin(TempCP.FirstString,
														"@_@");
										pinyList.put(TempCP.FirstString,
												TempCP.MyTag3.toString());
									}
									// 数字型，字符型
									TempCP.MyTag4 = NineKeyBoard
											.getNumberString((String) TempCP.MyTag3);
									String firstPinyinNumber = "";
									String[] taglist = TempCP.MyTag4.toString()
											.split("@_@");
									if (taglist != null) {
										for (String s : taglist) {
											String st = s.replaceAll(" ", "");
											if (!st.equals(""))
												firstPinyinNumber += st
														.charAt(0);
										}
									}
									TempCP.MyTag5 = firstPinyinNumber;
								}
								ContactCallLogList.add(TempCP);
								ContactAllList.add(TempCP);
							}
						}

					}
				}
			}
		} catch (Exception e) {
			succ = false;
		}
		return succ;
	}

	/**
	 * 异步开启线程获取联系人
	 */
	public static void RunThreadLoadContact() {
		// The isRun flag makes the call do nothing while a load thread runs. The thread clears the
		// caches, reloads them and then sleeps two seconds before clearing the flag, so calls
		// during that pause are ignored too; exceptions are printed and the flag is still cleared.
		if (isRun == false) {
			isRun = true;
			Thread contactThread = new Thread() {
				public void run() {
					try {

						ResetCache();
						LoadContactPhone();
						Thread.sleep(2000);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						isRun = false;
					}
				}
			};
			contactThread.start();
		}
	}

	/**
	 * 获取联系人方法
	 */
	public static void LoadContactPhone() {
		// The pinyin database is moved into place first because every loader converts names to
		// pinyin; getKeepedContacts runs after the list load, even a failed one, because it reads
		// phoneList and ContactCacheList.
		ContactPhoneModel = 1;
		if (!MyPinyinHelper.MoveDB)
		MyPinyinHelper.CheckPinyMoveToDataFolder();
		// 获取通讯录
		LoadContactPhoneList();
		getKeepedContacts();
	}

	/**
	 * Starts from the plain name so earlier highlighting is discarded, then wraps the first
	 * case-insensitive occurrence of text in an orange font tag, keeping the name's own case.
	 * Pattern.quote and Matcher.quoteReplacement keep regex characters and $ in names literal, and
	 * since any exact-case occurrence is also a case-insensitive one, replaceFirst hits the
	 * position start found. An empty text matches at 0 and inserts an empty tag pair before the
	 * name.
	 */
	final static void lightOnFirstDisplay(MyListViewInfo item, String text) {

		item.FirstDisplay = item.FirstString;

		String text2l = text.toLowerCase();
		StringBuffer replc = new StringBuffer("");
		String dl = item.FirstDisplay.toLowerCase();
		int start = -1;
		start = dl.indexOf(text2l);
		if (start >= 0) {
			String s = item.FirstDisplay.substring(start, start
					+ text2l.length());
			replc.append("<font color=\"#FF6600\">").append(s).append("</font>");
			item.FirstDisplay = item.FirstDisplay.replaceFirst(Pattern.quote(s),
					Matcher.quoteReplacement(replc.toString()));
		}
	}

	/**
	 * index counts only the name's non-space characters; when the name has spaces, the loop turns
	 * it and the search length into a span of the real string. For FirstString "Li Ming",
	 * SeachText "im" and index 1, begin becomes 1 at 'i', count reaches 3 after 'M', so end is 4
	 * and "i M" is highlighted. If index lands on a space, the next letter overwrites begin, so
	 * begin ends on a letter.
	 */
	final static void lightOnFirstDisplayHasBlank(MyListViewInfo item,
			String SeachText, int index) {

		// 中文字符串中间是否存在空格
		if (item.FirstString.indexOf(' ') >= 0) {

			// 循环算出高亮部分
			int idx = 0;
			int count = 0;
			int begin = 0;
			int end = 0;
			int len = item.FirstString.length();
			int len1 = SeachText.replace(" ", "").length();
			while (idx < len) {
				if (index == count) {
					begin = idx;
				}
				if (item.FirstString.charAt(idx) != ' ')
					count++;

				idx++;
				if (count == (len1 + index)) {
					end = idx;
					break;
				}

			}

			lightOnFirstDisplay(item, item.FirstString.substring(begin, end));

		} else {
			// 显示字符
			item.FirstDisplay = item.FirstString;

			StringBuffer replc = new StringBuffer("");
			if (index >= 0) {
				String s = item.FirstDisplay.substring(index, index
						+ SeachText.length());
				replc.append("<font color=\"#FF6600\">").append(s)
						.append("</font>");
				item.FirstDisplay = item.FirstDisplay.replaceFirst(Pattern.quote(s),
						Matcher.quoteReplacement(replc.toString()));
			}
		}

	}

	/**
	 * Same highlighting applied to the number, returning whether text was found; callers add the
	 * entry only when it was.
	 */
	final static boolean lightOnSecondDisplay(MyListViewInfo item, String text) {
		boolean found = false;
		item.SecondDisplay = item.SecondString;
		String text2l = text.toLowerCase();
		StringBuffer replc = new StringBuffer("");
		String dl = item.SecondDisplay.toLowerCase();
		int start = -1;
		start = dl.indexOf(text2l);
		if (start >= 0) {
			String s = item.SecondDisplay.substring(start, start
					+ text2l.length());

			replc.append("<font color=\"#FF6600\">").append(s).append("</font>");
			item.SecondDisplay = item.SecondDisplay.replaceFirst(Pattern.quote(s),
					Matcher.quoteReplacement(replc.toString()));
			found = true;
		}
		return found;
	}

	/**
	 * 定位高亮，百分百匹配
	 * 
	 * @param item
	 * @param SeachText
	 * @param IsChinaText
	 * @return
	 */
	private static boolean searchFirstString(MyListViewInfo item,
			String SeachText, boolean IsChinaText) {
		// Entries without MyTag4 never match. Chinese text is searched in the name with its spaces
		// removed. Other text is searched in MyTag4, lowercased and without spaces, when the
		// pinyin equals the name; otherwise it must occur in MyTag5, and an entry whose MyTag5 is
		// empty or null matches any text. On a hit, the index found is handed to
		// lightOnFirstDisplayHasBlank as a position in the name.
		boolean found = false;
		if (item.MyTag4 != null) {

			// 中文搜索
			if (IsChinaText) {

				// 含有空格时匹配方式
				int index = item.FirstString.replaceAll(" ", "").indexOf(
						SeachText);

				if (item.FirstString != null && index > -1) {

					// FirstDisplay高亮处理
					lightOnFirstDisplayHasBlank(item, SeachText, index);
					found = true;
				} else
					found = false;

			} else {

				// pinyin
				if (item.FirstString.equals(item.MyTag3)) {
					// A text longer than the whole MyTag4 string cannot match, so no search is
					// done.
					if (item.MyTag4.toString().length() < SeachText.length()) {
						found = false;
					} else {
						int index = item.MyTag4.toString().toLowerCase()
								.replace(" ", "").indexOf(SeachText);
						if (index >= 0) {
							found = true;

							lightOnFirstDisplayHasBlank(item, SeachText, index);
						} else
							found = false;
					}
				} else {
					// 首字节拼音检索
					if ("".equals(item.MyTag5) || item.MyTag5 == null) {
						// 没有首字母信息时视为匹配
						found = true;
					} else {
						int index = item.MyTag5.toString().indexOf(SeachText);

						if (index < 0) {
							found = false;
						} else {
							found = true;

							// FirstDisplay高亮处理
							lightOnFirstDisplayHasBlank(item, SeachText, index);
						}
					}
				}
			}
		}
		return found;
	}

	/**
	 * Collects every ContactAllList entry whose number equals phone ignoring case; phone must be
	 * non-null, and an unloaded cache gives an empty list.
	 */
	public static List<MyListViewInfo> GetContactListByNumber(String phone) {
		List<MyListViewInfo> list = new ArrayList<MyListViewInfo>();
		if(ContactAllList!=null)
			for (MyListViewInfo info : ContactAllList) {
				if (phone.equalsIgnoreCase(info.SecondString)) {
					list.add(info);
				}
			}
		return list;
	}
	/**
	 * Also accepts a number carrying one extra leading 0: "0138" matches an entry "138" as well as
	 * one stored as "0138".
	 */
	public static List<MyListViewInfo> GetContactListByCallLogNumber(String phone) {
		List<MyListViewInfo> list = new ArrayList<MyListViewInfo>();
		if(ContactAllList!=null)
			for (MyListViewInfo info : ContactAllList) {
				if (phone.equalsIgnoreCase(info.SecondString)||phone.equalsIgnoreCase('0'+info.SecondString)) {
					list.add(info);
				}
			}
		return list;
	}

	/**
	 * 通过存储数据，增加搜索结果,传入文本通过高亮搜索
	 * 
	 * @param SeachText
	 * @param phoneType
	 * @return
	 */
	public static List<MyListViewInfo> GetSeachContactList(String SeachText,
			int phoneType) {
		// Null or empty text returns null; otherwise Setting.QUERY_MODEL chooses between the
		// nine-key search and the letter search.
		List<MyListViewInfo> list = null;
		if (SeachText != null && SeachText.length() > 0) {
			if (Setting.QUERY_MODEL == Setting.QUERY_MODEL_NUMBER)
				list = GetSeachContactListN(SeachText, phoneType);
			else
				list = GetSeachContactListC(SeachText, phoneType);

		}
		return list;
	}

	/**
	 * 高亮搜索
	 * 
	 * @param SeachText
	 * @param phoneType
	 * @return
	 */
	public static List<MyListViewInfo> GetSeachContactListC(String SeachText,
			int phoneType) {

		// Letter search over call entries followed by address-book entries, so a number that is
		// both called and saved can be returned twice, once from each list. Returns null until the
		// load finishes, when the text is blank, or when nothing matches. Hits get FirstDisplay
		// highlighted; with PHONE_TYPE_MOBILE, non-mobile hits are reset and left out.
		List<MyListViewInfo> CallBackList = null;
		if (SeachText != null) {
			SeachText = SeachText.trim().toLowerCase();
			List<MyListViewInfo> ContactCacheListTemp = new ArrayList<MyListViewInfo>();
			ContactCacheListTemp.addAll(ContactCallLogList);
			ContactCacheListTemp.addAll(ContactCacheList);
			// 搜索通讯录

			if (!"".equals(SeachText) && ContactPhoneModel == PHONE_TYPE_MOBILE
					&& ContactCacheListTemp != null
					&& ContactCacheListTemp.size() > 0) {

				// Text that GetPinyin leaves unchanged is treated as letters to match against
				// pinyin; text it changes is treated as Chinese and matched in the name directly.
				String NewSeachText = MyPinyinHelper.GetPinyin(SeachText, "")
						.toLowerCase();

				boolean IsChinaText = true;
				if (NewSeachText.equals(SeachText)) {
					IsChinaText = false;
				}

				// 存储高亮字符串
				String tempStr = "";

				Iterator<MyListViewInfo> myIterator = ContactCacheListTemp
						.iterator();
				while (myIterator.hasNext()) {

					MyListViewInfo item = myIterator.next();

					tempStr = "";

					// Entries without pinyin in MyTag3 never match in this search.
					if (item.MyTag3 != null) {

						// 拼音搜索
						if (!IsChinaText) {

							// pinyin相同
							if (item.FirstString.equals(item.MyTag3)) {
								if (item.MyTag3.toString().length() < SeachText
										.length()) {
									continue;
								} else {
									// When the pinyin equals the name, the text is located in it
									// with spaces removed and mapped back to a span of the real
									// name by the same counting as lightOnFirstDisplayHasBlank.
									int index = item.MyTag3.toString()
											.toLowerCase().replace(" ", "")
											.indexOf(SeachText.replace(" ", ""));
									if (index >= 0) {
										int idx = 0;
										int count = 0;
										int begin = 0;
										int end = 0;
										int len = item.FirstString.length();
										int len1 = SeachText.replace(" ", "")
												.length();
										while (idx < len) {
											if (index == count) {
												begin = idx;
											}
											if (item.FirstString.charAt(idx) != ' ')
												count++;

											idx++;
											if (count == (len1 + index)) {
												end = idx;
												break;
											}

										}

										// 高亮文字
										tempStr = item.FirstString.substring(
												begin, end);

									} else
										continue;
								}
							} else {

								// Otherwise each typed letter must be the first letter of the
								// syllable at the same position: with syllables starting "z" and
								// "s", text "zs" matches, and tempStr takes the name's first two
								// characters to highlight. An empty syllable, or more letters than
								// syllables, rejects the entry.
								String[] taglist = item.MyTag3.toString().split(
										"@_@");

								int tlen = SeachText.length();
								if (tlen > taglist.length) {
									continue;
								}
								// 默认添加
								boolean IsAdd = true;
								for (int i = 0; i < tlen; i++) {
									if (taglist[i].equals("")) {// 中文只检索到符号
										IsAdd = false;
										break;
									}

									String sc = SeachText.substring(i, i + 1);
									if (!taglist[i].substring(0, 1)
											.toLowerCase().equals(sc)) {
										IsAdd = false;
										break;
									}
									tempStr += item.FirstString.substring(i,
											i + 1);
								}

								if (!IsAdd)
									continue;
							}

						}
						// 中文直接返回
						else {
							// Chinese text must occur in the name exactly as typed, spaces
							// included, and that text is what gets highlighted.
							if (item.FirstString != null
									&& item.FirstString.indexOf(SeachText) > -1) {

								tempStr = SeachText;
							} else
								continue;
						}

						if (CallBackList == null)
							CallBackList = new ArrayList<MyListViewInfo>();

						// FirstDisplay高亮处理
						lightOnFirstDisplay(item, tempStr);

						// For mobile searches a non-mobile hit is dropped and its new highlight
						// removed, so it shows plainly in other lists.
						if (phoneType == PHONE_TYPE_MOBILE) {
							if (Function.IsMobileNumber(item.SecondString)) {
								CallBackList.add(item);
							} else {
								item.FirstDisplay = item.FirstString;
								item.SecondDisplay = item.SecondString;
							}
						} else {
							CallBackList.add(item);
						}

					}
				}
			}
		}
		return CallBackList;
	}

	/**
	 * 按数字键盘方式搜索
	 * 
	 * @param SeachText
	 * @param phoneType
	 * @return
	 */
	public static List<MyListViewInfo> GetSeachContactListN(String SeachText,
			int phoneType) {

		// Nine-key search over the list chosen by phoneType; PHONE_TYPE_MOBILE, PHONE_TYPE_ALL and
		// unknown types all read ContactAllList. Name matches come first and number-substring
		// matches are appended after them. Returns null when the load has not finished or the text
		// is blank, and an empty list when the load has finished and nothing matches.
		List<MyListViewInfo> CallBackList = null;
		if (SeachText != null) {
			SeachText = SeachText.trim().toLowerCase();
			List<MyListViewInfo> ContactCacheListTemp = new ArrayList<MyListViewInfo>();

			switch (phoneType) {
			case PHONE_TYPE_MOBILE:
				ContactCacheListTemp.addAll(ContactAllList);
				break;
			case PHONE_TYPE_CALLLOG:
				ContactCacheListTemp.addAll(ContactCallLogList);
				break;
			case PHONE_TYPE_STORE:
				ContactCacheListTemp.addAll(ContactStoreList);
				break;
				
			case PHONE_TYPE_CONTACT:
				ContactCacheListTemp.addAll(ContactCacheList);
				break;
			case PHONE_TYPE_ALL:
				ContactCacheListTemp.addAll(ContactAllList);
				break;
			default:
				ContactCacheListTemp.addAll(ContactAllList);
				break;
			}
			
			// 搜索通讯录

			if (!"".equals(SeachText) && ContactPhoneModel == PHONE_TYPE_MOBILE
					&& ContactCacheListTemp != null
					&& ContactCacheListTemp.size() > 0) {

				String NewSeachText = MyPinyinHelper.GetPinyin(SeachText, "")
						.toLowerCase();

				boolean IsChinaText = true;
				if (NewSeachText.equals(SeachText)) {
					IsChinaText = false;
					// Letter or digit text is converted with NineKeyBoard.getNumberString so it
					// compares with MyTag4 and MyTag5, and the converted text is also what the
					// number fallback searches for.
					SeachText = NineKeyBoard.getNumberString(SeachText);
				} 

				CallBackList = new ArrayList<MyListViewInfo>();

				List<MyListViewInfo> CallBackListTemp = new ArrayList<MyListViewInfo>();

				Iterator<MyListViewInfo> myIterator = ContactCacheListTemp
						.iterator();
				while (myIterator.hasNext()) {
					MyListViewInfo item = myIterator.next();

					if (searchFirstString(item, SeachText, IsChinaText)) {
						if (phoneType == PHONE_TYPE_MOBILE) {
							if (Function.IsMobileNumber(item.SecondString)) {
								CallBackList.add(item);
							} else {
								item.FirstDisplay = item.FirstString;
								item.SecondDisplay = item.SecondString;
							}
						} else {
							CallBackList.add(item);
						}
					} else {
						// 电话号码模糊匹配
						if (item.SecondString.indexOf(SeachText) >= 0) {
							// Number matching is tried only for entries whose name did not match,
							// so each entry is listed at most once.
							boolean result = lightOnSecondDisplay(item,
									SeachText);

							if (result){
								if (phoneType == PHONE_TYPE_MOBILE) {
									if (Function.IsMobileNumber(item.SecondString)) {
										CallBackListTemp.add(item);
									} else {
										item.FirstDisplay = item.FirstString;
										item.SecondDisplay = item.SecondString;
									}
								} else {
									CallBackListTemp.add(item);
								}
							}

						}

					}
				}

				CallBackList.addAll(CallBackListTemp);
				CallBackListTemp.clear();
				ContactCacheListTemp.clear();
			}
		}
		return CallBackList;
	}

	/**
	 * 第二次查询
	 * 
	 * @param SeachText
	 * @param searchList
	 * @return
	 */
	public static List<MyListViewInfo> GetSeachContactList(String SeachText,
			List<MyListViewInfo> searchList) {

		// Narrows an earlier result list with new text, using the same name-then-number rules as
		// GetSeachContactListN but no phone type filter; returns null when the load has not
		// finished, the text is blank or the list is empty.
		List<MyListViewInfo> CallBackList = null;
		if (SeachText != null) {
			SeachText = SeachText.trim().toLowerCase();

			if (!"".equals(SeachText) && ContactPhoneModel == PHONE_TYPE_MOBILE
					&& searchList != null && searchList.size() > 0) {

				String NewSeachText = MyPinyinHelper.GetPinyin(SeachText, "")
						.toLowerCase();

				boolean IsChinaText = true;
				if (NewSeachText.equals(SeachText)) {
					IsChinaText = false;
					SeachText = NineKeyBoard.getNumberString(SeachText);
				}
				CallBackList = new ArrayList<MyListViewInfo>();

				List<MyListViewInfo> CallBackListTemp = new ArrayList<MyListViewInfo>();

				Iterator<MyListViewInfo> myIterator = searchList.iterator();
				while (myIterator.hasNext()) {
					MyListViewInfo item = myIterator.next();

					if (searchFirstString(item, SeachText, IsChinaText)) {
						CallBackList.add(item);
					} else {
						if (item.SecondString.indexOf(SeachText) >= 0) {
							boolean result = lightOnSecondDisplay(item,
									SeachText);
							if (result)
								CallBackListTemp.add(item);

						}

					}
				}

				CallBackList.addAll(CallBackListTemp);
				CallBackListTemp.clear();
			}
		}
		return CallBackList;
	}

	/**
	 * 恢复展示内容
	 * 
	 * @param list
	 */
	public static void BackContactListDisplay(List<MyListViewInfo> list) {

		// Undoes search highlighting on just the given entries; a null list is ignored.
		if (list != null) {
			Iterator<MyListViewInfo> myIterator = list.iterator();
			while (myIterator.hasNext()) {
				MyListViewInfo info = myIterator.next();
				info.FirstDisplay = info.FirstString;
				info.SecondDisplay = info.SecondString;
			}
		}

	}

	/**
	 * 获取收藏夹联系人
	 * 
	 * @return
	 */
	public static List<MyListViewInfo> getStoreContacts() {
		// Reads the app's favourites in group "0", skipping null numbers and numbers already in
		// ContactStoreList. A favourite whose number has a call entry reuses that entry and is
		// placed first when it is selected (SpecialBooleanObj). Any other favourite gets a new
		// entry whose ItemId and MyTag2 are the database ID and whose MyTag1 is the group id.
		DB_AppContacts list_contact = new DB_AppContacts();
		// 获取默认分组收藏夹
		List<DB_AppContacts> list = list_contact.GetGroupContact(String
				.valueOf(0));
		List<MyListViewInfo> storeList = new ArrayList<MyListViewInfo>();
		if (list != null) {
			for (DB_AppContacts item : list) {
				// 不存在于收藏列表中
				if (!ContactStatic.isPhoneInStoreList(item.Phone)) {

					// 存在于通讯录中
					if (phoneList.containsKey(item.Phone)) {
						MyListViewInfo itemInfo = phoneList
								.get(item.Phone);

						// 操作过的收藏提前
						if (itemInfo.SpecialBooleanObj)
							storeList.add(0, itemInfo);
						else
							storeList.add(itemInfo);

					}
					// 新对象
					else {
						MyListViewInfo view_item = new MyListViewInfo();
						view_item.ItemId = item.ID;
						view_item.MyTag1 = item.Group_Id;
						view_item.MyTag2 = item.ID;
						view_item.FirstDisplay = view_item.FirstString = item.UserName;
						view_item.SecondDisplay = view_item.SecondString = item.Phone;
						// New entries carry no pinyin tags, so name searches never match them,
						// though number matching still can.
						storeList.add(view_item);
					}
				}
			}
		}
		return storeList;
	}

	/**
	 * 检查存在本地存储列表中
	 * 
	 * @param phone
	 * @return
	 */
	public static boolean isPhoneInStoreList(String phone) {
		// 空号码视为已存在
		if (phone == null)
			return true;
		// Compares, ignoring case, against ContactStoreList as built so far, which is how
		// getStoreContacts avoids repeating starred numbers.
		if (ContactStoreList != null) {
			Iterator<MyListViewInfo> myIterator = ContactStoreList.iterator();
			while (myIterator.hasNext()) {
				MyListViewInfo item = myIterator.next();
				if (phone.equalsIgnoreCase(item.SecondString)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 获取列表指定内容
	 * 
	 * @param phone
	 * @param list
	 * @return
	 */
	public static MyListViewInfo getItemInList(List<MyListViewInfo> list,
			String phone) {
		// Linear scan returning the first entry whose number equals phone ignoring case; returns
		// null for a null phone or list, or when nothing matches.
		if (phone != null && list != null) {
			Iterator<MyListViewInfo> myIterator = list.iterator();
			while (myIterator.hasNext()) {
				MyListViewInfo item = myIterator.next();
				if (phone.equalsIgnoreCase(item.SecondString)) {
					return item;
				}
			}
		} else
			return null;
		return null;
	}

	/**
	 * Orders entries by name with a Chinese Collator, fetching a new Collator on every comparison;
	 * built with fillPinyin true, it also computes MyTag3 to MyTag5 for any entry that lacks them,
	 * reading and filling pinyList.
	 */
	public static class Mycomparator implements java.util.Comparator<MyListViewInfo> {
		private Boolean fillPinyin = false;

		public Mycomparator(boolean fillPinyin) {
			this.fillPinyin = fillPinyin;
		}

		public int compare(MyListViewInfo c1, MyListViewInfo c2) {

			if (this.fillPinyin) {

				// pinyList is null outside LoadContactPhoneList, so a sort at any other time
				// recreates it, and it then stays until the end of the next load.
				if (pinyList == null)
					pinyList = new HashMap<String, String>();

				if (c1.MyTag3 == null) {

					if (pinyList.containsKey(c1.FirstString)) {
						c1.MyTag3 = pinyList.get(c1.FirstString);
					} else {
						c1.MyTag3 = MyPinyinHelper.GetPinyin(c1.FirstString,
								"@_@");
						pinyList.put(c1.FirstString, c1.MyTag3.toString());
					}

					c1.MyTag4 = NineKeyBoard.getNumberString((String) c1.MyTag3);
					// 数字型子母
					String firstPinyinNumber = "";
					String[] taglist = c1.MyTag4.toString().split("@_@");

					if (taglist != null) {
						for (String s : taglist) {
							String st = s.replaceAll(" ", "");
							if (!st.equals(""))
								firstPinyinNumber = firstPinyinNumber
										+ st.charAt(0);
						}
					}
					c1.MyTag5 = firstPinyinNumber;
				}

				if (c2.MyTag3 == null) {

					if (pinyList.containsKey(c2.FirstString)) {
						c2.MyTag3 = pinyList.get(c2.FirstString);
					} else {
						c2.MyTag3 = MyPinyinHelper.GetPinyin(c2.FirstString,
								"@_@");
						pinyList.put(c2.FirstString, c2.MyTag3.toString());
					}

					c2.MyTag4 = NineKeyBoard.getNumberString((String) c2.MyTag3);
					// 数字型子母
					String firstPinyinNumber = "";
					String[] taglist = c2.MyTag4.toString().split("@_@");

					if (taglist != null) {
						for (String s : taglist) {
							String st = s.replaceAll(" ", "");
							if (!st.equals(""))
								firstPinyinNumber = firstPinyinNumber
										+ st.charAt(0);
						}
					}
					c2.MyTag5 = firstPinyinNumber;
				}
			}

			Comparator cmp = Collator.getInstance(Locale.CHINESE);

			return cmp.compare(c1.FirstString, c2.FirstString);
		}
	}

	/**
	 * 通话记录按时间和次数排序
	 */
	public static class DateComparator implements java.util.Comparator<MyListViewInfo> {

		public DateComparator() {
		}

		/**
		 * Newer calls come first, but when both calls are older than the LATELY_BEFORE_DAYS
		 * cutoff, or share the same date, the entry with more calls comes first. A call after the
		 * cutoff precedes an older one even with fewer calls; two calls both before the cutoff are
		 * ordered by count, 7 before 2.
		 */
		public int compare(MyListViewInfo c1, MyListViewInfo c2) {

			int i = 0;

			// 两个通话时间都早于最近几天时，按照次数排序
			if (Function.addDays(new Date(), LATELY_BEFORE_DAYS).compareTo(
					c1.callDate) > 0
					&& Function.addDays(new Date(), LATELY_BEFORE_DAYS)
							.compareTo(c2.callDate) > 0) {
				i = c2.callTimes - c1.callTimes;
				// 日期相同，按照次数排序
			} else if (c2.callDate.compareTo(c1.callDate) == 0) {
				i = c2.callTimes - c1.callTimes;
			} else {
				// 按照时间排序
				i = c2.callDate.compareTo(c1.callDate);
			}

			return i;
		}
	}

	/*
	 * * 按照通话次数最多排序
	 */
	public static class CallTimesComparator implements java.util.Comparator<MyListViewInfo> {

		public CallTimesComparator() {
		}

		/**
		 * Orders by callTimes, highest first; equal counts keep their relative order because
		 * Collections.sort is stable.
		 */
		public int compare(MyListViewInfo c1, MyListViewInfo c2) {

			return c2.callTimes - c1.callTimes;
		}
	}

}
