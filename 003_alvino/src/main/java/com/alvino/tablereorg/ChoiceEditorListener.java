package com.alvino.tablereorg;

/**
 * Shows or edits the rows of a {@link ChoiceTable}.
 */
public interface ChoiceEditorListener {
}
