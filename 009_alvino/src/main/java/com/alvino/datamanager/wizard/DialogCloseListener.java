/*
 * Passes each action event to TextDialog.onClose on the dialog given to the constructor, and
 * onClose hides that dialog.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogCloseListener implements ActionListener
{
  private final TextDialog target;
  
  DialogCloseListener(TextDialog target)
  {
    this.target = target;
  }

  public void actionPerformed(ActionEvent e)
  {
    target.onClose(e);
  }
}
