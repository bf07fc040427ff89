package com.alvino.ifxstudio.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

class ColorChooserListener implements ActionListener
{

  ColorChooserListener(ColorComboBox cjet,JColorChooser jcc)
  {
    this.colorCombo = cjet;
    this.colorChooser = jcc;
  }
  
  /**
   * The color chooser.
   */
  private final JColorChooser colorChooser;
  
  /**
   * The color combo box
   */
  private final ColorComboBox colorCombo;
  
  /**
   * Selects the color picked in the chooser in the color combo box.
   * 
   * @param e
   *          the event for the button.
   */
  public void actionPerformed(ActionEvent e)
  {
    String colorString = BufferSettings.toColorString(this.colorChooser.getColor());
    this.colorCombo.setSelectedItem(colorString);
  }
}
