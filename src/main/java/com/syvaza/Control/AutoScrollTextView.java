/*
 * Scrolls one line of text from right to left without stopping by moving the view's scroll offset.
 * init must run after the text is set: it measures the screen width and the text width and parks
 * the text just off the right edge. startScroll then posts run, which reposts itself every
 * DELAY_MS.
 */
package com.syvaza.Control;

import android.content.Context;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 单行滚动文字（广告）。用scrollTo移动文字，LinkMovementMethod按滚动位置计算点击，所以链接仍可点击。
 */
public class AutoScrollTextView extends TextView implements Runnable {
	// 每次滚动的像素和间隔
	private static final int STEP = 2;
	private static final int DELAY_MS = 30;
	private int viewWidth = 0;
	private float textWidth = 0;
	private int scrollX = 0;

	public AutoScrollTextView(Context context) {
		super(context);
	}

	/**
	 * 在设置文字之后调用：取屏幕宽度和文字宽度，文字从右边进入
	 */
	public void init(WindowManager windowManager) {
		viewWidth = windowManager.getDefaultDisplay().getWidth();
		textWidth = getPaint().measureText(getText().toString());
		scrollX = -viewWidth;
	}

	public void startScroll() {
		removeCallbacks(this);
		post(this);
	}

	@Override
	public void run() {
		// Example: a 480 px screen and 300 px of text make scrollX climb from -480 to past 300 and
		// then wrap. At 2 px every 30 ms, one pass takes about 390 steps, or 11.7 s.
		scrollX += STEP;
		// 文字完全移出左边后从右边重新进入
		if (scrollX > textWidth)
			scrollX = -viewWidth;
		scrollTo(scrollX, 0);
		postDelayed(this, DELAY_MS);
	}
}
