package com.alvino.ifxstudio.fonts;

import com.alvino.ifxstudio.api.config.FontDef;

import javax.swing.DefaultComboBoxModel;
import javax.swing.SwingUtilities;

/**
 * Loads the font families of a FontChooserPanel in the background, then fills
 * its family list and shows the font that was set meanwhile.
 */
class FontLoaderThread extends Thread
{
 private final FontChooserPanel p;
 private boolean loaded;

 FontLoaderThread(FontChooserPanel p, String name)
 {
  super(name);
  this.p = p;
 }

 public void run()
 {
  if(!loaded)
  {
   FontChooserPanel.loadFamilies(p);
   loaded = true;
   SwingUtilities.invokeLater(this);
   return;
  }
  p.familyModel = new DefaultComboBoxModel(FontChooserPanel.cachedFamilies);
  p.familyCombo.setModel(p.familyModel);
  p.familyCombo.setEnabled(true);
  FontChooserPanel.setLoaderThread(p, null);
  FontDef font = FontChooserPanel.getCurrentFont(p);
  if(font != null)
  {
   p.setFontDef(font);
  }
 }
}
