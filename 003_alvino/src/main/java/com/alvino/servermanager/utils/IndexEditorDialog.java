/*
 * A modal dialog that edits an index in the table editor, with a name field, unique and clustered
 * check boxes and a multi-select list of the table's columns. A given index fills in these fields
 * at the start. OK builds the result through apply and closes the dialog, while Cancel only closes
 * it. Callers show the dialog, check isCancelled, and only then read getResult, which stays null
 * until OK is pressed.
 */
package com.alvino.servermanager.utils;

import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.tableeditor.TEIndex;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.informix.tableeditor.IfxIndex;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * Edits an index of a table in the table editor: its name, its columns and
 * whether it is unique or clustered. Without an index a new one is made.
 */
public class IndexEditorDialog extends JDialog {

    private final TETableMetaData metaData;
    private final TEIndex index;
    private final TEColumn[] columns;

    private final JTextField nameField = new JTextField(20);
    private final JCheckBox uniqueBox = new JCheckBox("");
    private final JCheckBox clusteredBox = new JCheckBox("");
    private final JList columnList;

    /**
     * Starts out true, so closing through Cancel or the window frame counts as cancelled; only
     * apply sets it to false.
     */
    private boolean cancelled = true;
    private TEIndex result;

    public IndexEditorDialog(TETableMetaData metaData, TEIndex index) {
        super(StudioApplication.getCurrentFrame(), StudioApplication.getTitle(), true);
        this.metaData = metaData;
        this.index = index;
        // The list shows these columns in this same order, so a selected list index is also an
        // index into this array.
        this.columns = metaData.getColumnList();

        String[] names = new String[columns.length];
        for (int i = 0; i < columns.length; i++)
            names[i] = columns[i].getName();
        columnList = new JList(names);
        columnList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        if (index != null) {
            nameField.setText(index.getName());
            uniqueBox.setSelected(index.isUnique());
            clusteredBox.setSelected(index.isClustered());
            TEColumn[] used = index.getColumnList();
            // The index's columns are matched to the table's by name; a used column that the table
            // lacks stays unselected, and a null column list selects nothing.
            for (int i = 0; used != null && i < used.length; i++)
                for (int j = 0; j < columns.length; j++)
                    if (columns[j].getName().equals(used[i].getName()))
                        columnList.addSelectionInterval(j, j);
        }

        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(nameField);
        top.add(uniqueBox);
        top.add(clusteredBox);

        JButton okButton = new JButton("");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // apply runs before dispose so that the result and flag are set by the time the
                // modal call returns to the caller.
                apply();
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

        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(columnList), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(getOwner());
    }

    /** Builds the result from the fields: a changed copy of the index or a new one. */
    void apply() {
        // Selected indices come back in ascending list order, so the index takes the table's
        // column order rather than click order; for example, picking column 3 and then column 1
        // gives columns 1 and 3.
        int[] selected = columnList.getSelectedIndices();
        TEColumn[] indexColumns = new TEColumn[selected.length];
        for (int i = 0; i < selected.length; i++)
            indexColumns[i] = columns[selected[i]];
        // The name is trimmed, and an empty name is passed on as it is.
        String name = nameField.getText().trim();
        if (index != null) {
            // Edits go to the object that getClone returns, not to the index the dialog was given.
            result = index.getClone();
            result.setName(name);
            result.setColumnList(indexColumns);
        } else {
            // A new index takes the table's owner as its own owner and is tied to the table.
            result = new IfxIndex(name, metaData.getTable().getOwner(), indexColumns, metaData.getTable());
        }
        result.setUnique(uniqueBox.isSelected());
        result.setClustered(clusteredBox.isSelected());
        cancelled = false;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public TEIndex getResult() {
        return result;
    }
}
