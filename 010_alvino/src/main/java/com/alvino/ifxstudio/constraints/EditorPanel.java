package com.alvino.ifxstudio.constraints;

import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.api.text.TextEditor;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * The constraint editor of the table editor: a table of the constraints of
 * one table, with a last, empty row for a new constraint while the table can
 * be edited, whose popup menu drops the selected constraint, and below it the
 * SQL that alters the table to match the edits. It also holds the switches of the original build that select the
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

	private final TETableMetaData metaData;

	/** The read-only view of the SQL that alters the table. */
	final TextEditor editor = ConfigurationManager.createTextEditor("");

	final JPopupMenu popupMenu = new JPopupMenu();

	private final JMenuItem deleteItem = new JMenuItem("");

	public EditorPanel(TETableMetaData metaData)
	{
		super(new BorderLayout());
		this.metaData = metaData;
		model = new ConstraintTableModel(this, metaData, table);
		table.setModel(model);
		table.addMouseListener(new PopupMouseAdapter(this));
		deleteItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				model.deleteConstraint(table.getSelectedRow());
			}
		});
		popupMenu.add(deleteItem);
		editor.setEditable(false);
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(table),
				ConfigurationManager.makeScrollableEditor(editor));
		split.setResizeWeight(0.7);
		add(split, BorderLayout.CENTER);
		SwingUtilities.invokeLater(new UpdateTask(this));
	}

	/** Reads the constraints again after one was added, changed or dropped. */
	void refresh()
	{
		model.loadConstraints();
		model.fireTableDataChanged();
		update();
	}

	/** Shows the SQL that alters the table to match the edits so far. */
	void update()
	{
		String[] statements = metaData.getAlterSQL(0);
		StringBuffer text = new StringBuffer();
		for (int i = 0; statements != null && i < statements.length; i++)
			text.append(statements[i]).append('\n');
		SwingUtilities.invokeLater(new TextSetterTask(this, text.toString()));
	}

	/** Delete acts on the selected row while the table can be edited. */
	static void preparePopup(EditorPanel owner, JPopupMenu menu)
	{
		owner.deleteItem.setEnabled(owner.metaData.isEditable() && owner.table.getSelectedRow() >= 0);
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
