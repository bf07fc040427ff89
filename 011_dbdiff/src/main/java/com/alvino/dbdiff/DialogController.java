package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The list of the pairs of a results model, headed by an empty entry:
 * choosing a pair after it selects and shows the pair's row in the results
 * table.
 */
class DialogController implements ListSelectionListener {
    final ResultsModel results;
    final JList list = new JList();
    JButton showButton = new JButton("");

    DialogController(ResultsModel results) {
        this.results = results;
        refreshList();
        list.addListSelectionListener(this);
        showButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                SwingUtilities.invokeLater(new DeferredSelectionTask(DialogController.this));
            }
        });
    }

    public void valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting()) {
            SwingUtilities.invokeLater(new IndexChangeTask(this));
        }
    }

    /** Lists the pairs again when the results model holds others. */
    void refreshList() {
        Vector rows = results.tableModel.rows;
        if (list.getModel().getSize() == rows.size() + 1) {
            return;
        }
        Vector names = new Vector();
        names.add("");
        for (int i = 0; i < rows.size(); i++) {
            names.add(((DatabaseObject) rows.get(i)).getName());
        }
        list.setListData(names);
    }

    void refreshView() {
        refreshList();
        results.refreshView();
    }

    static void updateSelection(DialogController dialog) {
        applySelection(dialog);
    }

    /** Selects the row of the chosen pair in the results table. */
    static void applySelection(DialogController dialog) {
        int row = dialog.list.getSelectedIndex() - 1;
        if (row >= 0 && row < dialog.results.table.getRowCount()) {
            dialog.results.table.setRowSelectionInterval(row, row);
            dialog.results.table.scrollRectToVisible(dialog.results.table.getCellRect(row, 0, true));
        }
    }
}
