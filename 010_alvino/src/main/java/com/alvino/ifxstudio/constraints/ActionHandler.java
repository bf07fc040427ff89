/*
 * A modal dialog over the current frame collects a database name, an optional dbspace and a
 * logging choice, and turns them into one SQL string. The statement field starts empty and is
 * reset on every button event, so a caller reading getCreateStatement or getStatement (both return
 * the same field) after the dialog closes gets either the built statement or an empty string.
 */
package com.alvino.ifxstudio.constraints;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The dialog that asks for a new database of the server: its name, the
 * dbspace it goes to and its logging; it gives the CREATE DATABASE
 * statement, or an empty one when cancelled.
 */
public class ActionHandler extends JDialog {

    /**
     * Indexed by the logging box's selected index, so these four entries must stay in the same
     * order as its four items; index 0 appends nothing, and "Buffered logging" (index 2) appends "
     * with buffered log".
     */
    private static final String[] LOGGING = { "", " with log", " with buffered log", " with log mode ansi" };

    private final DatabaseAccessor accessor;
    private final JTextField nameField = new JTextField(20);
    private final JTextField dbspaceField = new JTextField(20);
    private final JComboBox loggingBox = new JComboBox(new String[] { "No logging", "Logging", "Buffered logging",
            "ANSI" });
    private final JButton okButton = new JButton("");
    private final JButton cancelButton = new JButton("");
    /**
     * An empty string means no database is to be created.
     */
    private String statement = "";

    public ActionHandler(DatabaseAccessor accessor) {
        // Modal, so showing the dialog blocks the caller until handleEvent disposes it.
        super(StudioApplication.getCurrentFrame(), StudioApplication.getTitle(), true);
        this.accessor = accessor;
        JPanel fields = new JPanel(new GridBagLayout());
        addRow(fields, 0, new JLabel(""), nameField);
        addRow(fields, 1, new JLabel(""), dbspaceField);
        addRow(fields, 2, new JLabel(""), loggingBox);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        okButton.addActionListener(new ActionRelay(this));
        cancelButton.addActionListener(new ActionRelay(this));
        // Enter in any field presses OK.
        getRootPane().setDefaultButton(okButton);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(getOwner());
    }

    /**
     * The label sits in column 0 at its own width; the field in column 1 takes all extra width
     * (weightx 1.0) and stretches horizontally.
     */
    private static void addRow(JPanel panel, int row, JLabel label, java.awt.Component field) {
        panel.add(label, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 10, 5, 5), 0, 0));
        panel.add(field, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 10), 0, 0));
    }

    /**
     * OK builds the statement from the fields; both buttons close the dialog.
     */
    void handleEvent(ActionEvent e) {
        // Reset first, so Cancel, or OK with a blank name, never leaves a statement built earlier.
        statement = "";
        String name = nameField.getText().trim();
        // A blank name makes OK act like Cancel.
        if (e.getSource() == okButton && name.length() > 0) {
            // Example: name "sales", dbspace "dbs1" and "Logging" give "create database sales in
            // dbs1 with log".
            StringBuffer sql = new StringBuffer("create database ").append(name);
            String dbspace = dbspaceField.getText().trim();
            if (dbspace.length() > 0) {
                sql.append(" in ").append(dbspace);
            }
            sql.append(LOGGING[loggingBox.getSelectedIndex()]);
            statement = sql.toString();
        }
        // Closing in both cases ends the modal wait of the caller.
        dispose();
    }

    public String getCreateStatement() {
        return statement;
    }

    public String getStatement() {
        return statement;
    }
}
