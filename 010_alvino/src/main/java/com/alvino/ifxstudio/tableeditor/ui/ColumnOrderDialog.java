/*
 * A modal dialog that lists the given columns in a list model, where a single selected entry can
 * be moved up or down by one place at a time. OK takes the index's getClone() result, sets its
 * columns to the list's current order and disposes the dialog. Cancel leaves the result null and
 * disposes the dialog. The caller reads getIndex() once the dialog has closed.
 */
package com.alvino.ifxstudio.tableeditor.ui;

import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.tableeditor.TEIndex;
import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Lets the user put the columns of an index, of a key being created or
 * edited, in their order. {@link #getIndex()} gives the index with the
 * columns in the chosen order, or null when the dialog was cancelled.
 */
public class ColumnOrderDialog extends JDialog
{
	public static final int CREATE_MODE = 0;

	public static final int EDIT_MODE = 1;

	private TEIndex index;

	/**
	 * Stays null until OK, so a dialog closed by its window frame also reports null.
	 */
	private TEIndex result;

	private DefaultListModel model = new DefaultListModel();

	private JList list = new JList(model);

	public ColumnOrderDialog(int mode, TEIndex index, TEColumn[] columns)
	{
		// The dialog is modal to the current frame, so showing it blocks the caller until it is
		// disposed.
		super(StudioApplication.getCurrentFrame(), StudioApplication.getTitle(), true);
		this.index = index;
		for (int i = 0; i < columns.length; i++)
		{
			model.addElement(columns[i]);
		}
		list.setCellRenderer(new ColumnValueRenderer(this));
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		if (columns.length > 0)
		{
			// In CREATE_MODE the last column starts selected, and in any other mode the first; an
			// empty list gets no selection, so a move does nothing.
			list.setSelectedIndex(mode == CREATE_MODE ? columns.length - 1 : 0);
		}
		JButton upButton = new JButton("\u2191");
		JButton downButton = new JButton("\u2193");
		upButton.addActionListener(new ResetButtonListener(this));
		downButton.addActionListener(new SaveButtonListener(this));
		JPanel moveButtons = new JPanel(new GridLayout(2, 1, 0, 4));
		moveButtons.add(upButton);
		moveButtons.add(downButton);
		JButton okButton = new JButton("OK");
		JButton cancelButton = new JButton("Cancel");
		okButton.addActionListener(new ApplyButtonListener(this));
		cancelButton.addActionListener(new CancelButtonListener(this));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		JPanel content = new JPanel(new BorderLayout(6, 6));
		content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		content.add(new JScrollPane(list), BorderLayout.CENTER);
		content.add(moveButtons, BorderLayout.EAST);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		pack();
		setLocationRelativeTo(getOwner());
	}

	public TEIndex getIndex()
	{
		return result;
	}

	private void move(int offset)
	{
		int selected = list.getSelectedIndex();
		int target = selected + offset;
		// Ignores a move with no selection or one that leaves the list: the first entry moved up
		// gives a target of -1, and the last entry moved down gives a target equal to size.
		if (selected < 0 || target < 0 || target >= model.size())
		{
			return;
		}
		// Removes the entry and inserts it at the target, then follows it with the selection: with
		// a, b, c and c selected, moving up gives a, c, b with index 1 selected.
		Object column = model.remove(selected);
		model.add(target, column);
		list.setSelectedIndex(target);
	}

	void moveUp(ActionEvent e)
	{
		move(-1);
	}

	void moveDown(ActionEvent e)
	{
		move(1);
	}

	void applyChanges(ActionEvent e)
	{
		TEColumn[] columns = new TEColumn[model.size()];
		model.copyInto(columns);
		// The new order goes onto the result of getClone(), not onto the index that was passed in.
		result = index.getClone();
		result.setColumnList(columns);
		dispose();
	}

	void cancel(ActionEvent e)
	{
		result = null;
		dispose();
	}
}
