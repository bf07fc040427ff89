package com.alvino.ifxstudio;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusLostAdapter2 extends FocusAdapter {
  private final ToolbarController owner;

  FocusLostAdapter2(final ToolbarController owner) {
    super();
    this.owner = owner;
  }

  public void focusLost(final FocusEvent action) {
    this.owner.handleFocusLost(action);
  }
}
