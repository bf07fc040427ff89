/*
 * A button that keyboard focus traversal skips and that never paints a focus indicator, offered
 * with plain and icon constructors.
 */
package com.alvino.ifxstudio.util;

import javax.swing.Icon;
import javax.swing.JButton;

public class UnfocusableButton extends JButton {
  public UnfocusableButton() {
    super();
  }

  public UnfocusableButton(Icon icon) {
    super(icon);
  }

  public boolean isFocusTraversable() {
    return false;
  }

  public boolean isFocusPainted() {
    return false;
  }
}
