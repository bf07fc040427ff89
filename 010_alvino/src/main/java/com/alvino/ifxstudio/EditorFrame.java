package com.alvino.ifxstudio;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A window that shows a text to read and copy: the text area with Copy and
 * Select All in its menu, and a button that closes the window.
 */
public class EditorFrame extends JFrame {

    final JTextArea editorArea = new JTextArea(20, 60);

    public EditorFrame(String title, String text) {
        super(title);
        editorArea.setEditable(false);
        editorArea.setText(text);
        editorArea.setCaretPosition(0);
        JPopupMenu menu = new JPopupMenu();
        menu.add(new JMenuItem(new CopyAction(this)));
        menu.add(new JMenuItem(new SelectAllAction(this)));
        editorArea.setComponentPopupMenu(menu);
        JButton close = new JButton("");
        close.addActionListener(new EditorFrameActionListener(this));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(close);
        getContentPane().add(new JScrollPane(editorArea), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    /** The close button: the window goes. */
    void onAction(ActionEvent event) {
        dispose();
    }
}
