/*
 * Groups an option pane with its text; the check box and listener fields stay null until some
 * caller assigns them.
 */
package com.alvino.ifxstudio.host;

import java.awt.event.ComponentListener;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

class OptionPaneEntry {
    public OptionPaneEntry(JOptionPane optionPane, String text) {
        this.optionPane = optionPane;
        this.text = text;
    }

    public JCheckBox checkBox;
    public ComponentListener listener;
    public JOptionPane optionPane;
    public String text;
}
