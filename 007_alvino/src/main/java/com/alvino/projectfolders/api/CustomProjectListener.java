package com.alvino.projectfolders.api;

/**
 * Hears of the changes of a project container.
 */
public interface CustomProjectListener {
	void actionEventPerformed(CustomProjectEvent event);
}
