/*
 * An application for the limit test that counts ExitApplaction calls in exits instead of ending
 * the process.
 */
package com.syvaza;

import com.syvaza.Activity.ApplactionBase;

/**
 * The app, with the end of the process counted instead of done: ExitApplaction calls System.exit,
 * which would end the test JVM.
 */
public class ExitRecordingApp extends ApplactionBase {
	/**
	 * CallTest reads it after both reminder buttons and expects 2.
	 */
	static int exits = 0;

	@Override
	public void ExitApplaction() {
		exits++;
	}
}
