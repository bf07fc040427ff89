package com.alvino.qbuild.util;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.qbuild.model.Label;
import com.alvino.qbuild.model.Query;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Asks for the text of a value of a grid of the query builder.
 */
public class InputDialog extends JDialog {
    private final JTextField field = new JTextField(30);
    private boolean accepted;
    private boolean editMode = true;
    private boolean allowEmpty = true;

    /** Asks for a value of a condition of the given query. */
    public InputDialog(Query container) {
        this(StudioApplication.getCurrentFrame());
    }

    /** Asks for a value of a grid of the given window's query builder. */
    public InputDialog(Component owner) {
        super(owner instanceof Window ? (Window) owner : SwingUtilities.getWindowAncestor(owner), "",
                Dialog.ModalityType.APPLICATION_MODAL);
        JButton ok = new JButton("");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                if (allowEmpty || field.getText().trim().length() > 0) {
                    accepted = true;
                    setVisible(false);
                }
            }
        });
        JButton cancel = new JButton("");
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                setVisible(false);
            }
        });
        field.addActionListener(ok.getActionListeners()[0]);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(field, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(getOwner());
    }

    /** Starts from the text of the given value. */
    public void setLabel(Label label) {
        field.setText(label.getText());
    }

    /** Out of edit mode the text given is a suggestion: it starts selected, so that typing replaces it. */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setVisible(boolean visible) {
        if (visible && !editMode) {
            field.selectAll();
        }
        super.setVisible(visible);
    }

    /** Whether the dialog may be closed with an empty text. */
    public void setAllowEmpty(boolean allowEmpty) {
        this.allowEmpty = allowEmpty;
    }

    /** The text given, or an empty text when the dialog was cancelled. */
    public String getText() {
        return accepted ? field.getText() : "";
    }

    public String getInput() {
        return getText();
    }

    /** The value given, or null when the dialog was cancelled. */
    public Label getResult() {
        return accepted ? new Label(field.getText()) : null;
    }
}
