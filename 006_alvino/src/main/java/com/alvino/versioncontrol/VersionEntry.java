package com.alvino.versioncontrol;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.sql.Timestamp;

/**
 * An event in the version history of a database object: the state it belongs to, when and by
 * whom it was recorded, with what comment, and of what kind. A state id of -1 is the object as it
 * stands now.
 */
public class VersionEntry {
	public int id;
	public Timestamp time;
	public String comment;
	public String owner;
	public int stateId;
	public String eventType;
	public DatabaseObject object;
}
