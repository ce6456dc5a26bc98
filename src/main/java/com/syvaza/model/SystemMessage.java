/*
 * Holds one system message as SystemMessageUtil saves it from the server reply. Apart from getters
 * and setters, it maps the numeric type to the label shown to the user.
 */
package com.syvaza.model;

import java.util.Date;

/**
 * 系统消息，is_read为1表示已读
 */
public class SystemMessage {
	private long id;
	private String message;
	private int messageType;
	private String imgPath;
	private int isRead;
	private Date createTime;

	public SystemMessage() {
	}

	/**
	 * 消息类型的名称：1系统通知，2活动，其它为消息
	 */
	public String getMessageTypeStr() {
		// Any type other than 1 or 2, including 0 or a negative value, shows the general message
		// label.
		switch (messageType) {
		case 1:
			return "系统通知";
		case 2:
			return "活动";
		default:
			return "消息";
		}
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
