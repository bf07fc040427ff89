package com.alvino.tablereorg;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

/**
 * The messages of a reorganisation run, with a status line; the button clears them.
 */
class MessagePanel extends JPanel {
    JTextArea messageArea = new JTextArea();
    JLabel statusField = new JLabel();
    private final JButton clearButton = new JButton();

    MessagePanel() {
        super(new BorderLayout());
        messageArea.setEditable(false);
        add(statusField, BorderLayout.NORTH);
        add(new JScrollPane(messageArea), BorderLayout.CENTER);
        add(clearButton, BorderLayout.SOUTH);
        clearButton.addActionListener(new PanelActionListener(this));
    }

    void appendMessage(String text) {
        SwingUtilities.invokeLater(new TextAppender(this, text));
    }

    void setStatus(String text) {
        SwingUtilities.invokeLater(new TextSetter(this, text));
    }

    void handleAction(ActionEvent e) {
        messageArea.setText(null);
    }

    // a new state of the run shows in the status line
    void handleChange(ChangeEvent e) {
        setStatus(String.valueOf(e.getSource()));
    }
}
