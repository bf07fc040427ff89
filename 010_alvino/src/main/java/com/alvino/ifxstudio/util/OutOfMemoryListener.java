package com.alvino.ifxstudio.util;

/**
 * Told by a {@link TableSorter} that it ran out of memory while sorting.
 */
public interface OutOfMemoryListener
{
	public void handleMemoryException(TableSorter sorter);
}
