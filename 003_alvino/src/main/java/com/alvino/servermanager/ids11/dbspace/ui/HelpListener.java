/*
 * Opens help for a DbSpaceDialog through StudioApplication.showHelp. It passes the parent
 * component and the topic that the dialog supplies, so the dialog decides which help page appears.
 */
package com.alvino.servermanager.ids11.dbspace.ui;

import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpListener implements ActionListener
{
  private final DbSpaceDialog dialog;

  HelpListener(final DbSpaceDialog dialog) {
    this.dialog = dialog;
  }

  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(final ActionEvent e) {
    StudioApplication.showHelp( DbSpaceDialog.getHelpParent( this.dialog ),
        DbSpaceDialog.getHelpTopic( this.dialog ) );
  }
}
