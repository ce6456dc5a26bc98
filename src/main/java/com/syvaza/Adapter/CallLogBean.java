/*
 * Adds a call date and call count to MyListViewInfo list data.
 */
package com.syvaza.Adapter;

import java.util.Date;

public class CallLogBean extends MyListViewInfo {

	public CallLogBean() {
	}

	public Date callDate;
	public int callTimes;

}
