package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.syvaza.Adapter.MyListViewInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The host's part of starting the app (README: mvn -q test -Dtest=StartApp): starts the device
 * and web-server stand-ins, puts the sample contacts and calls of stubs/sample-data.txt into the
 * device, then starts the launcher activity of the manifest the way the launcher does
 * (Application first), lets the background load finish and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class StartApp {
	private static final long DAY_MS = 24L * 3600 * 1000;

	@Test
	public void start() throws Exception {
		DeviceProvider device = DeviceProvider.register();
		for (String line : Files.readAllLines(Paths.get("stubs/sample-data.txt"), StandardCharsets.UTF_8)) {
			String[] f = line.split("\\|", -1);
			if (f[0].equals("contact"))
				device.addContact(f[1], f[2], f[3].equals("1"));
			else if (f[0].equals("call"))
				device.addCall(f[1], f[2], System.currentTimeMillis() - Long.parseLong(f[3]) * DAY_MS,
						Long.parseLong(f[4]), Integer.parseInt(f[5]));
		}
		ServiceServer server = new ServiceServer(8765);
		try {
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			@SuppressWarnings("unchecked")
			Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
			// setup() runs create, start, postCreate, resume and visible in one synchronous call
			// on the test thread, unlike a real launcher, whose start request goes through the
			// system and returns before the activity shows.
			Activity main = Robolectric.buildActivity(launcher, launch).setup().get();
			ListView list = (ListView) main.findViewById(com.syvaza.R.id.main_contact_contct_list);
			long until = System.currentTimeMillis() + 20000;
			while ((list.getAdapter() == null || list.getAdapter().getCount() == 0) && System.currentTimeMillis() < until) {
				// Work posted to the main looper runs only when idle() is called here, unlike on a
				// device, where the main thread runs it without prompting.
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(100);
			}
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("== " + main.getTitle() + " (" + launcher.getName() + ")");
			StringBuilder tabs = new StringBuilder("tabs:");
			for (int id : new int[] { com.syvaza.R.id.ll_bt_data_config1, com.syvaza.R.id.ll_bt_data_config2,
					com.syvaza.R.id.ll_bt_data_config3, com.syvaza.R.id.ll_bt_data_config4 }) {
				ViewGroup button = (ViewGroup) ((ViewGroup) main.findViewById(id)).getChildAt(0);
				tabs.append(" [").append(((TextView) button.getChildAt(1)).getText()).append("]");
			}
			System.out.println(tabs);
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				MyListViewInfo row = (MyListViewInfo) list.getAdapter().getItem(i);
				System.out.println("  " + row.FirstString + "  " + row.SecondString);
			}
		} finally {
			server.stop();
		}
	}
}
