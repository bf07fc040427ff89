package com.alvino.monitor;

import java.awt.event.ActionEvent;

/**
 * The owner of the extracted listeners of this package that call it; they reach its members through these accessors.
 */
interface ActionController2 {
    void handleAction(ActionEvent event);

    void dispatchAction(ActionEvent event);

    void selectionChanged();

    static void handleAction(ActionController2 owner, ActionEvent event) {
        owner.handleAction(event);
    }

    static void dispatchAction(ActionController2 owner, ActionEvent event) {
        owner.dispatchAction(event);
    }

    static void selectionChanged(ActionController2 owner) {
        owner.selectionChanged();
    }
}
