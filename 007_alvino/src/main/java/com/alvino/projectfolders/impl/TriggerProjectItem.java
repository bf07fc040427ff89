/*
 * A ProjectItem for triggers that adds nothing; it passes the database object and its containing
 * project up to ProjectItem.
 */
package com.alvino.projectfolders.impl;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.projectfolders.api.ProjectContainer;

/**
 * A trigger kept in a project.
 */
public class TriggerProjectItem extends ProjectItem {
	public TriggerProjectItem(DatabaseObject item, ProjectContainer parent) {
		super(item, parent);
	}
}
