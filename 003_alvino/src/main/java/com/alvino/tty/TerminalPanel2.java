package com.alvino.tty;

import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JPanel;

class TerminalPanel2 extends JPanel {

  private final TerminalPanel panel;

  TerminalPanel2(TerminalPanel panel, LayoutManager layout) {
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
