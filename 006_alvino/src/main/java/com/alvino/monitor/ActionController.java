package com.alvino.monitor;

import java.awt.event.ActionEvent;

/**
 * The owner of the extracted listeners of this package that call it; they hand it their events.
 */
abstract class ActionController {
    abstract void onAction(ActionEvent event);
    abstract void onExportAction(ActionEvent event);
    abstract void execute();
    abstract void performGroupAction();

    static void performGroupAction(ActionController controller) {
        controller.performGroupAction();
    }
}
