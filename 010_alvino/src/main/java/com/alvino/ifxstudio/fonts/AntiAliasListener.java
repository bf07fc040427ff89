/*
 * Forwards anti-alias control actions to onAntiAliasChanged of the FontChooserPanel given at
 * construction.
 */
package com.alvino.ifxstudio.fonts;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AntiAliasListener implements ActionListener
{
 private final FontChooserPanel p;

 AntiAliasListener(FontChooserPanel p)
 {
  this.p = p;
 }

 public void actionPerformed(ActionEvent ev)
 {
  p.onAntiAliasChanged(ev);
 }
}
