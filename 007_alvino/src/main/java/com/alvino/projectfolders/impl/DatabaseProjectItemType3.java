package com.alvino.projectfolders.impl;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.projectfolders.api.ProjectContainer;

/**
 * A trigger kept in a project.
 */
public class DatabaseProjectItemType3 extends ProjectItem {
	public DatabaseProjectItemType3(DatabaseObject item, ProjectContainer parent) {
		super(item, parent);
	}
}
