/*
 * A project folder tied to a login profile by the profile's name, saved to and read from an
 * AxmlNode. createXML writes a folder node with a name attribute and an optional profile
 * attribute. It then writes a project child holding the name and value of each FileProjectItem
 * element, and lets each ProjectItem element write itself. loadXML reads that back and replaces
 * all elements: it rebuilds projects as DbProject objects linked to this folder, then adds the
 * entries.
 */
package com.alvino.projectfolders.impl;

import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.projectfolders.api.DatabaseProject;
import com.alvino.projectfolders.api.ProjectContainer;
import com.alvino.projectfolders.api.ProjectElement;
import com.cyvevel.xml.AxmlNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The project folder of a login profile. Its XML node keeps its name, its profile,
 * its projects with their values and the database objects it holds.
 */
public class ProjectFolder extends FileProjectItem implements DatabaseProject {
	public static final String NODE_TAG = "folder";
	private static final String PROJECT_TAG = "project";
	private static final String NAME = "name";
	private static final String PROFILE = "profile";
	private static final String VALUE = "value";
	private String profileName;

	public ProjectFolder() {
		this("", null);
	}

	public ProjectFolder(String name, ProjectElement parent) {
		super(name, parent);
	}

	public String getProfileName() {
		return profileName;
	}

	public void setProfile(LoginProfile profile) {
		// Only the profile's name is kept, and a null profile leaves the folder with no profile.
		this.profileName = profile == null ? null : profile.getProfileName();
	}

	public List getItems() {
		List items = new ArrayList();
		for (int i = 0; i < elements.size(); i++) {
			// Returns a new list of just the ProjectContainer elements. Loaded projects qualify,
			// since FileProjectItem implements ProjectContainer.
			if (elements.get(i) instanceof ProjectContainer) {
				items.add(elements.get(i));
			}
		}
		return items;
	}

	public AxmlNode createXML(AxmlNode parent) {
		AxmlNode node = parent.addNode(NODE_TAG);
		node.setAttribute(NAME, getName());
		if (profileName != null) {
			node.setAttribute(PROFILE, profileName);
		}
		for (int i = 0; i < elements.size(); i++) {
			Object element = elements.get(i);
			// Projects are written as name and value only; their own elements are not saved.
			if (element instanceof FileProjectItem) {
				AxmlNode project = node.addNode(PROJECT_TAG);
				project.setAttribute(NAME, ((FileProjectItem) element).getName());
				String value = ((FileProjectItem) element).getValue();
				if (value != null) {
					project.setAttribute(VALUE, value);
				}
			} else if (element instanceof ProjectItem) {
				((ProjectItem) element).createXML(node);
			}
		}
		return node;
	}

	public void loadXML(AxmlNode node) {
		setName(node.getAttribute(NAME));
		// A missing profile attribute leaves the folder unbound to any profile.
		profileName = node.hasAttribute(PROFILE) ? node.getAttribute(PROFILE) : null;
		// Clearing first means loading the same node twice does not duplicate elements.
		elements.clear();
		// All projects are read before any entry, whatever the XML order; for example, an entry, a
		// project and an entry load as the project, the entry, the entry.
		for (AxmlNode project = node.getChildByTag(PROJECT_TAG); project != null; project = node.getChildByTag(PROJECT_TAG, project)) {
			DbProject dbProject = new DbProject(project.getAttribute(NAME), this);
			dbProject.setFolder(this);
			dbProject.setValue(project.hasAttribute(VALUE) ? project.getAttribute(VALUE) : null);
			addElement(dbProject);
		}
		for (AxmlNode entry = node.getChildByTag(ProjectItem.NODE_TAG); entry != null; entry = node.getChildByTag(ProjectItem.NODE_TAG, entry)) {
			ProjectItem item = new ProjectItem();
			item.loadXML(entry);
			item.setFolder(this);
			addElement(item);
		}
	}
}
