/*
 * JLabel whose paint first lets KeyDialogs.paintStatus draw on the graphics, then paints the
 * normal label content after it.
 */
package com.alvino.tty;

import java.awt.Graphics;

import javax.swing.JLabel;

class StatusLabel extends JLabel {

  private final KeyDialogs dialogs;

  StatusLabel(KeyDialogs dialogs) {
    this.dialogs = dialogs;
  }

  public void paint(Graphics graphics) {
    KeyDialogs.paintStatus(this.dialogs, graphics);
    super.paint(graphics);
  }
}
