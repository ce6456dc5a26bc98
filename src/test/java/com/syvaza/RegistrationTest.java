/*
 * Walks View_Setting_Info through both registration paths and checks the values Setting.UserModel
 * takes on the way. submit types into the verify field, saves and waits for the server's answer.
 * The own-number path ends registered (1) with a gift offer. The SMS path sends the registration
 * GUID and needs the code the server issued for it. Re-registering from a registered state, and
 * main's gift prompt on later starts, are covered as well.
 */
package com.syvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.telephony.SmsManager;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvaza.Activity.ViewContactForRecommend;
import com.syvaza.Activity.View_Setting_Info;
import com.syvaza.DAL.DB_Setting;
import com.syvaza.util.Setting;

import org.junit.Test;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

@LazyApplication(LazyLoad.ON)
public class RegistrationTest extends HostedTest {

	private static void submit(View_Setting_Info screen, String text) {
		((EditText) screen.findViewById(R.id.view_setting_info_phone_verify)).setText(text);
		click(screen, R.id.View_setting_info_save);
		waitForWorkers();
	}

	@Test
	public void ownNumberPathRegistersAndOffersTheGift() {
		startApp();
		View_Setting_Info screen = start(View_Setting_Info.class, new Intent());
		// With the default type, save moves to number entry (UserModel 4), where an empty number
		// is refused.
		click(screen, R.id.View_setting_info_save);
		assertEquals(4, Setting.UserModel);
		submit(screen, "");
		assertEquals("请输入本机号码", dialogText());
		submit(screen, MY_PHONE);
		assertEquals(1, Setting.UserModel);
		assertEquals(MY_PHONE, Setting.ThisPhoneNumber);
		AlertDialog gift = alert();
		assertEquals("赠送话费", shadowOf(gift).getTitle().toString());
		// Accepting the gift opens the recommend screen, and the login count reads 1.
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(ViewContactForRecommend.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, DB_Setting.getLoginTimes());
	}

	@Test
	public void smsPathVerifiesTheCodeIssuedForItsGuid() {
		startApp();
		View_Setting_Info screen = start(View_Setting_Info.class, new Intent());
		screen.findViewById(R.id.View_setting_info_type_telecom).performClick();
		// The telecom option sends "REG:" plus the GUID by SMS and waits for a code (UserModel 3).
		click(screen, R.id.View_setting_info_save);
		assertEquals(3, Setting.UserModel);
		String sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText();
		assertEquals("REG:" + Setting.VerifyGuid, sms);
		// substring(4) strips the four-character "REG:" prefix, leaving the GUID the code is
		// issued for.
		server.issueCode(sms.substring(4), MY_PHONE, "2468");
		submit(screen, "1357");
		// A wrong code keeps UserModel at 3; the right code registers the user and clears
		// VerifyGuid.
		assertEquals("验证码错误", dialogText());
		assertEquals(3, Setting.UserModel);
		submit(screen, "2468");
		assertEquals(1, Setting.UserModel);
		assertEquals(MY_PHONE, Setting.ThisPhoneNumber);
		assertNull(Setting.VerifyGuid);
	}

	@Test
	public void reRegisterLinkShowsTheChoiceAgain() {
		startApp();
		View_Setting_Info screen = start(View_Setting_Info.class, new Intent());
		screen.findViewById(R.id.View_setting_info_type_telecom).performClick();
		click(screen, R.id.View_setting_info_save);
		submit(screen, "");
		assertEquals("请输入验证码", dialogText());
		TextView alertText = (TextView) screen.findViewById(R.id.View_setting_info_show_alert);
		Spannable text = (Spannable) alertText.getText();
		// The link span in the alert text leads back to the type choice, with UserModel 2.
		text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(alertText);
		assertEquals(2, Setting.UserModel);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.View_setting_info_type).getVisibility());
	}

	@Test
	public void registeredUserCanRegisterAgain() {
		startRegistered();
		View_Setting_Info screen = start(View_Setting_Info.class, new Intent());
		assertEquals("重新注册", ((TextView) screen.findViewById(R.id.View_setting_info_save)).getText().toString());
		click(screen, R.id.View_setting_info_save);
		// Confirming re-registration resets UserModel to 4 and clears the phone number; the reload
		// shows this was saved.
		clickDialog(R.id.control_customize_dialog_button_ok);
		assertEquals(4, Setting.UserModel);
		assertEquals("", Setting.ThisPhoneNumber);
		DB_Setting.SetSystemStatic(); // as the next start reads it
		assertEquals(4, Setting.UserModel);
		startRegistered();
		screen = start(View_Setting_Info.class, new Intent());
		screen.findViewById(R.id.View_setting_info_type_telecom).performClick();
		click(screen, R.id.View_setting_info_save);
		// Choosing telecom and confirming persists UserModel 3.
		clickDialog(R.id.control_customize_dialog_button_ok);
		DB_Setting.SetSystemStatic();
		assertEquals(3, Setting.UserModel);
	}

	@Test
	public void giftPromptShowsOnMainUntilTheLoginCountIsUsed() {
		startApp();
		// A saved phone number with a low login count makes main offer the gift.
		Setting.ThisPhoneNumber = MY_PHONE;
		DB_Setting.SaveSetting_phone();
		start(main.class, new Intent());
		AlertDialog gift = alert();
		assertEquals("赠送话费", shadowOf(gift).getTitle().toString());
		press(AlertDialog.BUTTON_NEGATIVE);
		DB_Setting.updateLoginTimes();
		DB_Setting.updateLoginTimes();
		start(main.class, new Intent());
		// After two more logins, main shows no new dialog: the latest alert is still the dismissed
		// gift.
		assertEquals(gift, alert());
	}
}
