/*
 * Forwards each action event from the bold check box to the panel's onBoldChanged, which refreshes
 * the preview.
 */
package com.alvino.ifxstudio.fonts;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BoldToggleListener implements ActionListener
{
 private final FontChooserPanel p;

 BoldToggleListener(FontChooserPanel p)
 {
  this.p = p;
 }

 public void actionPerformed(ActionEvent ev)
 {
  p.onBoldChanged(ev);
 }
}
