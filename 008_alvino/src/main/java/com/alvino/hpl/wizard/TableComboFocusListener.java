/*
 * When the precision combo loses focus, its selected item is copied into the current row's
 * properties under TypedMap.KEY_B; a non-String item fails the cast.
 */
package com.alvino.hpl.wizard;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class TableComboFocusListener extends FocusAdapter {
    private final ColumnSelectionPage owner;
    TableComboFocusListener(ColumnSelectionPage owner) {
        this.owner = owner;
    }
    public void focusLost(FocusEvent evt) {
        String selectedValue = (String) owner.precisionCombo
                .getSelectedItem();
        ColumnSelectionPage.currentRowOf(owner)
                .getProperties().put(com.alvino.hpl.util.TypedMap.KEY_B, selectedValue);
    }
}
