/*
 * Holds a display string for a DatabaseDiffPanel-related item.
 */
package com.alvino.dbdiff;

class LabeledItem  {
    private final DatabaseDiffPanel owner;

    String text;
    LabeledItem(DatabaseDiffPanel menuController, String s) {
        this.owner = menuController;
        text = s;
    }

    /**
     * Returns text, so any component that renders items by toString shows this label.
     */
    @Override
    public String toString() {
        return text;
    }
}
