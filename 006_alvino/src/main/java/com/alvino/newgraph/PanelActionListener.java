/*
 * Starts the owning GraphPanel's animation on every action event, whatever its source.
 */
package com.alvino.newgraph;

class PanelActionListener implements java.awt.event.ActionListener {
	private final GraphPanel owner;

	PanelActionListener(GraphPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(java.awt.event.ActionEvent e) {
		owner.startAnimation();
	}
}
