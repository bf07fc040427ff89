package com.alvino.projectfolders.api;

/**
 * A project element that holds others and tells its listeners when they change.
 */
public interface ProjectContainer extends ProjectElement {
	String getId();

	String getDescription();

	void addProjectListener(CustomProjectListener listener);

	void removeProjectListener(CustomProjectListener listener);

	/** Takes the element out; with notify the listeners hear of it. */
	void removeElement(ProjectElement element, boolean notify);
}
