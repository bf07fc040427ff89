/*
 * Picks a mode from three buttons on the page, checked in the order mode two, mode one, mode
 * three, and applies preset 5 with mode 2, 1 or 3 and a null last argument. When no button is
 * selected, mode 1 is used. Every path then flags the page as modified.
 */
package com.alvino.monitor.topn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionFilterListener
  implements ActionListener
{
  SelectionFilterListener(ConnectionPage page)
  {
    this.page = page;
  }

  public void actionPerformed(ActionEvent event)
  {
    int i = ControlFlags.state;
    // With ControlFlags.state 0 the first selected button in that order wins; for example, with
    // mode two and mode three both selected, mode 2 is applied.
    int selected = ConnectionPage.modeTwoButton(this.page).isSelected() ? 1 : 0;
    int mode;
    if (i == 0)
    {
      if (selected != 0)
      {
        mode = 2;
        if (i == 0)
        {
          ConnectionPage.applyPreset(this.page, 5, mode, null);
          ConnectionPage.setModified(this.page, true);
          return;
        }
      }
      selected = ConnectionPage.modeOneButton(this.page).isSelected() ? 1 : 0;
    }
    if (i == 0)
    {
      if (selected != 0)
      {
        mode = 1;
        if (i == 0)
        {
          ConnectionPage.applyPreset(this.page, 5, mode, null);
          ConnectionPage.setModified(this.page, true);
          return;
        }
      }
      selected = ConnectionPage.modeThreeButton(this.page).isSelected() ? 1 : 0;
    }
    if (i == 0)
    {
      if (selected != 0)
      {
        mode = 3;
        if (i != 0)
        {
          selected = 1;
          mode = selected;
        }
      }
      else
      {
        // nothing selected: fall back to mode 1
        selected = 1;
        mode = selected;
      }
    }
    else
    {
      mode = selected;
    }
    // Reached for mode 3 or the fallback; the mode-two and mode-one cases make the same two calls
    // and return before this point.
    ConnectionPage.applyPreset(this.page, 5, mode, null);
    ConnectionPage.setModified(this.page, true);
  }

  private final ConnectionPage page;
}
