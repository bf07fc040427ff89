/*
 * A HintTextArea that always reports itself focus traversable, so keyboard focus traversal can
 * reach it.
 */
package com.alvino.hpl.wizard;

import com.alvino.ifxstudio.util.HintTextArea;

class FocusableHintTextArea extends HintTextArea {
    private final StatusPanel owner;
    FocusableHintTextArea(StatusPanel owner) { this.owner = owner; }
    public boolean isFocusTraversable() { return true; }
}
