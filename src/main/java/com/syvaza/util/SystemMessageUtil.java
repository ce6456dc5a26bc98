/*
 * Keeps one shared instance that runs a fetch on a DelegateAgent worker thread each time start is
 * called. Every getInstance call switches the message type used by the next fetch, and
 * SetCallBackListener chooses who receives the unread count.
 */
package com.syvaza.util;

import com.syvaza.DAL.DB_Setting;
import com.syvaza.DAL.SystemMessageDao;
import com.syvaza.NetWork.WebServerInterface;
import com.syvaza.model.SystemMessage;

import java.util.Date;
import java.util.List;

/**
 * 系统消息接收器：在后台线程取服务器上比Setting.LATEST_MSG_TIME新的消息并保存，
 * 然后以未读消息数（Integer，作为sender）回调，回调在后台线程中执行。
 */
public class SystemMessageUtil {
	private static SystemMessageUtil instance = null;
	// 消息类型
	private int messageType;
	MyEventListener CallBack = null;
	protected DelegateAgent delegate = null;

	/**
	 * The shared instance's type is replaced on every call, so a fetch that has not yet read
	 * messageType uses the latest type.
	 */
	public static SystemMessageUtil getInstance(int type) {
		if (instance == null) {
			instance = new SystemMessageUtil();
		}
		instance.messageType = type;
		return instance;
	}

	public void SetCallBackListener(MyEventListener event) {
		CallBack = event;
	}

	public void start() {
		// One agent is reused, and the listener is set again before every run.
		if (delegate == null)
			delegate = new DelegateAgent();
		delegate.SetMethodListener_Logic_Thread(getMessage);
		delegate.executeEvent_Logic_Thread();
	}

	private MyEventListener getMessage = new MyEventListener() {
		@Override
		public void EventActivated(EventArges pe) {
			SystemMessageDao dao = new SystemMessageDao();
			int count = 0;
			try {
				List<SystemMessage> list = WebServerInterface.getSystemMessage(messageType, Setting.LATEST_MSG_TIME);
				Date latest = null;
				for (SystemMessage sm : list) {
					sm.setIsRead(0);
					dao.save(sm);
					// Keeps the newest create time of the batch, so messages that arrive out of
					// order still move the marker to the latest. An empty list leaves the stored
					// time unchanged.
					if (latest == null || sm.getCreateTime().after(latest))
						latest = sm.getCreateTime();
				}
				if (latest != null)
					DB_Setting.updateLatestMsgTime(latest);
			} catch (Exception e) {
				// 服务器不可用时只报告已保存的未读消息
			}
			try {
				// The count comes from the local table, so it includes unread messages saved by
				// earlier runs even when the fetch failed.
				count = dao.getNewMessageCount();
			} catch (Exception e) {
				count = 0;
			}
			// Runs on the worker thread, so a listener that touches views has to switch to the UI
			// thread itself.
			if (CallBack != null)
				CallBack.EventActivated(new EventArges(count, null));
		}
	};
}
