package com.alvino.tablereorg.ids11;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.tablereorg.ids11.v2.ConstraintEntry;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Shows the tables that foreign keys of other tables refer to, with those
 * keys, and lets the ones to reorganise all the same be kept.
 */
public class ConflictDialog extends JDialog {

	private final List conflicts;
	private final DefaultTableModel model;
	private Collection result;

	public ConflictDialog(RowUpdater updater, List conflicts) {
		super(StudioApplication.getCurrentFrame(), StudioApplication.getTitle());
		this.conflicts = conflicts;
		model = new DefaultTableModel(new Object[] { "", "", "", "" }, 0) {
			public Class getColumnClass(int column) {
				return column == 0 ? Boolean.class : String.class;
			}

			public boolean isCellEditable(int row, int column) {
				return column == 0;
			}
		};
		for (int i = 0; i < conflicts.size(); i++) {
			DatabaseObject object = (DatabaseObject) conflicts.get(i);
			StringBuffer names = new StringBuffer();
			StringBuffer tables = new StringBuffer();
			Collection constraints = updater.getConflicts(object);
			for (Iterator c = constraints.iterator(); c.hasNext();) {
				ConstraintEntry entry = (ConstraintEntry) c.next();
				names.append(names.length() > 0 ? ", " : "").append(entry.getOwner()).append('.').append(entry.getName());
				tables.append(tables.length() > 0 ? ", " : "").append(entry.getText());
			}
			model.addRow(new Object[] { Boolean.FALSE, object.getName(), names.toString(), tables.toString() });
		}

		JButton okButton = new JButton("");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				result = getKept();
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
		getContentPane().add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(550, 300);
	}

	/** The tables ticked to be reorganised all the same. */
	Collection getKept() {
		Collection kept = new ArrayList();
		for (int i = 0; i < conflicts.size(); i++)
			if (Boolean.TRUE.equals(model.getValueAt(i, 0)))
				kept.add(conflicts.get(i));
		return kept;
	}

	/** The tables kept, or null where the dialog was cancelled. */
	public Collection getResult() {
		return result;
	}
}
