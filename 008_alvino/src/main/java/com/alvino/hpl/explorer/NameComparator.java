package com.alvino.hpl.explorer;

import com.alvino.hpl.model.Labeled;

import java.util.Comparator;

/**
 * This class is used to allow two objects to be compared.
 * 
 */
class NameComparator
		implements Comparator
{

	@Override
	public int compare(Object o1, Object o2)
	{
		String s1 = ((Labeled) o1).getLabel();
		String s2 = ((Labeled) o2).getLabel();
		if (s1 == null)
		{
			s1 = ""; //$NON-NLS-1$
		}
		if (s2 == null)
		{
			s2 = ""; //$NON-NLS-1$
		}
		int cmp = s1.compareToIgnoreCase(s2);
		if (cmp == 0)
		{
			cmp = s1.compareTo(s2);
		}
		return cmp;
	}
}
