package com.alvino.servermanager;

import java.awt.event.ActionEvent;

/**
 * Reloads on an action, with the wait cursor shown meanwhile.
 */
abstract class IndexKey {

    abstract void handleAction(ActionEvent e);

    abstract void refresh();

    static void refresh(IndexKey key) {
        key.refresh();
    }
}
