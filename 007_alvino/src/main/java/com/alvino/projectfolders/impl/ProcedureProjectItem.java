/*
 * A ProjectItem for procedures that adds nothing; it passes the database object and its containing
 * project up to ProjectItem.
 */
package com.alvino.projectfolders.impl;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.projectfolders.api.ProjectContainer;

/**
 * A procedure kept in a project.
 */
public class ProcedureProjectItem extends ProjectItem {
	public ProcedureProjectItem(DatabaseObject item, ProjectContainer parent) {
		super(item, parent);
	}
}
