package com.alvino.projectfolders.api;

/**
 * A change of a project element: one added, removed, or changed in itself.
 */
public class CustomProjectEvent {
	public static final int ADDED = 1;
	public static final int REMOVED = 2;
	public static final int CHANGED = 3;
	private final ProjectElement eventObject;
	private final int eventType;

	public CustomProjectEvent(ProjectElement eventObject, int eventType) {
		this.eventObject = eventObject;
		this.eventType = eventType;
	}

	public ProjectElement getEventObject() {
		return eventObject;
	}

	public int getEventType() {
		return eventType;
	}
}
