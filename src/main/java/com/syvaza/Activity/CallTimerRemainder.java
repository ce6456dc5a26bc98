/*
 * Centered popup-style reminder window with no title bar, sized to 90% of the screen width,
 * offering two buttons. Both buttons close the window and exit the whole application; only the
 * acknowledge button first records the current month through DB_CallTimer.setRemaindered.
 */
package com.syvaza.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.syvaza.DAL.DB_CallTimer;
import com.syvaza.R;
import com.syvaza.util.Setting;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CallTimerRemainder extends Activity {
	private Button know;
	private Button next;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_call_timer_remainder);
		
		Window window = getWindow();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		WindowManager.LayoutParams wl = window.getAttributes();
		// The product is truncated to int; a 1080-pixel-wide display gives 972.
		wl.width = (int) (d.getWidth() * 0.9); // 设置窗口的大小
		wl.gravity = Gravity.CENTER;
		getWindow().setAttributes(wl);
		
		initButtons();
	}
	private void initButtons()
	{
		know = (Button) findViewById(R.id.button_remainder_know);
		next = (Button) findViewById(R.id.button_remainder_next);
		
		know.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				//标记本月已经提示过
				SimpleDateFormat format = new SimpleDateFormat("yyyyMM");
				String yearMonth = format.format(Calendar.getInstance().getTime());
				DB_CallTimer.setRemaindered(yearMonth);
				//结束该activity
				CallTimerRemainder.this.finish();
				// ExitApplaction clears the contact cache and calls System.exit, ending the
				// process right after finish.
				Setting.MainApplication.ExitApplaction();
			}
		});
		
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				//结束该activity
				CallTimerRemainder.this.finish();
				// Closes and exits without recording the month.
				Setting.MainApplication.ExitApplaction();
			}
		});
	}
}
