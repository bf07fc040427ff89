package com.alvino.projectfolders.impl;

import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.projectfolders.api.CustomProjectEvent;
import com.alvino.projectfolders.api.CustomProjectListener;
import com.alvino.projectfolders.api.ProjectContainer;
import com.alvino.projectfolders.api.ProjectElement;
import com.alvino.projectfolders.api.ProjectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A project: a named container of project elements that points at its source (its
 * value) and tells its listeners when its elements change.
 */
public class FileProjectItem implements ProjectContainer {
	private String name;
	private String value;
	private String description = "";
	private final ProjectElement parent;
	protected final List elements = new ArrayList();
	private final List listeners = new ArrayList();

	public FileProjectItem(String name, ProjectElement parent) {
		this.name = name;
		this.parent = parent;
	}

	public String getName() {
		return name;
	}

	protected void setName(String name) {
		this.name = name;
	}

	public ProjectElement getParent() {
		return parent;
	}

	public String getId() {
		return String.valueOf(System.identityHashCode(this));
	}

	public String getDescription() {
		return description;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public List getElements() {
		return elements;
	}

	/** Adds an element: a project element or a project entry. */
	public void addElement(Object element) {
		elements.add(element);
	}

	public synchronized void addProjectListener(CustomProjectListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void removeProjectListener(CustomProjectListener listener) {
		listeners.remove(listener);
	}

	public void removeElement(ProjectElement element, boolean notify) {
		if (elements.remove(element) && notify) {
			fire(new CustomProjectEvent(element, CustomProjectEvent.REMOVED));
		}
	}

	/** The node of the project changed: with notify the listeners hear of the project. */
	public void updateNode(StudioNode node, boolean notify) {
		if (notify) {
			fire(new CustomProjectEvent(this, CustomProjectEvent.CHANGED));
		}
	}

	/** Several nodes were taken out of the project: their elements leave it, and the listeners hear of the project once. */
	public void updateNodes(StudioNode[] nodes) {
		for (int i = 0; i < nodes.length; i++) {
			elements.remove(((ProjectItem) nodes[i]).getProject());
		}
		fire(new CustomProjectEvent(this, CustomProjectEvent.CHANGED));
	}

	protected void fire(CustomProjectEvent event) {
		CustomProjectListener[] all;
		synchronized (this) {
			all = (CustomProjectListener[]) listeners.toArray(new CustomProjectListener[listeners.size()]);
		}
		for (int i = 0; i < all.length; i++) {
			all[i].actionEventPerformed(event);
		}
	}
}
