/*
 * Shows a table's columns in a list with a popup menu and four buttons. The actions and listeners
 * of this package call back into the panel through its static helpers and handlers. These can show
 * or hide an editor area, and can show a text detail of the selected columns or hide it again.
 * They can also clear the selection, copy the selected names to the clipboard, refill the list, or
 * empty it when its window closes. Each refill goes through reset, which raises the shared guard
 * counter while the list data changes.
 */
package com.alvino.ifxstudio.tableeditor.ui;

import com.alvino.ifxstudio.api.tableeditor.TEColumn;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The table editor's column panel: the list of the table's columns, an
 * editor panel and a detail panel that the popup menu shows and hides.
 * The extracted listeners and actions of this package call into it.
 */
public class ColumnPanel extends JPanel
{
	/** Non-zero while the panel is being filled; renderers and listeners then keep still. */
	static int guard;

	/**
	 * Never null: the constructor turns a null argument into an empty array, and closeFrameOf sets
	 * a new empty one.
	 */
	private TEColumn[] columns;

	private final JList columnList = new JList();

	private final JPanel editorPanel = new JPanel(new BorderLayout());

	private final JTextArea detailArea = new JTextArea();

	private final JPopupMenu popup = new JPopupMenu();

	final MouseListener mouseHandler = new PressReleaseMouseAdapter(this);

	public ColumnPanel(TEColumn[] columns)
	{
		super(new BorderLayout());
		this.columns = columns == null ? new TEColumn[0] : columns;
		columnList.setCellRenderer(new ItemLabelRenderer(this));
		columnList.addMouseListener(mouseHandler);
		detailArea.setEditable(false);
		popup.add(new ShowEditorAction(this));
		popup.add(new ShowFilterAction(this));
		popup.add(new ShowIndexAction(this));
		popup.add(new ShowSortAction(this));
		final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		final JButton clearButton = new JButton("");
		clearButton.addActionListener(new ClearButtonListener(this));
		final JButton exportButton = new JButton("");
		exportButton.addActionListener(new ExportButtonListener(this));
		final JButton refreshButton = new JButton("");
		refreshButton.addActionListener(new RefreshListener(this));
		final JButton resetButton = new JButton("");
		resetButton.addActionListener(new ResetActionListener(this));
		buttons.add(clearButton);
		buttons.add(exportButton);
		buttons.add(refreshButton);
		buttons.add(resetButton);
		editorPanel.setVisible(false);
		detailArea.setVisible(false);
		add(new JScrollPane(columnList), BorderLayout.CENTER);
		add(editorPanel, BorderLayout.NORTH);
		add(detailArea, BorderLayout.EAST);
		add(buttons, BorderLayout.SOUTH);
		// Fills the list for the first time, under the guard like every later refill.
		reset(this);
	}

	static TEColumn[] getColumns(ColumnPanel panel)
	{
		return panel.columns;
	}

	static Component getSourceComponent(ColumnPanel panel)
	{
		return panel.columnList;
	}

	static void setPanelVisible(ColumnPanel panel, boolean visible)
	{
		panel.editorPanel.setVisible(visible);
		// Revalidating makes the layout reflow so the north area takes up space or gives it back.
		panel.revalidate();
	}

	static void setDetailVisible(ColumnPanel panel, boolean visible)
	{
		if (visible)
		{
			// Builds one line for each selected column, its name then its type: an INTEGER column
			// named id gives "id INTEGER".
			final StringBuffer sb = new StringBuffer();
			final Object[] selected = panel.columnList.getSelectedValues();
			for (int i = 0; i < selected.length; i++)
			{
				final TEColumn col = (TEColumn) selected[i];
				sb.append(col.getName()).append(' ').append(col.getColumnType()).append('\n');
			}
			panel.detailArea.setText(sb.toString());
		}
		panel.detailArea.setVisible(visible);
		panel.revalidate();
	}

	/** Fills the list again from the panel's columns. */
	static void reset(ColumnPanel panel)
	{
		// The counter is lowered in finally, so it returns to its earlier value even if filling
		// the list throws; nested resets simply count higher.
		guard++;
		try
		{
			panel.columnList.setListData(panel.columns);
			panel.columnList.clearSelection();
		}
		finally
		{
			guard--;
		}
	}

	static void refresh(ColumnPanel panel)
	{
		// The selected indices are saved first because reset clears the selection; the same
		// indices are then selected again in the refilled list.
		final int[] selected = panel.columnList.getSelectedIndices();
		reset(panel);
		panel.columnList.setSelectedIndices(selected);
		panel.repaint();
	}

	/** The window that held the panel is closed: let go of its columns. */
	static void closeFrameOf(ColumnPanel panel)
	{
		// Drops the columns so that the panel no longer refers to them, and shows an empty list.
		panel.columns = new TEColumn[0];
		reset(panel);
	}

	static void handleMouseEvent(ColumnPanel panel, MouseEvent ev)
	{
		// Which mouse event is the popup trigger depends on the platform, so each event handed in
		// is tested and only the trigger opens the menu at the pointer.
		if (ev.isPopupTrigger())
		{
			panel.popup.show(ev.getComponent(), ev.getX(), ev.getY());
		}
	}

	void handleAction(ActionEvent e)
	{
		setDetailVisible(this, true);
	}

	void onPrimaryAction(ActionEvent e)
	{
		setPanelVisible(this, true);
	}

	void onSecondaryAction(ActionEvent e)
	{
		setPanelVisible(this, false);
	}

	/**
	 * Clearing also hides the detail area, because its text described the old selection.
	 */
	void onClear(ActionEvent evt)
	{
		columnList.clearSelection();
		setDetailVisible(this, false);
	}

	/** Puts the names of the selected columns, one a line, on the clipboard. */
	void onExport(ActionEvent evt)
	{
		final StringBuffer sb = new StringBuffer();
		final Object[] selected = columnList.getSelectedValues();
		for (int i = 0; i < selected.length; i++)
		{
			sb.append(((TEColumn) selected[i]).getName()).append('\n');
		}
		// No clipboard owner is given, so the panel is not told when other content replaces the
		// text.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(sb.toString()), null);
	}
}
