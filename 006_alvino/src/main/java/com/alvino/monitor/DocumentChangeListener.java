/*
 * Reports every kind of document edit to the owning ComponentEventHandler through one
 * documentChanged call that carries no event details.
 */
package com.alvino.monitor;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentChangeListener implements DocumentListener {
    private final ComponentEventHandler owner;

    DocumentChangeListener(ComponentEventHandler owner) {
        this.owner = owner;
    }

    public void insertUpdate(DocumentEvent event) {
        this.owner.documentChanged();
    }

    public void removeUpdate(DocumentEvent event) {
        this.owner.documentChanged();
    }

    /**
     * Attribute changes arrive here rather than as text edits, yet they trigger the same callback
     * as inserts and removals.
     */
    public void changedUpdate(DocumentEvent event) {
        this.owner.documentChanged();
    }
}
