package com.alvino.projectfolders.impl;

import com.alvino.projectfolders.api.ProjectElement;

/**
 * A project of a project folder: it works with the databases of the folder's login profile.
 */
public class DbProject extends FileProjectItem {
	private ProjectFolder folder;

	public DbProject(String name, ProjectElement parent) {
		super(name, parent);
	}

	public void setFolder(ProjectFolder folder) {
		this.folder = folder;
	}

	public String getProfileName() {
		return folder == null ? null : folder.getProfileName();
	}
}
