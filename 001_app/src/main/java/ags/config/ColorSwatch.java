/*
 * Opaque label whose background shows the given colour as a sample.
 */
package ags.config;

import java.awt.Color;

import javax.swing.JLabel;

class ColorSwatch extends JLabel {
   ColorSwatch(Color color) {
      this.setOpaque(true);
      this.setBackground(color);
   }
}
