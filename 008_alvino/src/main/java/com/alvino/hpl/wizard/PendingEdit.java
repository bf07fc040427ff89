/*
 * Keeps a ConfigRow and a text together as package-visible fields, bound to one
 * ObjectSelectionPanel.
 */
package com.alvino.hpl.wizard;

import com.alvino.ifxstudio.dbtools.ConfigRow;

class PendingEdit {
    ConfigRow model;
    String text;
    private final ObjectSelectionPanel owner;

    PendingEdit(ObjectSelectionPanel owner) {
        this.owner = owner;
    }
}
