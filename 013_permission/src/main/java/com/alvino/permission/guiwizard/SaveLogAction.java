/*
 * Writes the ResultsPanel's accumulated log text to a file the user picks, opening the chooser in
 * the studio log folder.
 */
package com.alvino.permission.guiwizard;

import com.alvino.common.Folders;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFileChooser;

class SaveLogAction implements ActionListener
{
    private final ResultsPanel panel;

    SaveLogAction(ResultsPanel panel)
    {
        this.panel = panel;
    }

    
    public void actionPerformed(ActionEvent e)
    {
        // Any IOException from the writer ends the action without a message to the user.
        try
        {
            JFileChooser chooser =
                    new JFileChooser(Folders.get(Folders.STUDIO_LOG));
            int returnVal = chooser.showSaveDialog(panel.dialogParent);
            // Every chooser result other than CANCEL_OPTION goes on to write the file.
            if (returnVal != JFileChooser.CANCEL_OPTION)
            {
                File f = chooser.getSelectedFile();
                
                // FileWriter replaces any existing content of the chosen file and uses the
                // platform default encoding.
                BufferedWriter bw = new BufferedWriter(new FileWriter(f));
                bw.write(panel.log.toString());
                bw.close();
            }
        }
        catch (IOException ioe)
        {
        }
    }
}
