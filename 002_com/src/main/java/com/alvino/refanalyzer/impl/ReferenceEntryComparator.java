package com.alvino.refanalyzer.impl;

import java.util.Comparator;

class ReferenceEntryComparator implements Comparator {
	/** 
	 * Comparator used to sort references.  Sorts by the hash code of the
	 * source object, then of the target object, then by syntax context.
	 */
	public int compare(Object arg0, Object arg1) {
		int cp = ((ReferenceLinkBase) arg0).source.hashCode() - ((ReferenceLinkBase) arg1).source.hashCode();
		if (cp != 0) {
			return cp;
		}
		cp = ((ReferenceLinkBase) arg0).target.hashCode() - ((ReferenceLinkBase) arg1).target.hashCode();
		if (cp != 0) {
			return cp;
		}
		ReferenceSite s1 = ((ReferenceLinkBase) arg0).syntaxContext;
		ReferenceSite s2 = ((ReferenceLinkBase) arg1).syntaxContext;
		return s1.compareTo(s2);
	}
}
