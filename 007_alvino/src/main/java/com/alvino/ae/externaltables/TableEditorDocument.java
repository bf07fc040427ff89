package com.alvino.ae.externaltables;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.workspace.PanelDocument;
import com.alvino.ifxstudio.util.NarrowOptionPane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

/**
 * The editor of an external table: the statement that creates the table as it is edited, tabs for its options,
 * columns and constraints, and two
 * buttons: the first drops the table and creates it anew from the edited definition, the second closes the editor.
 */
public class TableEditorDocument extends PanelDocument implements Callback, ChangeTracker
{
	private final DatabaseAccessor accessor;
	private final ExternalTable table;
	private final TableInfo tableInfo = new TableInfo();
	private final JTextArea syntax = new JTextArea(6, 60);
	private ChangeTracker editor;
	private JButton button;
	private ExternalTablesController options;
	private DataTypeEditor columns;
	private TableEditorPanel constraints;

	public TableEditorDocument(DatabaseAccessor accessor, ExternalTable table)
	{
		super();
		this.accessor = accessor;
		this.table = table;
		setLayout(new BorderLayout());
	}

	public TableInfo getTableInfo()
	{
		return tableInfo;
	}

	ExternalTable getTable()
	{
		return table;
	}

	public void setEditor(ChangeTracker editor)
	{
		this.editor = editor;
	}

	/** Lays the editor out for the table info as it now stands. */
	public void initEditor()
	{
		syntax.setEditable(false);
		add(new JScrollPane(syntax), BorderLayout.NORTH);
		JTabbedPane tabs = new JTabbedPane();
		options = new ExternalTablesController(tableInfo);
		tabs.addTab("", options);
		columns = new DataTypeEditor(tableInfo);
		tabs.addTab("", columns);
		constraints = new TableEditorPanel(this);
		tabs.addTab("", constraints);
		add(tabs, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		button = new JButton("");
		button.addActionListener(new PrimaryActionListener(this));
		buttons.add(button);
		JButton close = new JButton("");
		close.addActionListener(new SecondaryActionListener(this));
		buttons.add(close);
		add(buttons, BorderLayout.SOUTH);
		tableInfo.addCallback(new ButtonStateUpdater(this));
		tableInfo.addCallback(this);
		accept(tableInfo);
		table.setEditor(this);
		revalidate();
	}

	/** The editor shows the table as the catalog now holds it. */
	public void refresh()
	{
		try
		{
			table.getDefinition().reload();
			ExternalTable.populateInfo(tableInfo, table);
		}
		catch (SQLException ex)
		{
			NarrowOptionPane.showErrorDialog(this, ex.getMessage());
		}
		if (options != null)
		{
			options.load();
			columns.reload();
			TableEditorPanel.getTableModel(constraints).fireTableDataChanged();
		}
		tableInfo.setModified(false);
		repaint();
	}

	/** The table's editor is again the one it had before this one opened. */
	public void documentClosed()
	{
		if (table.getEditor() == this)
		{
			table.setEditor(editor);
		}
	}

	/** Shows the statement for the edited definition. */
	public void accept(TableInfo info)
	{
		syntax.setText(TableInfo.buildSyntax(info));
	}

	static JButton getButton(TableEditorDocument document)
	{
		return document.button;
	}

	static TableInfo getModel(TableEditorDocument document)
	{
		return document.tableInfo;
	}

	/** Drops the table and creates it from the edited definition; the editor then shows the new table. */
	public void performPrimaryAction()
	{
		try
		{
			if (tableInfo.getDropSyntax() != null && tableInfo.getDropSyntax().length() > 0)
			{
				accessor.executeImmediate(tableInfo.getDropSyntax());
			}
			accessor.executeImmediate(TableInfo.buildSyntax(tableInfo));
		}
		catch (SQLException ex)
		{
			NarrowOptionPane.showErrorDialog(this, ex.getMessage());
			return;
		}
		refresh();
		if (editor != null && editor != this)
		{
			editor.refresh();
		}
	}

	/** Closes the editor. */
	public void performSecondaryAction()
	{
		if (getWorkspace() != null)
		{
			getWorkspace().closeDocument(this);
		}
	}

	public boolean isModified()
	{
		return tableInfo.isModified();
	}

	public String getTabTitle()
	{
		return table.getName();
	}
}
