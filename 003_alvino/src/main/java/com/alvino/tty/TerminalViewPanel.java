/*
 * Panel that holds the terminal's scroll pane; printing it prints the owning TerminalPanel's
 * console component in place of the panel's own contents.
 */
package com.alvino.tty;

import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JPanel;

class TerminalViewPanel extends JPanel {

  private final TerminalPanel panel;

  TerminalViewPanel(TerminalPanel panel, LayoutManager layout) {
    super(layout);
    this.panel = panel;
  }

  public void update(Graphics graphics) {
    paint(graphics);
  }

  public void print(Graphics graphics) {
    this.panel.console.print(graphics);
  }
}
