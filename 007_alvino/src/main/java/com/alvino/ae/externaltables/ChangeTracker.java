package com.alvino.ae.externaltables;

/**
 * What shows an external table and is brought up to date after the table has been changed.
 */
public interface ChangeTracker
{
	public void refresh();
}
