package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.util.NarrowOptionPane;

import java.awt.event.ActionEvent;

import javax.swing.JButton;

/**
 * Chooses the pairs of a comparison of two databases: the tables of the
 * source database, each with the target's table of the same name, listed in
 * the results model; the selected pairs can be taken off the list.
 */
class SelectionController {
    final ResultsModel results;
    final DatabaseAccessor source;
    final DatabaseAccessor target;
    JButton selectButton = new JButton("");
    JButton deleteButton = new JButton("");

    SelectionController(ResultsModel results, DatabaseAccessor source, DatabaseAccessor target) {
        this.results = results;
        this.source = source;
        this.target = target;
        selectButton.addActionListener(new SelectActionListener(this));
        deleteButton.addActionListener(new DeleteActionListener(this));
        results.controls.add(selectButton);
        results.controls.add(deleteButton);
    }

    /** Pairs the tables of the two databases in the background. */
    void handleSelect(ActionEvent e) {
        new Thread(new ComparisonRunner(this, source, target)).start();
    }

    /** Takes the selected pairs off the list. */
    void handleDelete(ActionEvent e) {
        int[] rows = results.table.getSelectedRows();
        for (int i = rows.length - 1; i >= 0; i--) {
            results.targets.remove(results.tableModel.rows.remove(rows[i]));
        }
        results.pending = null;
        results.tableModel.refresh(false);
    }

    /** Lists each table of the source with the target's table of the same name. */
    static void runComparison(SelectionController owner, DatabaseAccessor accessor, DatabaseAccessor otherAccessor) {
        owner.results.setControlsEnabled(false);
        try {
            DatabaseObject[] tables = accessor.getTables();
            DatabaseObject[] others = otherAccessor.getTables();
            ResultsModel.clear(owner.results);
            for (int i = 0; i < tables.length; i++) {
                for (int j = 0; j < others.length; j++) {
                    if (tables[i].getName().equals(others[j].getName())) {
                        owner.results.tableModel.rows.add(tables[i]);
                        owner.results.targets.put(tables[i], others[j]);
                        break;
                    }
                }
            }
            owner.results.tableModel.refresh(true);
        } catch (Exception e) {
            NarrowOptionPane.showErrorDialog(owner.results.table, e.getMessage());
        } finally {
            owner.results.setControlsEnabled(true);
        }
    }
}
