/*
 * Forwards italic toggle actions unchanged to onItalicChanged of the owning FontChooserPanel.
 */
package com.alvino.ifxstudio.fonts;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ItalicToggleListener implements ActionListener
{
 private final FontChooserPanel p;

 ItalicToggleListener(FontChooserPanel p)
 {
  this.p = p;
 }

 public void actionPerformed(ActionEvent ev)
 {
  p.onItalicChanged(ev);
 }
}
