/*
 * Carries one event's data between listeners: an integer id, a sender, a main and an extra
 * payload, a link back to the delegate that dispatched it, and a flag telling whether the listener
 * is running as the UI callback.
 */
package com.syvaza.util;

public class EventArges
{
	private int CustomEventId = 0;
	private Object Sender;
	private Object eventArges;
	private Object eventOtherArges;
	private Object UiDelegateAgent = null;
	public boolean CallBackEvent = false;

	/**
	 * The other constructors chain here; the no-argument one leaves the id at 0 and every object
	 * null.
	 */
	public EventArges(int EventId, Object sender, Object args, Object Other)
	{
		CustomEventId = EventId;
		Sender = sender;
		eventOtherArges = Other;
		eventArges = args;
	}

	public EventArges()
	{
		this(null, null);
	}

	public EventArges(Object sender, Object args)
	{
		this(0, sender, args, null);
	}

	public EventArges(Object sender, Object args, Object Other)
	{
		this(0, sender, args, Other);
	}

	public EventArges(int EventId, Object sender, Object args)
	{
		this(EventId, sender, args, null);
	}

	public Object getSender()
	{
		return Sender;
	}

	public Object getEventAges()
	{
		return eventArges;
	}

	public Object getOtherEventAges()
	{
		return eventOtherArges;
	}

	/**
	 * Class names must match exactly, so an instance of a subclass of DelegateAgent yields null
	 * here, and a stored EventDelegate yields null as well.
	 */
	public DelegateAgent getUI_DelegateAgent()
	{
		return UiDelegateAgent != null
				&& DelegateAgent.class.getName().equals(
						UiDelegateAgent.getClass().getName()) ? (DelegateAgent) UiDelegateAgent
				: null;
	}

	public EventDelegate getUI_EventDelegate()
	{
		return UiDelegateAgent != null
				&& EventDelegate.class.getName().equals(
						UiDelegateAgent.getClass().getName()) ? (EventDelegate) UiDelegateAgent
				: null;
	}

	public void setUIDelegate(Object Agent)
	{
		UiDelegateAgent = Agent;
	}

	public void setEventAges(Object eventAges)
	{
		this.eventArges = eventAges;
	}

	public void setSender(Object sender)
	{
		this.Sender = sender;
	}

	public void setOtherEventAges(Object OtherArges)
	{
		this.eventOtherArges = OtherArges;
	}

	public int getCustomEventId()
	{
		return CustomEventId;
	}

	public void setEventAgesId(int EventId)
	{
		this.CustomEventId = EventId;
	}

	public void setEventParameter(Object sender, Object eventAges)
	{
		setEventAges(eventAges);
		setSender(sender);
	}

}
