package com.alvino.ifxstudio.api.explorer;

/**
 * A filter that limits the children an explorer node lists, set by the
 * user on the node's filter dialog.
 */
public interface StudioNodeFilter
{
	/**
	 * Loads the filter's criteria, the persistent ones saved for the node.
	 */
	public void initializeFilter();

	/**
	 * Returns the criteria as an SQL condition for the query that lists the
	 * children.
	 */
	public String toSqlString();

	/**
	 * Whether the criteria set are saved and kept for the next session.
	 */
	public boolean isPersistentFilter();

	/**
	 * Whether any criterion is set.
	 */
	public boolean isFilterSet();
}
