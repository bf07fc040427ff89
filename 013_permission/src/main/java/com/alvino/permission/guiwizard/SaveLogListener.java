package com.alvino.permission.guiwizard;

import com.alvino.common.Folders;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFileChooser;

/**
 * An <code>ActionListener</code> which saves the log buffer to a file
 */
class SaveLogListener implements ActionListener {

    /** The parent panel */
    private final ItemTablePage panel;

    /**
     * Instantiates a new
     * <code>SaveLogListener</code> for <code>panel</code>
     *
     * @param panel the parent panel
     */
    SaveLogListener(ItemTablePage panel) {
        this.panel = panel;
    }

    /** Prompts the user to save the contents with a <code>JFileChooser</code> */
    public void actionPerformed(ActionEvent e) {
        try {
            JFileChooser chooser = new JFileChooser(Folders.get(Folders.STUDIO_LOG));
            if ((chooser.showSaveDialog(panel.wizard)) != JFileChooser.CANCEL_OPTION) {
                File file = chooser.getSelectedFile();
                BufferedWriter writer = new BufferedWriter(new FileWriter(file));
                writer.write(panel.buffer.toString());
                writer.close();
            }
        } catch (IOException e2) {
            ;
        }
    }
}
