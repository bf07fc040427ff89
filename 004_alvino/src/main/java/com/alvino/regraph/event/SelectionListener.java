package com.alvino.regraph.event;

/**
 * Receives the selections made in a view of the reference graph.
 */
public interface SelectionListener {

    public void showSelection(SelectionEvent e);
}
