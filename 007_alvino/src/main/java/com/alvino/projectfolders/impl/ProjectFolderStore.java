package com.alvino.projectfolders.impl;

import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.projectfolders.api.DatabaseProject;

import java.util.ArrayList;
import java.util.List;

/**
 * The project folders of the studio, one for each login profile that has one.
 */
public class ProjectFolderStore {
	private final List folders = new ArrayList();

	public synchronized DatabaseProject[] getFolders() {
		return (DatabaseProject[]) folders.toArray(new DatabaseProject[folders.size()]);
	}

	public synchronized void setFolders(DatabaseProject[] list) {
		folders.clear();
		for (int i = 0; i < list.length; i++) {
			folders.add(list[i]);
		}
	}

	public synchronized void addFolder(DatabaseProject folder) {
		folders.add(folder);
	}

	/** The folder of the profile, or null. */
	public synchronized DatabaseProject findFolder(LoginProfile profile) {
		for (int i = 0; i < folders.size(); i++) {
			DatabaseProject folder = (DatabaseProject) folders.get(i);
			if (profile != null && profile.getProfileName().equals(folder.getProfileName())) {
				return folder;
			}
		}
		return null;
	}
}
