package com.alvino.projectfolders.impl;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.projectfolders.api.ProjectContainer;

/**
 * A index kept in a project.
 */
public class DatabaseProjectItemType22 extends ProjectItem {
	public DatabaseProjectItemType22(DatabaseObject item, ProjectContainer parent) {
		super(item, parent);
	}
}
