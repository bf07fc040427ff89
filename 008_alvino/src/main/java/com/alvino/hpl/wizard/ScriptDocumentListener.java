/*
 * All three kinds of document change (insertions, removals and attribute changes) make the source
 * page given at construction re-evaluate its buttons. None of them passes the event on, because
 * updateButtons takes no arguments.
 */
package com.alvino.hpl.wizard;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

// DocumentListener → an edit of the name field updates SourcePage's buttons
class ScriptDocumentListener implements DocumentListener {
    private final SourcePage target;
    ScriptDocumentListener(SourcePage target) { this.target = target; }
    public void insertUpdate(DocumentEvent e) { target.updateButtons(); }
    public void removeUpdate(DocumentEvent e) { target.updateButtons(); }
    public void changedUpdate(DocumentEvent e) { target.updateButtons(); }
}
