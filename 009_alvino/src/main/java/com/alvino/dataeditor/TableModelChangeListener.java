/*
 * Filters table model events for a settings document and passes only those of type 9999 to the
 * static handleTableChanged routine. The standard INSERT, UPDATE and DELETE types, 1, 0 and -1,
 * never match and are ignored.
 */
package com.alvino.dataeditor;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class TableModelChangeListener implements TableModelListener
{
    private final DataEditorSettings owner;
    
    TableModelChangeListener(final DataEditorSettings owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void tableChanged(final TableModelEvent tableModelEvent)
    {
        if (tableModelEvent.getType() == 9999)
        {
            DataEditorSettings.handleTableChanged(this.owner, tableModelEvent);
        }
    }
}
