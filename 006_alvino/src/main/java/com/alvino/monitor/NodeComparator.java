/*
 * Sorts explorer nodes by caption without regard to case. A null caption compares as the word null
 * through String.valueOf.
 */
package com.alvino.monitor;

import com.alvino.ifxstudio.api.explorer.StudioNode;

import java.util.Comparator;

/**
 * Orders explorer nodes by their caption.
 */
class NodeComparator implements Comparator {

	public int compare(Object first, Object second) {
		String a = ((StudioNode) first).getCaption();
		String b = ((StudioNode) second).getCaption();
		return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
	}
}
