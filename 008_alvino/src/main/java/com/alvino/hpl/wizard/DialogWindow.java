package com.alvino.hpl.wizard;

import com.alvino.hpl.editor.component.ModelTable;
import com.alvino.hpl.explorer.DatabaseContext;
import com.alvino.hpl.model.Record;
import com.alvino.hpl.model.Task;
import com.alvino.ifxstudio.dbtools.ColumnMappingTableModel;
import com.alvino.ifxstudio.dbtools.ConfigRow;
import com.alvino.ifxstudio.util.SSJEDialog;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Edits the column mapping of a job row in a modal dialog.
 */
public class DialogWindow extends SSJEDialog {

    /** False once the user cancelled. */
    public boolean confirmed = true;

    /** True once the user closed the dialog with OK. */
    boolean dismissed;

    private final JTable mappingTable = new JTable();

    private ColumnMappingTableModel mapping;

    private final JScrollPane scrollPane = new JScrollPane(mappingTable);

    private final ModelTable taskTable = new ModelTable(null, null);

    private Task task;

    public DialogWindow(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        JButton okButton = new JButton();
        okButton.addActionListener(new DialogCloseListener(this));
        JButton cancelButton = new JButton();
        cancelButton.addActionListener(new DialogCancelListener(this));
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        getContentPane().add(scrollPane, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        setSize(450, 300);
        setLocationRelativeTo(frame);
    }

    /** Shows the row's column mapping, built from its source and target when it has none yet. */
    public void configure(ConfigRow row) {
        mapping = row.getMappingModel();
        if (mapping == null) {
            mapping = new ColumnMappingTableModel(row.getFirstRef(), row.getSecondRef());
        }
        mappingTable.setModel(mapping);
    }

    /** Gives the edited mapping to the row. */
    public void apply(ConfigRow row) {
        row.setMappingModel(mapping);
        row.setDirty(true);
    }

    /** Shows the rows of the record's task, the one the repository holds for it when the record has none yet. */
    public void configure(Record record, DatabaseContext context) {
        task = record.getAttachment();
        if (task == null) {
            task = context.getModel().findSection(record.getId());
        }
        if (task == null) {
            task = new Task();
        }
        taskTable.load(record, task);
        scrollPane.setViewportView(taskTable);
    }

    /** Gives the edited task to the record. */
    public void apply(Record record) {
        record.setAttachment(task);
    }

    /**
     * Lets the user edit the row's column mapping.
     *
     * @return true if the mapping was accepted and given to the row
     */
    public static boolean validate(Frame frame, ConfigRow row) {
        DialogWindow dialog = new DialogWindow(frame, row.getTitle(), true);
        dialog.configure(row);
        dialog.setVisible(true);
        dialog.dispose();
        if (dialog.confirmed && dialog.dismissed) {
            dialog.apply(row);
            return true;
        }
        return false;
    }
}
