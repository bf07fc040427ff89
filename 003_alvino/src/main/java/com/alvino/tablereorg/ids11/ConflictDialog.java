/*
 * Lists, one row per conflicting table, the foreign keys that RowUpdater.update stored on each
 * table, and collects in a set the tables whose tick box is set. The model reads the conflicts
 * list and the updater again on every paint, so each listed object needs its conflicts recorded
 * before the dialog is shown. The package's listeners reach the model, the list and the popup
 * through the static accessors. The set that getResult returns is the model's own, so it also
 * reflects ticks made later.
 */
package com.alvino.tablereorg.ids11;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.tablereorg.ids11.v2.ConstraintEntry;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Shows the tables that foreign keys of other tables refer to, with those
 * keys, and lets the ones to reorganise all the same be kept; the table's
 * popup keeps all of them or none.
 */
public class ConflictDialog extends JDialog {

	/**
	 * The tables in conflict, in row order; the model casts each element to DatabaseObject.
	 */
	private final List conflicts;
	private final RowUpdater updater;
	private final ConflictTableModel model = new ConflictTableModel();
	private final JPopupMenu popup = new JPopupMenu();

	public ConflictDialog(RowUpdater updater, List conflicts) {
		super(StudioApplication.getCurrentFrame(), StudioApplication.getTitle());
		this.updater = updater;
		this.conflicts = conflicts;

		// The popup's two items and the dialog's two buttons get their behaviour only from the
		// package listeners, each of which is handed this dialog.
		JMenuItem allItem = new JMenuItem("");
		allItem.addActionListener(new AddSelectedListener(this));
		JMenuItem noneItem = new JMenuItem("");
		noneItem.addActionListener(new ClearSelectedListener(this));
		popup.add(allItem);
		popup.add(noneItem);
		final JTable table = new JTable(model);
		table.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				// Shows the popup at the pointer only when the release is the platform's popup
				// trigger.
				if (e.isPopupTrigger())
					popup.show(table, e.getX(), e.getY());
			}
		});

		JButton okButton = new JButton("");
		okButton.addActionListener(new ConfirmListener(this));
		JButton cancelButton = new JButton("");
		cancelButton.addActionListener(new CancelListener(this));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(550, 300);
	}

	/** The tables kept to be reorganised all the same. */
	public Collection getResult() {
		// Returns the live set, not a copy; it is empty if nothing was ticked.
		return model.selected;
	}

	static ConflictTableModel getModel(ConflictDialog dialog) {
		return dialog.model;
	}

	static List getCandidates(ConflictDialog dialog) {
		return dialog.conflicts;
	}

	static void dismiss(ConflictDialog dialog) {
		// Hides the popup once one of its items has run.
		dialog.popup.setVisible(false);
	}

	/** The conflicting tables, each with a tick, its name, the keys that refer to it and their tables. */
	class ConflictTableModel extends AbstractTableModel {

		/**
		 * A set, so ticking a table twice keeps it only once.
		 */
		final Collection selected = new HashSet();

		public int getRowCount() {
			return conflicts.size();
		}

		public int getColumnCount() {
			return 4;
		}

		public String getColumnName(int column) {
			return "";
		}

		public Class getColumnClass(int column) {
			return column == 0 ? Boolean.class : String.class;
		}

		public boolean isCellEditable(int row, int column) {
			return column == 0;
		}

		public Object getValueAt(int row, int column) {
			// Rows map one to one onto the conflicts list.
			DatabaseObject object = (DatabaseObject) conflicts.get(row);
			if (column == 0)
				return Boolean.valueOf(selected.contains(object));
			if (column == 1)
				return object.getName();
			StringBuffer text = new StringBuffer();
			// Joins one piece per constraint with ", ": for keys a and b owned by o, column 2
			// reads "o.a, o.b" and column 3 gives the text of each constraint.
			for (Iterator c = updater.getConflicts(object).iterator(); c.hasNext();) {
				ConstraintEntry entry = (ConstraintEntry) c.next();
				text.append(text.length() > 0 ? ", " : "");
				if (column == 2)
					text.append(entry.getOwner()).append('.').append(entry.getName());
				else
					text.append(entry.getText());
			}
			return text.toString();
		}

		public void setValueAt(Object value, int row, int column) {
			// Any value but TRUE, null included, unticks the table.
			if (Boolean.TRUE.equals(value))
				selected.add(conflicts.get(row));
			else
				selected.remove(conflicts.get(row));
		}
	}
}
