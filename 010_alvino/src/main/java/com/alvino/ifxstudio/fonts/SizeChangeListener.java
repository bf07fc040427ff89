/*
 * Forwards size selection actions unchanged to onSizeChanged of the owning FontChooserPanel.
 */
package com.alvino.ifxstudio.fonts;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SizeChangeListener implements ActionListener
{
 private final FontChooserPanel p;

 SizeChangeListener(FontChooserPanel p)
 {
  this.p = p;
 }

 public void actionPerformed(ActionEvent ev)
 {
  p.onSizeChanged(ev);
 }
}
