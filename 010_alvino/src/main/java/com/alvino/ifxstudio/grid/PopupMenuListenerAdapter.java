/*
 * Listens to popup menu visibility changes for a QueryWindow; in the code here, every callback
 * returns without changing any state, including when the source is a JPopupMenu.
 */
package com.alvino.ifxstudio.grid;

import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class PopupMenuListenerAdapter implements PopupMenuListener {

	private final QueryWindow controller;

	PopupMenuListenerAdapter(QueryWindow controller) {
		this.controller = controller;
	}

	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent ev) {
		Object object = ev.getSource();
		
		if (object instanceof JPopupMenu) {
		}
	}

	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent arg0) {
		
	}

	@Override
	public void popupMenuCanceled(PopupMenuEvent arg0) {
		
	}

}
