/*
 * List cell renderer that shows a DataType by its generic type name and hands every value to
 * DefaultListCellRenderer for the rest of the rendering.
 */
package com.alvino.ae.externaltables;

import com.alvino.ifxstudio.api.tableeditor.DataType;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class DataTypeCellRenderer extends DefaultListCellRenderer
{
	private final DataTypeEditor owner;

	DataTypeCellRenderer(DataTypeEditor dte)
	{
		this.owner = dte;
	}

	public Component getListCellRendererComponent(JList list, Object obj, int index, boolean isSelected, boolean cellHasFocus)
	{
		// Any other value, including null, passes through unchanged.
		if (obj instanceof DataType)
		{
			obj = ((DataType) obj).getGenericTypeName();
		}

		return super.getListCellRendererComponent(list, obj, index, isSelected, cellHasFocus);
	}
}
