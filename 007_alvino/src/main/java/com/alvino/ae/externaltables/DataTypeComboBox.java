package com.alvino.ae.externaltables;

import com.alvino.ifxstudio.api.tableeditor.DataType;
import com.alvino.ifxstudio.informix.InformixType;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

// Combo box for choosing column data types in the editor.
class DataTypeComboBox extends JComboBox {
	private final DataTypeEditor owner;

	DataTypeComboBox(DataTypeEditor owner, Vector items) {
		super(items);
		this.owner = owner;
	}

	// An Informix type is swapped for the offered entry with the same type
	// name; an item that is not in the list is inserted before its last entry.
	public void setSelectedItem(Object anObject) {
		Object selectable = anObject;
		DefaultComboBoxModel model = (DefaultComboBoxModel) getModel();

		if (anObject instanceof InformixType) {
			InformixType type = (InformixType) anObject;

			for (int i = 0; i < model.getSize(); i++) {
				// Every model entry must be a DataType, or this cast fails.
				DataType item = (DataType) model.getElementAt(i);
				if (ColumnDefinition.typeName(item).equalsIgnoreCase(ColumnDefinition.typeName((DataType) type))) {
					// There is no break, so with several matching names the last one in the list
					// is selected.
					selectable = item;
				}
			}
		}

		int inList = model.getIndexOf(selectable);

		if (inList < 0) {
			// The model must not be empty here; its current final entry stays last.
			model.insertElementAt(selectable, model.getSize() - 1);
		}

		super.setSelectedItem(selectable);
	}
}
