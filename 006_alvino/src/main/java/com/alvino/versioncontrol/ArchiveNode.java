package com.alvino.versioncontrol;

/**
 * The node of an archive database: its children are the version states of the archive.
 */
public class ArchiveNode extends ObjectNode {

	public ArchiveNode(ArchiveDatabase database) {
		super((LoadTask) database.getAccessor().getSession());
	}
}
