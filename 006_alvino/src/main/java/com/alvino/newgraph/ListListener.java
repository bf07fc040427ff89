/*
 * Callback that receives the BoundedList that has just changed, as sent by its notifyListeners.
 */
package com.alvino.newgraph;

public interface ListListener {
	void listChanged(BoundedList list);
}
