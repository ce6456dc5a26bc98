package com.syvaza.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Multicast counterpart of DelegateAgent: listeners fire in the order they were first added.
 */
public class EventDelegate
{
	private int ListSize = 8;
	protected int GUIUPDATEIDENTIFIER = 0;
	private LinkedHashMap<Object, Object> EventList;
	Handler myHandler = null;
	Boolean Synchronism = false;
	Thread RunThread = null;
	public boolean DeleteateCallback = false;

	public EventDelegate(Boolean synchronism)
	{
		Synchronism = synchronism;
		if (!synchronism)
			GUIUPDATEIDENTIFIER = this.hashCode();
		EventList = new LinkedHashMap<Object, Object>(ListSize);
	}

	public EventDelegate(Boolean synchronism, int EventListSize)
	{
		Synchronism = synchronism;
		if (!synchronism)
			GUIUPDATEIDENTIFIER = this.hashCode();
		EventList = new LinkedHashMap<Object, Object>(EventListSize);
	}

	public EventDelegate()
	{
		this(false);
	}

	public EventDelegate(int EventListSize)
	{
		this(false, EventListSize);
	}

	public void SetSynchronism(boolean synchronism)
	{
		Synchronism = synchronism;
	}

	public synchronized void addPublicListener(MyEventListener p_listener)
	{
		addPublicListener(p_listener, null);
	}

	public synchronized void addPublicListener(MyEventListener p_listener,
			EventArges arge)
	{
		// Keyed by listener, so adding one again only replaces its args and keeps its original
		// position. A null key is stored but skipped on dispatch.
		EventList.put(p_listener, arge);
	}

	public synchronized void removeMyListener(MyEventListener p_listener)
	{
		EventList.remove(p_listener);
	}

	protected void SetCallBackHandel()
	{
		if (myHandler == null)
			InitHandleMessage();
	}

	// 调用事件方法
	public void executeLPublicEvent()
	{
		if (Synchronism)
		{
			synchronized (this)
			{
				for (Map.Entry<Object, Object> entry : EventList.entrySet())
				{
					Object key = entry.getKey();
					Object arge = entry.getValue();
					if (key != null)
					{
						MyEventListener ml = (MyEventListener) key;
						ml.EventActivated(arge == null ? null
								: (EventArges) arge);
					}
				}
			}
			DeleteateCallback = false;
		} else
		{
			// 已在回调过程中运行此方法之前，就立即重新执行此方法
			if (DeleteateCallback)
			{
				// This class never sets the flag to true; a caller sets it to have all listeners
				// re-run through the handler with CallBackEvent true. No handler is created on
				// this path, so without an earlier asynchronous call the request is dropped.
				if (myHandler != null)
				{
					Message message = new Message();
					message.what = GUIUPDATEIDENTIFIER;
					myHandler.sendMessage(message);
				}
				DeleteateCallback = false;
				return;
			}
			SetCallBackHandel();
			if (RunThread != null
					&& RunThread.getState() == Thread.State.RUNNABLE)
			{
				// Android does not support Thread.stop and throws; the old worker then runs on.
				try
				{
					RunThread.stop();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			RunThread = new Thread()
			{
				public void run()
				{
					// Dispatches from a copy taken under the lock, so listeners added or removed
					// meanwhile do not disturb the loop.
					Map<Object, Object> listeners;
					synchronized (EventDelegate.this)
					{
						listeners = new LinkedHashMap<Object, Object>(EventList);
					}
					for (Map.Entry<Object, Object> entry : listeners.entrySet())
					{
						Object key = entry.getKey();
						Object arge = entry.getValue();
						if (key != null)
						{
							MyEventListener ml = (MyEventListener) key;
							// A listener stored with null args gets a new object on each call.
							// Non-null args are the stored instance, flagged and tagged in place.
							if (myHandler != null)
							{
								if (arge == null)
									arge = new EventArges();
								((EventArges) arge).CallBackEvent = false;
								((EventArges) arge).setUIDelegate(EventDelegate.this);
							}
							ml.EventActivated(arge == null ? null
									: (EventArges) arge);
						}
					}
				}
			};
			RunThread.start();
		}
	}

	@SuppressLint("HandlerLeak")
	private void InitHandleMessage()
	{
		try
		{// 创建与主线程中同一线程的处理程序
			// The same Looper rule as in DelegateAgent applies: the first asynchronous call must
			// come from the UI thread.
			myHandler = new Handler()
			{
				public void handleMessage(Message msg)
				{
					if (msg.what == GUIUPDATEIDENTIFIER)
					{
						for (Map.Entry<Object, Object> entry : EventList
								.entrySet())
						{
							Object key = entry.getKey();
							Object value = entry.getValue();
							if (key != null)
							{
								MyEventListener ml = (MyEventListener) key;
								if (value == null)
									value = new EventArges();
								((EventArges) value).CallBackEvent = true;
								ml.EventActivated(value == null ? null
										: (EventArges) value);
							}
						}
						return;
					}
				}
			};
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
