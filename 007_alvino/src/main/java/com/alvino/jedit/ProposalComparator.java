package com.alvino.jedit;

import java.util.Comparator;

/**
 * Orders proposals by their labels, ignoring case.
 */
class ProposalComparator implements Comparator {
	public int compare(Object a, Object b) {
		return String.valueOf(((CompletionItem) a).getLabel()).compareToIgnoreCase(String.valueOf(((CompletionItem) b).getLabel()));
	}
}
