/*
 * Forwards every list selection event, including the interim ones where getValueIsAdjusting is
 * true, to the owning document's onSelectionChanged method.
 */
package com.alvino.dataeditor;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionChangeListener implements ListSelectionListener
{
    private final DataEditorSettings owner;
    
    SelectionChangeListener(final DataEditorSettings owner)
    {
        this.owner = owner;
    }
    
    public void valueChanged(final ListSelectionEvent listSelectionEvent)
    {
        this.owner.onSelectionChanged(listSelectionEvent);
    }
}
