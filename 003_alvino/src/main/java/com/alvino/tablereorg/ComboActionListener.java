/*
 * Connects a ChoiceCellEditor's combo box to the generic cell-editor listener: values are read and
 * written through the combo's selected item, and isEditStartAllowed decides which events may begin
 * an edit.
 */
package com.alvino.tablereorg;

import java.awt.event.MouseEvent;
import java.util.EventObject;

class ComboActionListener extends CellEditorActionListener
{
	private final ChoiceCellEditor cellEditor;
	
	ComboActionListener(ChoiceCellEditor cellEditor)
	{
		super(cellEditor);
		
		this.cellEditor = cellEditor;
	}

	public void setValue(Object value) 
	{
		cellEditor.combo.setSelectedItem(value);
	}

	public Object getValue() 
	{
		return cellEditor.combo.getSelectedItem();
	}

	/**
	 * With flowMode 0, a non-mouse event starts an edit, and so does any mouse event except a
	 * drag; for example, a MOUSE_PRESSED id maps to 1, so out is true. With any other flowMode,
	 * only mouse events are allowed.
	 */
	public boolean isEditStartAllowed(EventObject e) 
	{
		boolean out = e instanceof MouseEvent;
		
		if (ChoiceTable.flowMode == 0)
		{
			if (out)
			{
				int id = ((MouseEvent) e).getID();
				
				if (ChoiceTable.flowMode == 0)
					id = id != MouseEvent.MOUSE_DRAGGED ? 1 : 0;
				
				out = id != 0;
			}
			else
				out = true;
		}
		
		return out;
	}
}
