package com.alvino.projectfolders.api;

import com.cyvevel.xml.Exemelable;

/**
 * A database object kept in a project: what it is and where it lives.
 */
public interface ProjectEntry extends Exemelable {
	String getName();

	String getOwner();

	String getDatabase();

	String getServerName();

	int getType();
}
