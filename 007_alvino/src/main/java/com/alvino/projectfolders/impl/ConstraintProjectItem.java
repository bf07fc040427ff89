/*
 * A ProjectItem for constraints that adds nothing; it passes the database object and its
 * containing project up to ProjectItem.
 */
package com.alvino.projectfolders.impl;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.projectfolders.api.ProjectContainer;

/**
 * A constraint kept in a project.
 */
public class ConstraintProjectItem extends ProjectItem {
	public ConstraintProjectItem(DatabaseObject item, ProjectContainer parent) {
		super(item, parent);
	}
}
