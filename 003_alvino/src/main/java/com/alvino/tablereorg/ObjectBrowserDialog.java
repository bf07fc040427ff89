/*
 * Builds a modal dialog that lists the accessor's tables whose type matches the requested type,
 * with those already in the given vector preselected. OK clears the cancelled flag and closes the
 * dialog, while Cancel or closing the window leaves the flag set. getSelected then maps the list's
 * selected indices back to the stored objects.
 */
package com.alvino.tablereorg;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.NarrowOptionPane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Lets the objects of one type be chosen among those of the accessor's
 * database; the objects already given are chosen at the start.
 */
public class ObjectBrowserDialog extends JDialog {

	private final Vector objects = new Vector();
	private final JList list;
	/**
	 * Starts true, so any way of closing other than OK counts as cancelled.
	 */
	private boolean cancelled = true;

	public ObjectBrowserDialog(DatabaseAccessor accessor, Vector selected, boolean includeSystemTables, int objectType) {
		super(StudioApplication.getCurrentFrame(), StudioApplication.getTitle(), true);
		try {
			DatabaseObject[] tables = accessor.getTables(includeSystemTables);
			// A null array from getTables is treated as no tables at all.
			for (int i = 0; tables != null && i < tables.length; i++)
				if (tables[i].getType() == objectType)
					objects.add(tables[i]);
		} catch (SQLException ex) {
			// After a database error the message is shown, and the dialog still opens with
			// whatever was collected, possibly an empty list.
			NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(), ex.getMessage());
		}
		list = new JList(objects);
		list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Preselection uses the vector's contains, so objects match by equals; selected must not
		// be null.
		for (int i = 0; i < objects.size(); i++)
			if (selected.contains(objects.get(i)))
				list.addSelectionInterval(i, i);

		JButton okButton = new JButton("");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelled = false;
				dispose();
			}
		});
		JButton cancelButton = new JButton("");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(400, 450);
		setLocationRelativeTo(StudioApplication.getCurrentFrame());
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/** The chosen objects; none where the dialog was cancelled. */
	public Vector getSelected() {
		Vector result = new Vector();
		if (cancelled)
			return result;
		int[] rows = list.getSelectedIndices();
		// The list was built on objects, so its indices address objects directly.
		for (int i = 0; i < rows.length; i++)
			result.add(objects.get(rows[i]));
		return result;
	}
}
