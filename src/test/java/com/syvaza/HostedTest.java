/*
 * Base for the Robolectric tests. Before each test it resets the static fields that outlive a
 * test, registers DeviceProvider and starts a new ServiceServer, whose API URL replaces
 * WebServerInterface.ServerUrl; the server stops after each test. The helpers start the app or a
 * registered user, start activities, and run the main looper until worker threads or the contact
 * loader finish. Others find and press the app's dialogs, alerts and views.
 */
package com.syvaza;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.syvaza.Control.MyDialogs;
import com.syvaza.DAL.DB_Setting;
import com.syvaza.NetWork.WebServerInterface;
import com.syvaza.util.ContactStatic;
import com.syvaza.util.DataBaseForSQLite;
import com.syvaza.util.MyPinyinHelper;
import com.syvaza.util.Setting;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.DeviceProvider;
import standin.ServiceServer;

/**
 * The host for the tests: the device and server stand-ins are up before the app starts (the test
 * classes load the app lazily), and the app's static state left by the test before is cleared, as
 * a new process would have it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostedTest {
	protected static final String MY_PHONE = "13812345678";
	protected DeviceProvider device;
	protected ServiceServer server;

	@Before
	public void startHost() throws Exception {
		// Fields are reset by name through reflection, so a renamed field fails here with
		// NoSuchFieldException.
		setStatic(DataBaseForSQLite.class, "sqliteInstance", null);
		setStatic(ContactStatic.class, "isRun", false);
		ContactStatic.ContactPhoneModel = 0;
		setStatic(MyPinyinHelper.class, "MyPinyDB", null);
		setStatic(MyPinyinHelper.class, "PinyDbOpen", false);
		MyPinyinHelper.MoveDB = false;
		// Each test's main starts with tabIndex at 1, whatever an earlier test left.
		setStatic(main.class, "tabIndex", 1);
		device = DeviceProvider.register();
		server = new ServiceServer(0);
		// Set before the app starts, so request never reads the URL from resources.
		WebServerInterface.ServerUrl = server.apiUrl();
	}

	@After
	public void stopHost() {
		server.stop();
	}

	private static void setStatic(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		// A null receiver writes the static field.
		f.set(null, value);
	}

	/** Starts the app (Application.onCreate) and lets its first contact load finish. */
	protected void startApp() {
		RuntimeEnvironment.getApplication();
		// startHost resets ContactPhoneModel to 0, so reaching 2 shows that this run's load
		// finished. getApplication triggers onCreate because the application is created lazily.
		waitFor(() -> ContactStatic.ContactPhoneModel == 2);
	}

	/** Starts the app with a registered user, the gift prompt already used up. */
	protected void startRegistered() {
		startApp();
		Setting.ThisPhoneNumber = MY_PHONE;
		// Saves the number and mode through DB_Setting, so code that reads them back agrees with
		// the statics.
		DB_Setting.SaveSetting_phone();
		Setting.UserModel = 1;
		DB_Setting.SaveSetting_model_query();
		// Runs updateLoginTimes LOGIN_TIMES times so the gift prompt counter is used up.
		for (int i = 0; i < Setting.LOGIN_TIMES; i++)
			DB_Setting.updateLoginTimes();
		// Tells the server about the number the app sends as phone.
		server.register(MY_PHONE);
	}

	protected static <T extends Activity> T start(Class<T> activity, Intent intent) {
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the main looper until the condition holds, as often as a device's UI thread would:
	 * workers post their results to it.
	 */
	protected static void waitFor(BooleanSupplier condition) {
		// A wall-clock limit of 15 seconds. The 1 ms sleep between rounds gives worker threads
		// time to post.
		long until = System.currentTimeMillis() + 15000;
		while (true) {
			idle();
			if (condition.getAsBoolean())
				return;
			assertTrue("timed out", System.currentTimeMillis() < until);
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Runs the main looper until no DelegateAgent worker thread of the app is alive. */
	protected static void waitForWorkers() {
		waitFor(() -> {
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				// Matches threads by their class name, so only DelegateAgent's nested thread
				// classes hold the wait.
				if (t.isAlive() && t.getClass().getName().startsWith("com.syvaza.util.DelegateAgent$"))
					return false;
			}
			return true;
		});
		// A worker may post after the idle inside waitFor and before its check passes; this last
		// idle runs that work.
		idle();
	}

	/** Waits until the contact loader thread is done, so that a new load is not ignored. */
	protected static void waitForLoader() throws Exception {
		// isRun is private, so it is read through reflection.
		Field running = ContactStatic.class.getDeclaredField("isRun");
		running.setAccessible(true);
		waitFor(() -> {
			try {
				return !running.getBoolean(null);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		});
	}

	/** The app's own dialog (MyDialogs) shown last, or null. */
	protected static MyDialogs myDialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Searches newest first, so the MyDialogs shown last wins over any other dialog.
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i) instanceof MyDialogs)
				return (MyDialogs) shown.get(i);
		}
		return null;
	}

	/** The message of the app's own dialog shown last, while it shows. */
	protected static String dialogText() {
		MyDialogs dialog = myDialog();
		// Gives null both when no MyDialogs was shown and when the last one is dismissed.
		return dialog == null || !dialog.isShowing() ? null : ((TextView) dialog.getSwitchContentView()).getText().toString();
	}

	/** Taps a button of the app's dialog shown last: R.id.control_customize_dialog_button_*. */
	protected static void clickDialog(int buttonId) {
		// A MyDialogs must have been shown and must contain the button.
		myDialog().findViewById(buttonId).performClick();
		idle();
	}

	protected static AlertDialog alert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Taps a button of the alert dialog shown last: AlertDialog.BUTTON_*. */
	protected static void press(int which) {
		// The latest alert must exist and have that button.
		alert().getButton(which).performClick();
		idle();
	}

	protected static void click(Activity activity, int id) {
		View v = activity.findViewById(id);
		v.performClick();
		idle();
	}
}
