/*
 * Passes each focus-lost event to its owner's handleFocusLost; focus-gained events keep
 * FocusAdapter's empty handling.
 */
package com.alvino.ifxstudio;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class ToolbarFocusListener extends FocusAdapter {
  private final ToolbarController owner;

  ToolbarFocusListener(final ToolbarController owner) {
    super();
    this.owner = owner;
  }

  public void focusLost(final FocusEvent action) {
    this.owner.handleFocusLost(action);
  }
}
