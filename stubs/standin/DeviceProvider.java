/*
 * Writes go through write(), which queues them until the app exists; db() builds the tables and
 * replays the queue. Queries, inserts, deletes and updates pick a table from the URI, and writes
 * to data/phones land in data.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Stand-in for the phone's contacts provider (authority com.android.contacts: contacts, data and
 * data/phones) and call-log provider (authority call_log: calls), which Robolectric does not have.
 * It keeps its rows in an in-memory SQLite database and answers queries, inserts and deletes with
 * the caller's projection, selection, arguments and sort order; rows put in before the app starts
 * wait until its first use. Registered by the start class and
 * the tests through register(), never by the app.
 */
public class DeviceProvider extends ContentProvider {
	private SQLiteDatabase db = null;
	// Rows put in before the app starts: SQLite under Robolectric needs the app, so they wait
	private final List<Runnable> pending = new ArrayList<Runnable>();

	/** The database, made on first use once the app is running, with the rows put in before. */
	private synchronized SQLiteDatabase db() {
		if (db != null)
			return db;
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT,"
				+ " starred INTEGER DEFAULT 0, photo_id INTEGER)");
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
				+ " mimetype TEXT, data1 TEXT, data15 BLOB)");
		db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, name TEXT,"
				+ " date INTEGER, duration INTEGER DEFAULT 0, type INTEGER DEFAULT 2)");
		// data/phones: the phone rows of data joined with their contact
		db.execSQL("CREATE VIEW phones AS SELECT data._id AS _id, contact_id, display_name, data1,"
				+ " photo_id, starred FROM data JOIN contacts ON contacts._id = data.contact_id"
				+ " WHERE mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'");
		for (Runnable r : pending)
			r.run();
		pending.clear();
		return db;
	}

	private synchronized void write(Runnable r) {
		if (db == null && RuntimeEnvironment.application == null)
			pending.add(r);
		else {
			db();
			r.run();
		}
	}

	/** Registers a new, empty provider for both authorities and returns it. */
	public static DeviceProvider register() {
		DeviceProvider provider = new DeviceProvider();
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, provider);
		ShadowContentResolver.registerProviderInternal(CallLog.AUTHORITY, provider);
		return provider;
	}

	/**
	 * Adds a contact with one phone number, as one change: the contact row, then its phone row
	 * through the data/phones URI, which notifies the app once.
	 */
	public void addContact(String name, String number, boolean starred) {
		write(() -> {
			ContentValues contact = new ContentValues();
			contact.put(ContactsContract.Contacts.DISPLAY_NAME, name);
			contact.put(ContactsContract.Contacts.STARRED, starred ? 1 : 0);
			ContentValues phone = new ContentValues();
			phone.put(Phone.CONTACT_ID, db.insert("contacts", null, contact));
			phone.put(Phone.NUMBER, number);
			insert(Phone.CONTENT_URI, phone);
		});
	}

	/** Adds a call-log entry through the calls URI. */
	public void addCall(String number, String name, long date, long durationSeconds, int type) {
		ContentValues call = new ContentValues();
		call.put(CallLog.Calls.NUMBER, number);
		call.put(CallLog.Calls.CACHED_NAME, name);
		call.put(CallLog.Calls.DATE, date);
		call.put(CallLog.Calls.DURATION, durationSeconds);
		call.put(CallLog.Calls.TYPE, type);
		write(() -> insert(CallLog.Calls.CONTENT_URI, call));
	}

	private static String table(Uri uri) {
		if (CallLog.AUTHORITY.equals(uri.getAuthority()))
			return "calls";
		if (uri.getPathSegments().get(0).equals("contacts"))
			return "contacts";
		return uri.getPathSegments().size() > 1 && uri.getPathSegments().get(1).equals("phones") ? "phones" : "data";
	}

	/** Writes to data/phones go to data as phone rows. */
	private static String writeTable(Uri uri, ContentValues values) {
		String table = table(uri);
		if (table.equals("phones")) {
			if (values != null)
				values.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
			return "data";
		}
		return table;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// A URI ending in a row ID, such as contacts/5, reads the whole table here because table()
		// looks only at the first path segment; the Android contacts provider returns just that
		// row.
		return db().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = db().insert(writeTable(uri, values), null, values);
		notifyChange(uri);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = db().delete(writeTable(uri, null), selection, selectionArgs);
		notifyChange(uri);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = db().update(writeTable(uri, values), values, selection, selectionArgs);
		notifyChange(uri);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		// Always null in this stub, whereas the Android contacts provider returns a MIME type for
		// its contact and data URIs.
		return null;
	}

	/** Tells the app's observers, once the app is running; any contacts change is a change of contacts. */
	private void notifyChange(Uri uri) {
		if (RuntimeEnvironment.application != null)
			RuntimeEnvironment.application.getContentResolver().notifyChange(
					table(uri).equals("calls") ? uri : ContactsContract.Contacts.CONTENT_URI, null);
	}
}
