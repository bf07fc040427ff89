package com.alvino.projectfolders.api;

/**
 * Anything a project folder holds: a name and the container it stands in.
 */
public interface ProjectElement {
	String getName();

	ProjectElement getParent();
}
