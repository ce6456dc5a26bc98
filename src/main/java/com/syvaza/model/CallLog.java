/*
 * A plain holder for one row of the server call log, filled by WebServerInterface.getCallLog.
 * Besides the row's own id, called number, duration and time, every object carries the month
 * totals copied from the page reply, so any row can show them.
 */
package com.syvaza.model;

import java.util.Date;

/**
 * 服务器通话清单的一条记录，带当月的合计（条数、分钟）
 */
public class CallLog {
	private long id;
	// 被叫号码
	private String called;
	// 通话时长（分钟）
	private int timeLong;
	/**
	 * Parsed from the server string by Function.GetDataBaseDataTime.
	 */
	private Date callTime;
	// 当月清单总条数
	private int totalSize;
	// 当月通话总分钟数
	private int totalTime;

	public CallLog() {
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getCalled() {
		return called;
	}

	public void setCalled(String called) {
		this.called = called;
	}

	public int getTimeLong() {
		return timeLong;
	}

	public void setTimeLong(int timeLong) {
		this.timeLong = timeLong;
	}

	public Date getCallTime() {
		return callTime;
	}

	public void setCallTime(Date callTime) {
		this.callTime = callTime;
	}

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public int getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}
}
