/*
 * Runs one listener either directly on the calling thread or on a new worker thread, and lets that
 * work hand a result back to the thread that created the Handler. executeEvent runs the UI
 * listener pl (on a worker when asynchronous), executeEvent_Logic_Thread runs the logic listener
 * ThreadPl on a worker, and executeEvent_UI_Thread posts pe to the Handler, which calls pl with
 * CallBackEvent set true. Before a worker starts, its EventArges is tagged with this agent so the
 * listener can reach back through getUI_DelegateAgent. The Handler binds to the thread that first
 * needs it, so the first asynchronous call should come from a thread with a Looper, such as the UI
 * thread.
 */
package com.syvaza.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class DelegateAgent
{
	protected MyEventListener pl;
	protected EventArges pe = null;
	private MyEventListener ThreadPl;
	protected EventArges ThreadPE = null;
	/**
	 * Message.what tag that the Handler matches; asynchronous agents use their hash code,
	 * synchronous ones keep 0.
	 */
	protected int GUIUPDATEIDENTIFIER = 0;
	Boolean Synchronism = false;
	Thread RunThread = null;
	/**
	 * Priority applied to each worker thread started here; it defaults to Thread.MAX_PRIORITY.
	 */
	int ThreadPriority = Thread.MAX_PRIORITY;
	/**
	 * When true, the next asynchronous executeEvent starts no worker but posts pe to the Handler;
	 * ThreadCallBack sets it, and each dispatch path clears it again.
	 */
	public boolean DelegateCallback = false;
	Handler myHandler = null;
	public DelegateAgent(Boolean synchronism)
	{
		Synchronism = synchronism;
		if (!synchronism)
			GUIUPDATEIDENTIFIER = this.hashCode();
	}

	public DelegateAgent()
	{
		this(false);
	}

	public void SetSynchronism(boolean synchronism)
	{
		Synchronism = synchronism;
	}

	public void SetMethod_UI_EventArges(EventArges e)
	{
		pe = e;
	}

	public void SetMethod_Logic_EventArges(EventArges e)
	{
		ThreadPE = e;
	}

	public void SetMethodListener_UI_Thread(MyEventListener targetListener)
	{
		SetMethodListener_UI_Thread(targetListener, null);
	}

	public void SetMethodListener_Logic_Thread(MyEventListener targetListener)
	{
		SetMethodListener_Logic_Thread(targetListener, null);
	}

	public void SetMethodThreadListener(MyEventListener UI_Listener,
			MyEventListener Logic_Listener)
	{
		SetMethodListener_UI_Thread(UI_Listener, null);
		SetMethodListener_Logic_Thread(Logic_Listener, null);
	}

	public void SetMethodListener_UI_Thread(MyEventListener targetListener,
			EventArges e)
	{
		pl = targetListener;
		pe = e;
	}

	public void SetMethodListener_Logic_Thread(MyEventListener targetListener,
			EventArges e)
	{
		ThreadPl = targetListener;
		ThreadPE = e;
	}

	public void SetCallBackHandel()
	{
		// The Handler is created once, lazily, and binds to the Looper of whichever thread gets
		// here first.
		if (myHandler == null)
			InitHandleMessage();
	}

	public void setThreadPriority(int threadPriority)
	{
		ThreadPriority = threadPriority;
	}

	// 调用事件方法
	public void executeEvent()
	{
		if (Synchronism)
		{
			if (pl != null)
				pl.EventActivated(pe);
			DelegateCallback = false;
		} else
		{
			// 已在回调过程中运行此方法之前，就立即重新执行此方法
			if (DelegateCallback)
			{
				executeEvent_UI_Thread();
				return;
			}
			SetCallBackHandel();
			if (myHandler != null)
			{
				// pe is created if missing and tagged with this agent only when a Handler exists;
				// without one the worker receives pe as it is, possibly null.
				if (pe == null)
					pe = new EventArges();
				pe.CallBackEvent = false;
				pe.setUIDelegate(this);
			}
			if (RunThread != null
					&& RunThread.getState() == Thread.State.RUNNABLE)
			{
				// Android does not support Thread.stop and throws; the old worker then runs on.
				try
				{
					RunThread.stop();
				} catch (Exception e)
				{
					Log.e("com.syvaza", e.toString());
				}
			}
			// The worker reads pl and pe when it runs, not when it is built, so setters called in
			// between change what it sees.
			RunThread = new Thread()
			{
				public void run()
				{
					if (pl != null)
						pl.EventActivated(pe);
				}
			};
			RunThread.setPriority(ThreadPriority);
			RunThread.start();
		}
	}

	// 调用事件方法，此方法强制在UI线程上执行
	public void executeEvent_UI_Thread()
	{
		SetCallBackHandel();
		if (myHandler != null)
		{
			Message message = new Message();
			message.what = GUIUPDATEIDENTIFIER;
			message.obj = pe;
			myHandler.sendMessage(message);
		}
		DelegateCallback = false;
	}

	/**
	 * Default logic listener: it copies sender and arguments from the tagging agent's pe into a
	 * fresh EventArges, makes that this agent's UI arguments, then calls executeEvent with
	 * DelegateCallback set, so an asynchronous agent posts them to the UI thread instead of
	 * starting another worker.
	 */
	MyEventListener ThreadCallBack = new MyEventListener()
	{
		@Override
		public void EventActivated(EventArges pe)
		{
			// 已在回调过程中运行此方法之前，就立即重新执行此方法

			DelegateAgent.this.DelegateCallback = true;
			EventArges uiArges = new EventArges();
			uiArges.setUIDelegate(pe.getUI_DelegateAgent());
			uiArges.setSender(pe.getUI_DelegateAgent().pe == null ? null : pe
					.getUI_DelegateAgent().pe.getSender());
			uiArges.setEventAges(pe.getUI_DelegateAgent().pe != null ? pe
					.getUI_DelegateAgent().pe.getEventAges() : null);
			SetMethod_UI_EventArges(uiArges);
			executeEvent();
		}
	};

	// 调用事件方法，此方法强制在逻辑线程上执行
	public void executeEvent_Logic_Thread()
	{
		SetCallBackHandel();
		// Without a logic listener the worker runs ThreadCallBack, which forwards to the UI
		// listener.
		if (ThreadPl == null)
			ThreadPl = ThreadCallBack;
		

		if (RunThread != null
				&& RunThread.getState() == Thread.State.RUNNABLE)
		
		{
			try {
			RunThread.stop();
			}
			 catch (Exception e) {
				 Log.e("com.syvaza",e.toString());
			}
		}
				
		RunThread = new Thread()
		{
			public void run()
			{
				if (ThreadPl != null)
					ThreadPl.EventActivated(ThreadPE);
			}
		};
		// ThreadPE is tagged after the thread object is built but before start, so the worker
		// always sees the tag.
		if (ThreadPE == null)
			ThreadPE = new EventArges();
		ThreadPE.CallBackEvent = false;
		ThreadPE.setUIDelegate(this);
		RunThread.setPriority(ThreadPriority);
		RunThread.start();
	}

	// 使用与主线程中的同一线程,创建另一个处理程序
	private void InitHandleMessage()
	{
		try
		{// 创建与主线程中同一线程的处理程序
			// The no-argument Handler binds to the current thread's Looper; on a thread without
			// one the constructor throws, the catch leaves myHandler null, and posts are skipped
			// until a call from a thread with a Looper creates it.
			myHandler = new Handler()
			{
				public void handleMessage(Message msg)
				{
					// Takes the pe posted with this message, so two results posted before the
					// UI thread runs are each handled.
					if (msg.what == GUIUPDATEIDENTIFIER)
					{
						if (pl != null)
						{
							if (msg.obj != null)
								pe = (EventArges) msg.obj;
							if (pe == null)
								pe = new EventArges();
							pe.CallBackEvent = true;
							pl.EventActivated(pe);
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
