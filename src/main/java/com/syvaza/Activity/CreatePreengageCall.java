/*
 * Shows a dialog for scheduling a call at a later time on the same day. The dialog has a 24-hour
 * time picker that cannot go below the starting time, an editable message prefilled with the
 * chosen time, and a checkbox for whether to send that message. CreateCallData stores the start
 * time and callback, builds the views and shows the dialog. Pressing OK reports the hour, minute,
 * checkbox state and trimmed message through OnTimeSetListener, while cancel reports nothing.
 */
package com.syvaza.Activity;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TimePicker;

import com.syvaza.Control.MyDialogs;
import com.syvaza.R;
import com.syvaza.util.EventArges;
import com.syvaza.util.Function;
import com.syvaza.util.MyEventListener;

public class CreatePreengageCall {

	public interface OnTimeSetListener {
		void onTimeSet(TimePicker view, int hourOfDay, int minute, boolean isSend,
				String msg);
	}

	public CreatePreengageCall(ActivityBase activity) {
		super();
		this.BaseActivity = activity;
	}

	public static boolean ShowSuccessTitle = false;

	MyEventListener InputListener = new MyEventListener() {

		@Override
		public void EventActivated(EventArges eventObject) {
			MyDialogs.DialogPick dp = MyDialogs.DialogPick.valueOfObject(eventObject.getEventAges());
			if (MyDialogs.DialogPick.ok.equals(dp)) {
				if (mCallback != null) {
					// Clearing focus commits a value still being typed into the picker, so the
					// hour and minute read next are current.
					timePicker.clearFocus();
					
					mCallback.onTimeSet(timePicker, timePicker.getCurrentHour(), timePicker
							.getCurrentMinute(), checkBox.isChecked(), editText.getText()
							.toString().trim());
				}
			}
		}
	};

	MyDialogs SignDialog = null;
	private OnTimeSetListener mCallback;
	/**
	 * Lower bound enforced by the change listener, and the time written into the initial message.
	 */
	private int initHour;
	private int initMinute;
	private TimePicker timePicker;
	private EditText editText;
	private CheckBox checkBox;

	public void CreateCallData(OnTimeSetListener callback, int mHour, int mMinute) {
		// Any earlier dialog is dismissed so only one stays open. The callback, bounds and view
		// fields are then replaced for the new dialog.
		if (SignDialog != null) {
			SignDialog.dismiss();
		}
		mCallback = callback;
		initHour = mHour;
		initMinute = mMinute;
		SignDialog = new MyDialogs(this.BaseActivity);
		SignDialog.setTitle(Function.GetResourcesString(R.string.create_PreengageCall_title));
		SignDialog.setSwitchContentView(R.layout.view_call_preengage_page);

		SignDialog.setButtonProperty(MyDialogs.DialogPick.ok, InputListener);
		SignDialog.setButtonProperty(MyDialogs.DialogPick.cancel, InputListener);

		timePicker = (TimePicker) SignDialog.getSwitchContentView().findViewById(
				R.id.View_call_preengage_timepicker);
		// 时间选择
		timePicker.setIs24HourView(true);
		// These calls run before the change listener is attached, so they neither snap the time
		// nor rewrite the message.
		timePicker.setCurrentHour(mHour);
		timePicker.setCurrentMinute(mMinute);
		timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				// Earlier times snap forward, with no wrap past midnight. From 14:30, picking
				// 13:45 gives 14:45, and 14:10 or 13:10 gives 14:30.
				if (hourOfDay < initHour) {
					timePicker.setCurrentHour(initHour);
					hourOfDay = initHour;
				}
				if (hourOfDay == initHour && minute < initMinute) {
					timePicker.setCurrentMinute(initMinute);
					minute = initMinute;
				}
				// Every change rewrites the message and discards the user's edits. Numbers are
				// appended without padding, so hour 9 and minute 5 give "9:5".
				editText.setText(new StringBuilder().append(hourOfDay).append(":").append(minute)
						.append(Function.GetResourcesString(R.string.create_PreengageCall_msg_to_contact))
						.toString());
			}
		});
		// 编辑短信内容
		editText = (EditText) SignDialog.getSwitchContentView().findViewById(
				R.id.View_call_preengage_shotMsg);
		editText.setText(new StringBuilder().append(initHour).append(":").append(initMinute)
				.append(Function.GetResourcesString(R.string.create_PreengageCall_msg_to_contact)).toString());
		checkBox = (CheckBox) SignDialog.getSwitchContentView().findViewById(
				R.id.View_call_preengage_ckb_sendMsg);

		SignDialog.show();
	}

	private ActivityBase BaseActivity;
}
