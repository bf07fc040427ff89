package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;

/**
 * The owner of the extracted listeners of this package that call it; they hand it their events.
 */
interface ItemListPage {
    void onLoad(ActionEvent event);
    void onRemove(ActionEvent event);
    void onDelete(ActionEvent event);
    void onMove(ActionEvent event);
    void onName(ActionEvent event);
    void onBack(ActionEvent event);
    void onEdit(ActionEvent event);
    void start();

    static void start(ItemListPage page) {
        page.start();
    }
}
