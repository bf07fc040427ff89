/*
 * On each action event it only calls getColumn on the owning FragmentationPanel, and the returned
 * column is discarded.
 */
package com.alvino.ifxstudio.column.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColumnRefreshListener implements ActionListener {

	private final FragmentationPanel owner;

	ColumnRefreshListener(FragmentationPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.getColumn();
	}

}
