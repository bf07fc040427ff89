package com.alvino.ifxstudio.api.reference;

/**
 * A ReferenceGraphEvent is sent to all listeners
 * registered on the ReferenceGraph object whenever
 * changes occur in the graph.
 */
public interface ReferenceGraphEvent {
	/** a new object is inserted into the graph */
	public static final int OBJECT_INSERTED = 1;

	/** an existing object is updated */
	public static final int OBJECT_UPDATED = 2;

	/** an existing object is deleted from the graph */
	public static final int OBJECT_DELETED = 3;

	/** a new link was inserted */
	public static final int LINK_INSERTED = 4;

	/** an existing link was modified */
	public static final int LINK_UPDATED = 5;

	/** an existing link was deleted */
	public static final int LINK_DELETED = 6;

	/**
	 * Returns on of OBJECT_INSERTED, OBJECT_UPDATED,
	 * OBJECT_DELETED, LINK_INSERTED, LINK_UPDATED,
	 * LINK_DELETED.
	 */
	public int getType();

	/** Returns the graph where the action occured */
	public ReferenceGraph getGraph();

	/**
	 * returns the object where the change occured. This
	 * CAN be null, and the event actually holds information
	 * about a link or contains the complete graph.
	 */
	public ReferenceObject getObject();

	/**
	 * returns the link where the change occured. This
	 * CAN be null, and the event actually holds information
	 * about a object or contains the complete graph.
	 */
	public ReferenceLink getLink();

}
