/*
 * Broadcasts one event to many listeners, each paired with its own EventArges, in the order they
 * were first added. In synchronous mode executePublicEvent calls them on the caller's thread under
 * the object lock; otherwise a new worker thread calls them from a snapshot, tagging each argument
 * with this delegate. When DelegateCallback is true, the call instead posts to a Handler bound to
 * the thread that first created it, which calls every listener there with CallBackEvent true.
 */
package com.syvaza.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.util.LinkedHashMap;
import java.util.Map;

public class EventDelegate
{
	/**
	 * Initial capacity of the map, not a limit on the number of listeners.
	 */
	private int ListSize = 8;
	protected int GUIUPDATEIDENTIFIER = 0;
	private LinkedHashMap<MyEventListener, EventArges> EventList;
	Handler myHandler = null;
	Boolean Synchronism = false;
	Thread RunThread = null;
	public boolean DelegateCallback = false;

	public EventDelegate(Boolean synchronism)
	{
		Synchronism = synchronism;
		if (!synchronism)
			GUIUPDATEIDENTIFIER = this.hashCode();
		EventList = new LinkedHashMap<MyEventListener, EventArges>(ListSize);
	}

	public EventDelegate(Boolean synchronism, int EventListSize)
	{
		Synchronism = synchronism;
		if (!synchronism)
			GUIUPDATEIDENTIFIER = this.hashCode();
		EventList = new LinkedHashMap<MyEventListener, EventArges>(EventListSize);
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
		// A listener is a map key, so adding it again only replaces its arguments and keeps its
		// first position.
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
	public void executePublicEvent()
	{
		if (Synchronism)
		{
			synchronized (this)
			{
				for (Map.Entry<MyEventListener, EventArges> entry : EventList.entrySet())
				{
					MyEventListener key = entry.getKey();
					EventArges arge = entry.getValue();
					if (key != null)
					{
						key.EventActivated(arge);
					}
				}
			}
			DelegateCallback = false;
		} else
		{
			// 已在回调过程中运行此方法之前，就立即重新执行此方法
			if (DelegateCallback)
			{
				// The posted message carries no arguments; the Handler uses each listener's stored
				// EventArges.
				if (myHandler != null)
				{
					Message message = new Message();
					message.what = GUIUPDATEIDENTIFIER;
					myHandler.sendMessage(message);
				}
				DelegateCallback = false;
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
					Map<MyEventListener, EventArges> listeners;
					synchronized (EventDelegate.this)
					{
						listeners = new LinkedHashMap<MyEventListener, EventArges>(EventList);
					}
					for (Map.Entry<MyEventListener, EventArges> entry : listeners.entrySet())
					{
						MyEventListener key = entry.getKey();
						EventArges arge = entry.getValue();
						if (key != null)
						{
							if (myHandler != null)
							{
								// The snapshot is shallow, so tagging changes the very EventArges
								// stored in EventList; a null entry gets a fresh object that is
								// not stored back.
								if (arge == null)
									arge = new EventArges();
								arge.CallBackEvent = false;
								arge.setUIDelegate(EventDelegate.this);
							}
							key.EventActivated(arge);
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
			myHandler = new Handler()
			{
				public void handleMessage(Message msg)
				{
					if (msg.what == GUIUPDATEIDENTIFIER)
					{
						// Runs on the Handler's thread and walks the live map without taking the
						// object lock.
						for (Map.Entry<MyEventListener, EventArges> entry : EventList
								.entrySet())
						{
							MyEventListener key = entry.getKey();
							EventArges value = entry.getValue();
							if (key != null)
							{
								if (value == null)
									value = new EventArges();
								value.CallBackEvent = true;
								key.EventActivated(value);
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
