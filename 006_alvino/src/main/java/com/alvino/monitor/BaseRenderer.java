package com.alvino.monitor;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * The base of {@code StatusIconCellRenderer}: a table cell renderer made for an {@link ActionHandler}.
 * Nothing shows what else it does with the handler.
 */
abstract class BaseRenderer extends DefaultTableCellRenderer {

    final ActionHandler handler;

    BaseRenderer(ActionHandler handler) {
        this.handler = handler;
    }
}
