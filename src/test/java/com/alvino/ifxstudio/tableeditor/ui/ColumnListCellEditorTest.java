/*
 * Checks the combo-box cell editor of the column panel. It offers only the panel's columns that
 * the model does not use yet, plus the current value, and it writes the chosen column back into
 * the model.
 */
package com.alvino.ifxstudio.tableeditor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.informix.InformixType;
import com.alvino.ifxstudio.informix.dbobjects.InformixTable;
import com.alvino.ifxstudio.informix.tableeditor.IfxColumn;

import javax.swing.JTable;

import org.junit.Test;

/**
 * The column panel's cell editor offers the panel's columns that are not in
 * the model yet, and puts the chosen one in the edited row.
 */
public class ColumnListCellEditorTest
{
	@Test
	public void offersUnusedColumnsAndSwapsTheChosenOne()
	{
		InformixTable table = new InformixTable(null, "informix", "orders", 101, 0);
		IfxColumn a = new IfxColumn("a", new InformixType(19, 0), 1, table, true, null, null, false);
		IfxColumn b = new IfxColumn("b", new InformixType(19, 0), 2, table, true, null, null, false);
		IfxColumn c = new IfxColumn("c", new InformixType(19, 0), 3, table, true, null, null, false);
		ColumnPanel panel = new ColumnPanel(new TEColumn[] { a, b, c });
		// The model already uses a and c, so b is the only panel column that is still free.
		ColumnModel model = new ColumnModel(new TEColumn[] { a, c });
		JTable grid = new JTable(model);
		ColumnListCellEditor editor = new ColumnListCellEditor(panel, model);

		editor.getTableCellEditorComponent(grid, a, true, 0, 0);
		// Two items: the free column b first, then a, which stays as the current value of the
		// edited cell.
		assertEquals(2, editor.getItemCount());
		assertSame(b, editor.getItemAt(0));
		assertSame(a, editor.getSelectedItem());

		editor.setSelectedItem(b);
		// stopCellEditing writes the chosen b into row 0, column 0 of the model, in place of a.
		editor.stopCellEditing();
		assertSame(b, model.getValueAt(0, 0));
	}
}
