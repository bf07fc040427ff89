/*
 * Keeps a column and a clone taken from it at construction; commit only points the original field
 * at the clone and does not change either column object.
 */
package com.alvino.ifxstudio.tableeditor.ui;

import com.alvino.ifxstudio.api.tableeditor.TEColumn;

import java.util.Vector;

import javax.swing.JPanel;

public class ColumnCopyPanel extends JPanel {

	private TEColumn original, clone;
	private Vector pending;

	public ColumnCopyPanel(TEColumn original) {
		this.original = original;
		this.clone = original.getClone();
	}

	public void commit() {
		original = clone;
	}

	public TEColumn getClone() {
		return clone;
	}

}
