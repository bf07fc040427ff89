/*
 * Hands each focus-lost event to the editor panel it was made for; focus-gained events stay with
 * the adapter's empty default.
 */
package com.alvino.ifxstudio;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class EditorFocusListener extends FocusAdapter {
  private final EditorPanel focusTarget;

  EditorFocusListener(EditorPanel focusTarget) {
    this.focusTarget = focusTarget;
  }

  public void focusLost(FocusEvent event) {
    this.focusTarget.handleFocusLost(event);
  }
}
