package com.alvino.ifxstudio;

import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.config.ParameterGroup;
import com.alvino.ifxstudio.api.config.ParameterGroupEditor;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * The options of one parameter group: its editor in a dialog whose OK keeps and
 * saves the changes, and whose Cancel drops them.
 */
public class OptionsDialog {

    public static void openDialog(ParameterGroup group) {
        JOptionPane pane = new JOptionPane(null, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        ParameterGroupEditor editor = group.createEditor(pane);
        pane.setMessage(editor.component());
        editor.groupActivated(group);
        JDialog dialog = pane.createDialog((Frame) null, group.getName());
        dialog.setVisible(true);
        editor.groupDeactivated(group);
        if (Integer.valueOf(JOptionPane.OK_OPTION).equals(pane.getValue())) {
            editor.applyChanges(group);
            ConfigurationManager.saveParameterGroup(group);
        } else {
            editor.cancelChanges(group);
        }
    }
}
