package com.alvino.monitor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * The editor of a page in the {@link MonitorEditDialog}: a choice of the saved titles; a choice
 * made brings the edited row up to date.
 */
class RowActionEditor extends DefaultCellEditor implements ActionListener {

	private final MonitorEditDialog dialog;

	private final JComboBox combo;

	private int row;

	RowActionEditor(MonitorEditDialog dialog) {
		super(new JComboBox());
		this.dialog = dialog;
		combo = (JComboBox) getComponent();
		combo.addActionListener(this);
	}

	void setItems(String[] items) {
		combo.setModel(new DefaultComboBoxModel(items));
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		this.row = row;
		Object name = value instanceof MonitorEntry ? ((MonitorEntry) value).name : value;
		return super.getTableCellEditorComponent(table, name, isSelected, row, column);
	}

	public void actionPerformed(ActionEvent event) {
		MonitorEditDialog.accessUpdateRow(dialog, row);
	}
}
