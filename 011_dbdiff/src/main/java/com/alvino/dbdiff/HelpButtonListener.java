/*
 * Opens the application help for the owner dialog, using JavaHelp's CSH to read the help ID set on
 * the dialog's helpButton.
 */
package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.help.CSH;

class HelpButtonListener implements ActionListener
{
    private final DatabaseDiffDialog owner;

    HelpButtonListener(DatabaseDiffDialog owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
       StudioApplication.showHelp(owner, CSH.getHelpIDString(owner.helpButton));
    }

}
