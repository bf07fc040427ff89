package com.alvino.ae.externaltables;

import com.alvino.ifxstudio.api.tableeditor.DataType;
import com.alvino.ifxstudio.informix.InformixType;

import java.awt.BorderLayout;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

/**
 * The columns grid of the external table editor: a row a column of the table info, with its name, its data type
 * (chosen among the built-in types), the length of a character type and whether it takes nulls.
 */
public class DataTypeEditor extends JPanel
{
	/** The built-in types a column can be given. */
	private static final String[] TYPES = { "CHAR", "NCHAR", "VARCHAR", "NVARCHAR", "LVARCHAR", "SMALLINT", "INTEGER",
		"INT8", "BIGINT", "SMALLFLOAT", "FLOAT", "DECIMAL", "MONEY", "DATE", "DATETIME YEAR TO SECOND", "BOOLEAN" };

	private final TableInfo info;
	private final ColumnModel model = new ColumnModel();

	public DataTypeEditor(TableInfo info)
	{
		super(new BorderLayout());
		this.info = info;
		Vector types = new Vector();
		for (int i = 0; i < TYPES.length; i++)
		{
			types.add(new InformixType(null, TYPES[i]));
		}
		DataTypeComboBox combo = new DataTypeComboBox(this, types);
		combo.setRenderer(new DataTypeCellRenderer(this));
		JTable table = new JTable(model);
		table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(combo));
		table.getColumnModel().getColumn(2).setCellEditor(new SpinCellEditor(this, new JTextField()));
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	/** The grid shows the columns the table info now holds. */
	void reload()
	{
		model.fireTableDataChanged();
	}

	/** Whether the type has a length that the grid edits: the character types. */
	static boolean hasLength(DataType type)
	{
		int code = type.getGenericTypeCode();
		return code == 0 || code == 13 || code == 15 || code == 16 || code == 40 || code == 43;
	}

	private class ColumnModel extends AbstractTableModel
	{
		private List rows()
		{
			return info.getColumns();
		}

		public int getRowCount()
		{
			return rows().size();
		}

		public int getColumnCount()
		{
			return 4;
		}

		public String getColumnName(int column)
		{
			return "";
		}

		public Class getColumnClass(int column)
		{
			return column == 3 ? Boolean.class : Object.class;
		}

		public Object getValueAt(int row, int column)
		{
			ColumnDefinition definition = (ColumnDefinition) rows().get(row);
			switch (column)
			{
				case 0:
					return definition.getName();
				case 1:
					return definition.getType();
				case 2:
					return hasLength(definition.getType()) ? new Integer(((InformixType) definition.getType()).getLength()) : null;
				default:
					return Boolean.valueOf(definition.isNullable());
			}
		}

		public boolean isCellEditable(int row, int column)
		{
			return column != 2 || hasLength(((ColumnDefinition) rows().get(row)).getType());
		}

		public void setValueAt(Object value, int row, int column)
		{
			ColumnDefinition definition = (ColumnDefinition) rows().get(row);
			if (column == 0)
			{
				definition.setName((String) value);
			}
			else if (column == 1 && value instanceof DataType)
			{
				definition.setType((DataType) value);
			}
			else if (column == 2)
			{
				definition.setType(new InformixType(null, definition.getType().getGenericTypeName() + "(" + value + ")"));
			}
			else if (column == 3)
			{
				definition.setNullable(((Boolean) value).booleanValue());
			}
			fireTableRowsUpdated(row, row);
			info.setModified(true);
		}
	}
}
