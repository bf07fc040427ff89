package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;

/**
 * The options dialog of the comparison document: closed by its OK button,
 * with the help of the module behind its help button.
 */
class OptionsDialog {
    final JDialog dialog;

    OptionsDialog(DatabaseDiffPanel owner) {
        dialog = new JDialog(StudioApplication.getCurrentFrame(), owner.getTabTitle(), true);
        dialog.getContentPane().setLayout(new FlowLayout());
        JButton okButton = new JButton();
        okButton.addActionListener(new ControllerActionListener(this));
        JButton helpButton = new JButton();
        helpButton.addActionListener(new HelpActionListener(this));
        dialog.getContentPane().add(okButton);
        dialog.getContentPane().add(helpButton);
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
    }

    void setVisible(boolean visible) {
        dialog.setVisible(visible);
    }

    /** Tells the callback of the option of the given name. */
    void dispatchCallback(String name, Callback callback) {
        callback.call(name);
    }

    void onApply(ActionEvent e) {
        dialog.setVisible(false);
    }
}
