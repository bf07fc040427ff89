/*
 * Shows the constraints of the document's TableInfo in a two-column JTable. Its RowModel reads the
 * TableInfo's own constraint list on every call, so the grid and the statement built from the
 * TableInfo share one list. Each event the model fires marks the TableInfo modified, which runs
 * its callbacks. Reset refills that list from the ExternalTable's stored definition, and
 * TableEditorDocument.refresh uses getTableModel to redraw the rows.
 */
package com.alvino.ae.externaltables;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

/**
 * The constraints grid of the external table editor: a row a constraint (name, text), with buttons that add a row,
 * remove the selected rows and bring back the table's own constraints.
 */
public class TableEditorPanel extends JPanel
{
	private final TableEditorDocument document;
	private final RowModel model;
	private final JTable table;

	public TableEditorPanel(TableEditorDocument document)
	{
		super(new BorderLayout());
		this.document = document;
		model = new RowModel(document.getTableInfo());
		table = new JTable(model);
		model.addTableModelListener(new TableModelListener()
		{
			public void tableChanged(TableModelEvent e)
			{
				// This also runs for reset and for TableEditorDocument.refresh; refresh clears the
				// flag only after firing its data change, so the document ends up unmodified.
				TableEditorPanel.this.document.getTableInfo().setModified(true);
			}
		});
		add(new JScrollPane(table), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JButton add = new JButton("");
		add.addActionListener(new AddRowListener(this));
		buttons.add(add);
		JButton remove = new JButton("");
		remove.addActionListener(new RemoveRowsListener(this));
		buttons.add(remove);
		JButton reset = new JButton("");
		reset.addActionListener(new ResetListener(this));
		buttons.add(reset);
		add(buttons, BorderLayout.SOUTH);
	}

	static RowModel getTableModel(TableEditorPanel panel)
	{
		return panel.model;
	}

	/**
	 * This is the stored definition of the ExternalTable, which reset reads, not the edited
	 * TableInfo.
	 */
	static ExternalTable getTableObject(TableEditorPanel panel)
	{
		return panel.document.getTable();
	}

	static JTable getTable(TableEditorPanel panel)
	{
		return panel.table;
	}

	static TableInfo getTableInfo(TableEditorPanel panel)
	{
		return panel.document.getTableInfo();
	}

	/** The rows become the table's own constraints again. */
	static void reset(TableEditorPanel panel)
	{
		// An open cell editor is cancelled first, so its pending value is dropped rather than
		// written into a row of the list being replaced.
		if (panel.table.isEditing())
		{
			panel.table.getCellEditor().cancelCellEditing();
		}
		// rows() is the TableInfo's list itself, so this empties the constraints the statement is
		// built from.
		panel.model.rows().clear();
		ConstraintDefinition[] constraints = getTableObject(panel).getDefinition().getConstraints();
		for (int i = 0; i < constraints.length; i++)
		{
			panel.model.rows().add(constraints[i].copy());
		}
		// One event covers the whole refill; through the listener it marks the TableInfo modified.
		panel.model.fireTableDataChanged();
	}

	/** The constraints of the table info, a row each: name and text, both editable. */
	static class RowModel extends AbstractTableModel
	{
		private final TableInfo info;

		RowModel(TableInfo info)
		{
			this.info = info;
		}

		/**
		 * The list is read anew on each call, so a list set later through setConstraints is
		 * followed.
		 */
		List rows()
		{
			return info.getConstraints();
		}

		public int getRowCount()
		{
			return rows().size();
		}

		public int getColumnCount()
		{
			return 2;
		}

		public String getColumnName(int column)
		{
			return "";
		}

		public Object getValueAt(int row, int column)
		{
			// Column 0 is the name; any other column gives the definition text. Each list element
			// must be a ConstraintDefinition or the cast fails.
			ConstraintDefinition constraint = (ConstraintDefinition) rows().get(row);
			return column == 0 ? constraint.getName() : constraint.getDefinition();
		}

		public boolean isCellEditable(int row, int column)
		{
			return true;
		}

		public void setValueAt(Object value, int row, int column)
		{
			// This writes into the constraint object held in the TableInfo list, so the next
			// buildSyntax sees the new text.
			ConstraintDefinition constraint = (ConstraintDefinition) rows().get(row);
			if (column == 0)
			{
				constraint.setName((String) value);
			}
			else
			{
				constraint.setDefinition((String) value);
			}
		}
	}
}
