package com.alvino.ifxstudio;

import com.alvino.core.Item;

import javax.swing.AbstractListModel;

/**
 * Internal class implementing the list model for ItemListPanel.
 */
class ItemListModel extends AbstractListModel {

    private final ItemListPanel owner;

    private ItemListModel(ItemListPanel owner) {
        this.owner = owner;
    }

    public Object getElementAt(int index) {
        final Item[] items = ItemListPanel.getItems(owner);
        if (StudioFrame.guardFlag == 0 && items == null) {
            return null;
        }
        return ItemListPanel.getItems(owner)[index];
    }

    public int getSize() {
        final Item[] items = ItemListPanel.getItems(owner);
        if (StudioFrame.guardFlag == 0 && items == null) {
            return 0;
        }
        return ItemListPanel.getItems(owner).length;
    }
}
