/*
 * Base of the tabs that show one chosen table: handleAction stores that table and asks the
 * subclass to refresh.
 */
package com.alvino.tablereorg.indexes;

import com.alvino.tablereorg.ChoiceTable;
import com.alvino.tablereorg.TabView;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * A tab of an index reorganisation that shows the table chosen in the list.
 */
abstract class EntryPanel extends JPanel implements TabView {

	protected TableEntry entry;

	EntryPanel() {
		super(new BorderLayout());
	}

	public void handleAction(ChoiceTable pParent) {
		// The chosen item must be a TableEntry; null leaves the panel with nothing chosen.
		entry = (TableEntry) pParent;
		refresh();
	}

	public JPanel getPanel() {
		return this;
	}

	public String getTitle() {
		return "";
	}

	public boolean isEditable() {
		return false;
	}

	public String getLabel(int pForView) {
		return "";
	}

	public Icon getIcon(int pForView) {
		return null;
	}

	public String getSubtitle() {
		// Empty until a table is chosen.
		return entry == null ? "" : entry.getLabel();
	}
}
