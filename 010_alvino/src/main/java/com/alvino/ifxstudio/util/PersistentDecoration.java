package com.alvino.ifxstudio.util;

/**
 * Marks a cell border that a table's renderer keeps instead of putting its
 * own border in place.
 */
public interface PersistentDecoration
{
	public static final Class CLASS = PersistentDecoration.class;
}
