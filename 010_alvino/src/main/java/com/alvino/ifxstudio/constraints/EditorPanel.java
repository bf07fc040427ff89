package com.alvino.ifxstudio.constraints;

import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The constraint editor of the table editor: a table of the constraints of
 * one table, with a last, empty row for a new constraint while the table can
 * be edited. It also holds the switches of the original build that select the
 * plain code paths (0) of the classes that read them.
 */
public class EditorPanel extends JPanel
{
	public static int enabled = 0;

	public static int nodeRenderCount = 0;

	static int openCount = 0;

	static Class cachedClass;

	private final JTable table = new JTable();

	private final ConstraintTableModel model;

	public EditorPanel(TETableMetaData metaData)
	{
		super(new BorderLayout());
		model = new ConstraintTableModel(this, metaData, table);
		table.setModel(model);
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	/** Reads the constraints again after one was added, changed or dropped. */
	void refresh()
	{
		model.loadConstraints();
		model.fireTableDataChanged();
	}

	static boolean hostAllowsEdit(EditorPanel host)
	{
		return host.isEnabled();
	}

	static Class loadClass(String name)
	{
		// a blank name names no particular class
		if (name.length() == 0)
			return Object.class;
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
