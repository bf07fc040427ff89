package com.alvino.ifxstudio;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusListener2 extends FocusAdapter {
  private final EditorPanel focusTarget;

  FocusListener2(EditorPanel focusTarget) {
    this.focusTarget = focusTarget;
  }

  public void focusLost(FocusEvent event) {
    this.focusTarget.handleFocusLost(event);
  }
}
