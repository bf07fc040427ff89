/*
 * When the scale combo loses focus, its selected item is saved into the properties of the page's
 * current row under TypedMap.KEY_A, so each focus exit stores the latest choice; a non-String item
 * fails the cast.
 */
package com.alvino.hpl.wizard;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class DatabaseComboFocusListener extends FocusAdapter {
    private final ColumnSelectionPage owner;
    DatabaseComboFocusListener(ColumnSelectionPage owner) {
        this.owner = owner;
    }
    public void focusLost(FocusEvent evt) {
        String selectedValue = (String) owner.scaleCombo.getSelectedItem();
        ColumnSelectionPage.currentRowOf(owner)
                .getProperties().put(com.alvino.hpl.util.TypedMap.KEY_A, selectedValue);
    }
}
