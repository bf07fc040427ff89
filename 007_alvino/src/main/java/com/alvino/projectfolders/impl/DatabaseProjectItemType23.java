package com.alvino.projectfolders.impl;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.projectfolders.api.ProjectContainer;

/**
 * A constraint kept in a project.
 */
public class DatabaseProjectItemType23 extends ProjectItem {
	public DatabaseProjectItemType23(DatabaseObject item, ProjectContainer parent) {
		super(item, parent);
	}
}
