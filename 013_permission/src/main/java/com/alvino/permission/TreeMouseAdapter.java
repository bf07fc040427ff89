package com.alvino.permission;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TreeMouseAdapter extends MouseAdapter {

	private final NodeDocument owner;

	TreeMouseAdapter(NodeDocument owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		owner.handleMousePressed(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		owner.handleMouseReleased(e);
	}

}
