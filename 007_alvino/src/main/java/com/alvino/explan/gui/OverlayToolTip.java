package com.alvino.explan.gui;

import java.awt.Graphics;

import javax.swing.JToolTip;

/**
* A tool tip that lets the master GraphPanel paint on it before the
* tool tip itself is painted.
*/
class OverlayToolTip extends JToolTip {
   /**
   * The master panel which paints on the tool tip.
   */
   private final GraphPanel owner;

   public OverlayToolTip(GraphPanel owner) {
      this.owner = owner;
   }

   /**
   * The master panel paints first, then the tool tip is painted as usual.
   */
   public void paint(Graphics g) {
      owner.paintToolTip(g);
      super.paint(g);
   }
}
