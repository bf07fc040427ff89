/*
 * Forwards family selection actions unchanged to onFamilyChanged of the owning FontChooserPanel.
 */
package com.alvino.ifxstudio.fonts;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FamilyChangeListener implements ActionListener
{
 private final FontChooserPanel p;

 FamilyChangeListener(FontChooserPanel p)
 {
  this.p = p;
 }

 public void actionPerformed(ActionEvent ev)
 {
  p.onFamilyChanged(ev);
 }
}
