/*
 * Orders explorer nodes by caption, ignoring case; any other object fails the cast.
 */
package com.alvino.ifxstudio.explorer.group;

import com.alvino.ifxstudio.api.explorer.StudioNode;

import java.util.Comparator;

/**
 * Orders explorer nodes by their caption, case aside.
 */
public class CaptionComparator implements Comparator
{
	public int compare(Object o1, Object o2)
	{
		String caption1 = ((StudioNode) o1).getCaption();
		String caption2 = ((StudioNode) o2).getCaption();
		// A null caption counts as empty, so it sorts before every non-empty one.
		return String.CASE_INSENSITIVE_ORDER.compare(caption1 != null ? caption1 : "", caption2 != null ? caption2 : "");
	}
}
