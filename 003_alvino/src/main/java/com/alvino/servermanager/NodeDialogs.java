package com.alvino.servermanager;

import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The small modal dialogs of the server manager's nodes: a confirmation,
 * or a name to enter (kind 1).
 */
public class NodeDialogs extends JDialog {

    private static String input;

    private final JTextField inputField = new JTextField(20);
    private final JButton okButton = new JButton();
    private final JButton cancelButton = new JButton();
    private boolean confirmed;

    NodeDialogs(Frame owner, int kind, String text) {
        super(owner, StudioApplication.getTitle(), true);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().add(new JLabel(text), BorderLayout.NORTH);
        if (kind == 1) {
            getContentPane().add(inputField, BorderLayout.CENTER);
        }
        getContentPane().add(buttons, BorderLayout.SOUTH);
        okButton.addActionListener(new DialogsPrimaryActionListener(this));
        cancelButton.addActionListener(new DialogsSecondaryActionListener(this));
        inputField.addActionListener(new ForwardingActionListener(this));
        getRootPane().setDefaultButton(okButton);
        pack();
        setLocationRelativeTo(owner);
    }

    void handlePrimaryAction(ActionEvent e) {
        confirmed = true;
        input = inputField.getText();
        dispose();
    }

    void handleSecondaryAction(ActionEvent e) {
        confirmed = false;
        dispose();
    }

    void onAction(ActionEvent e) {
        handlePrimaryAction(e);
    }

    void onDialogAction(ActionEvent e) {
        handlePrimaryAction(e);
    }

    void onEvent(ActionEvent e) {
        handleSecondaryAction(e);
    }

    /**
     * Shows the dialog for a node and tells whether it was confirmed; the name
     * entered is kept for {@link #getInput()}.
     */
    public static boolean confirm(int kind, Frame frame, Object node, String text, int flags) {
        input = null;
        NodeDialogs dialog = new NodeDialogs(frame, kind, text);
        dialog.setVisible(true);
        return dialog.confirmed;
    }

    public static String getInput() {
        return input;
    }

    /** A name as the server keeps it: without blanks around it, in lower case. */
    public static String normalize(String name) {
        return name.trim().toLowerCase();
    }
}
