/*
 * Renders each list entry as the column's name, using the editor's font and the list's selection
 * colours; a null entry shows as empty text.
 */
package com.alvino.ifxstudio.tableeditor.ui;

import com.alvino.ifxstudio.api.tableeditor.TEColumn;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/** Shows a column by its name in the {@link ColumnListCellEditor}'s list. */
class ColumnRenderer extends JLabel implements ListCellRenderer
{
	private final ColumnListCellEditor editor;

	ColumnRenderer(ColumnListCellEditor editor)
	{
		this.editor = editor;
		// A label paints its background only when it is opaque, and without that the selection
		// colour would not show.
		setOpaque(true);
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus)
	{
		setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
		setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
		setFont(editor.getFont());
		setText(value == null ? "" : ((TEColumn) value).getName());
		return this;
	}
}
