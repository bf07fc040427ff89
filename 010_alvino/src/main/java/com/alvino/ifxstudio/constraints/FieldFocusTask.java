/*
 * A task that, when run, requests keyboard focus for the text field it was created with.
 */
package com.alvino.ifxstudio.constraints;

import javax.swing.JTextField;

class FieldFocusTask implements Runnable {
  private final JTextField field;
  private final EditorPanel owner;

  FieldFocusTask(final EditorPanel owner, final JTextField field) {
    super();
    this.owner = owner;
    this.field = field;
  }

  public void run() {
    this.field.requestFocus();
  }
}
