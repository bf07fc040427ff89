package com.alvino.tablereorg;

/**
 * Told when a tab of a reorganisation shows something else.
 */
public interface TabListener {

	void tabChanged(TabView tab);
}
