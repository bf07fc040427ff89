package com.alvino.refanalyzer.impl;

import java.util.Comparator;

class ReferenceEntryComparator implements Comparator {
	/** 
	 * Comparator used to sort references.  Sorts by the hash code of the
	 * source object, then of the target object, then by syntax context.
	 */
	public int compare(Object o1, Object o2) {
		int cp = Integer.compare(((ReferenceLinkBase) o1).source.hashCode(), ((ReferenceLinkBase) o2).source.hashCode());
		if (cp != 0) {
			return cp;
		}
		cp = Integer.compare(((ReferenceLinkBase) o1).target.hashCode(), ((ReferenceLinkBase) o2).target.hashCode());
		if (cp != 0) {
			return cp;
		}
		ReferenceSite s1 = ((ReferenceLinkBase) o1).syntaxContext;
		ReferenceSite s2 = ((ReferenceLinkBase) o2).syntaxContext;
		return s1.compareTo(s2);
	}
}
