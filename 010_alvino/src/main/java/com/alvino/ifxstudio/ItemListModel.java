/*
 * List model that reads its items from RowDetailDialog.getItems on every call, so it always shows
 * the dialog's current array. When StudioFrame.guardFlag is 0, a null array counts as an empty
 * list of size 0.
 */
package com.alvino.ifxstudio;

import com.alvino.common.Item;

import javax.swing.AbstractListModel;

/**
 * Internal class implementing the list model for RowDetailDialog.
 */
class ItemListModel extends AbstractListModel {

    private final RowDetailDialog owner;

    private ItemListModel(RowDetailDialog owner) {
        this.owner = owner;
    }

    public Object getElementAt(int index) {
        final Item[] items = RowDetailDialog.getItems(owner);
        if (StudioFrame.guardFlag == 0 && items == null) {
            return null;
        }
        // Fetches the array again rather than reusing items; the index is not range-checked, so an
        // out-of-range index throws ArrayIndexOutOfBoundsException.
        return RowDetailDialog.getItems(owner)[index];
    }

    public int getSize() {
        final Item[] items = RowDetailDialog.getItems(owner);
        if (StudioFrame.guardFlag == 0 && items == null) {
            return 0;
        }
        return RowDetailDialog.getItems(owner).length;
    }
}
