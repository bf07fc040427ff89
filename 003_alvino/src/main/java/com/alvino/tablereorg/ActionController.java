package com.alvino.tablereorg;

import java.awt.event.ActionEvent;

/**
 * Applies, cancels or resets the changes of an editor, and refreshes it.
 */
abstract class ActionController {

    abstract void applyChanges(ActionEvent e);

    abstract void cancelChanges(ActionEvent e);

    abstract void resetChanges(ActionEvent e);

    abstract void refresh();

    /** Drops the pending changes before a refresh. */
    static void prepareRefresh(ActionController controller) {
        controller.cancelChanges(null);
    }
}
