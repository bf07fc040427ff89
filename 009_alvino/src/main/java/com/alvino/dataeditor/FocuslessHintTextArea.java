/*
 * HintTextArea that reports itself as not focus traversable, so keyboard traversal skips it; it
 * keeps the settings owner passed in.
 */
package com.alvino.dataeditor;

import com.alvino.ifxstudio.util.HintTextArea;

 class FocuslessHintTextArea extends HintTextArea {

    private final DataEditorSettings owner;

    FocuslessHintTextArea(DataEditorSettings owner) {
        this.owner = owner;
    }

    @Override
    public boolean isFocusTraversable() {
        return false;
    }
}
