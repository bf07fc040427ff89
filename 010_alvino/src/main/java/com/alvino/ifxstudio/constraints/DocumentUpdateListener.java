/*
 * Refreshes the owning constraint panel on every document change. Inserts, removals and
 * attribute-only changes all lead to the same refresh call, so the panel never misses an edit.
 */
package com.alvino.ifxstudio.constraints;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentUpdateListener implements DocumentListener {
  private final ConstraintPanel owner;

  DocumentUpdateListener(final ConstraintPanel owner) {
    super();
    this.owner = owner;
  }

  public void insertUpdate(final DocumentEvent event) {
    this.owner.refresh();
  }

  public void changedUpdate(final DocumentEvent event) {
    this.owner.refresh();
  }

  public void removeUpdate(final DocumentEvent event) {
    this.owner.refresh();
  }
}
