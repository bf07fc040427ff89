package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/**
 * The panel that compares two databases: the pairs of their tables of the
 * same name, listed and chosen, then checked by their table comparison (the
 * pairs that differ in their definition are offered to be taken off) or
 * counted, before the dialog confirms them.
 */
class DatabasePanel extends JPanel {
    final JDialog dialog;
    final ResultsModel results = new ResultsModel();
    final SelectionController selection;
    final DialogController pairs;
    JButton compareButton = new JButton("");
    JButton viewButton = new JButton("");
    JButton clearButton = new JButton("");

    DatabasePanel(JDialog dialog, DatabaseAccessor source, DatabaseAccessor target) {
        super(new BorderLayout());
        this.dialog = dialog;
        selection = new SelectionController(results, source, target);
        pairs = new DialogController(results);
        compareButton.addActionListener(new CompareActionListener(this));
        viewButton.addActionListener(new ViewActionListener(this));
        clearButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                SwingUtilities.invokeLater(new ClearTaskRunnable(results));
            }
        });
        results.controls.add(compareButton);
        results.controls.add(viewButton);
        results.controls.add(clearButton);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(selection.selectButton);
        buttons.add(selection.deleteButton);
        buttons.add(clearButton);
        buttons.add(pairs.showButton);
        buttons.add(viewButton);
        buttons.add(compareButton);
        add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(pairs.list), new JScrollPane(results.table)), BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
    }

    /** Checks the pairs by their table comparison; the dialog closes on their confirmation. */
    void onCompare(ActionEvent e) {
        new Thread(new CompareTask(results, dialog)).start();
    }

    /** Counts the rows of the pairs' tables, with the progress shown. */
    void onView(ActionEvent e) {
        SwingUtilities.invokeLater(new LoadResultsTask(results, dialog));
    }
}
