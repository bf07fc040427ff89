package app.strings;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

/**
 * Edits a cell of the contact tables of <code>BuildFlags</code> by picking one of the given items.
 */
class ComboCellEditor extends DefaultCellEditor {

	private final BuildFlags owner;

	ComboCellEditor(BuildFlags owner, String[] items) {
		super(new JComboBox(items));
		this.owner = owner;
	}
}
