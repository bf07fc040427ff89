/*
 * On any change to the watched table model, fetches the page's current ConfigRow and lets
 * TableLayouts apply a layout for its table definition and targets when needed; the event's
 * contents are not used.
 */
package com.alvino.hpl.wizard;

import com.alvino.ifxstudio.dbtools.ConfigRow;
import com.alvino.hpl.util.TableLayouts;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class TableChangeListener implements TableModelListener {

    private final ColumnSelectionPage owner;

    TableChangeListener(final ColumnSelectionPage owner) {
        this.owner = owner;
    }

    public void tableChanged(final TableModelEvent event) {
        ConfigRow row = ColumnSelectionPage.currentRowOf(this.owner);
        TableLayouts.applyLayoutIfNeeded(row.getTableDefinition(), row.getTargets());

    }

}
