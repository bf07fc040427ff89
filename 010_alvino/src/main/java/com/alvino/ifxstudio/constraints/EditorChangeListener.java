/*
 * Listens for text editor change events and asks the owning editor panel to refresh its state
 * whenever one arrives.
 */
package com.alvino.ifxstudio.constraints;

import com.alvino.ifxstudio.api.text.TextEditorChangeListener;
import com.alvino.ifxstudio.api.text.TextEditorEvent;

class EditorChangeListener implements TextEditorChangeListener {
  private final EditorPanel owner;

  EditorChangeListener(final EditorPanel owner) {
    super();
    this.owner = owner;
  }

  public void editorChanged(final TextEditorEvent event) {
    if ((event.flags | 8) != 0) {
      this.owner.refreshState();
    }
  }
}
