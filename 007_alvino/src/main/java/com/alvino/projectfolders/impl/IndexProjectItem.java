/*
 * A ProjectItem for indexes with no behaviour of its own; it passes the database object and
 * container up to ProjectItem.
 */
package com.alvino.projectfolders.impl;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.projectfolders.api.ProjectContainer;

/**
 * A index kept in a project.
 */
public class IndexProjectItem extends ProjectItem {
	public IndexProjectItem(DatabaseObject item, ProjectContainer parent) {
		super(item, parent);
	}
}
