/*
 * When run, replaces the owner editor's text, moves the caret back to offset 0 and then calls
 * scrollTo(1, 1) on the editor.
 */
package com.alvino.ifxstudio.constraints;

class TextSetterTask implements Runnable {
  private final String text;
  private final EditorPanel owner;

  TextSetterTask(final EditorPanel owner, final String text) {
    super();
    this.owner = owner;
    this.text = text;
  }

  public void run() {
    this.owner.editor.setText(this.text);

    this.owner.editor.setCaretPosition(0);
    this.owner.editor.scrollTo(1, 1);
  }
}
