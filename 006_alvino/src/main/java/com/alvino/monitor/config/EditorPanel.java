package com.alvino.monitor.config;

import java.awt.event.ActionEvent;

/**
 * The owner of {@code EditorActionForwarderA}, {@code B}, {@code C} and {@code IdentityCellRenderer}:
 * an identity list editor with add, edit and remove buttons and a display mode (in mode 0 the list shows
 * an identity's user and host beside its name). It stands nowhere and nothing creates it; what its
 * buttons do is shown nowhere.
 */
abstract class EditorPanel {

    static int displayMode;

    abstract void onAddButton(ActionEvent event);

    abstract void onEditButton(ActionEvent event);

    abstract void onRemoveButton(ActionEvent event);
}
