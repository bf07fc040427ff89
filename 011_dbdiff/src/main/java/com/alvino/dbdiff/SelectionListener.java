/*
 * Keeps a FilterDialog's detail model in step with its table selection. In mode 0 the selected
 * row's DiffRecord, taken from owner.rows, is loaded into the model. The sorter is then sent a
 * TableModelEvent covering the whole model.
 */
package com.alvino.dbdiff;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;

class SelectionListener implements ListSelectionListener
{
    private final FilterDialog owner;

    SelectionListener(FilterDialog owner)
    {
        this.owner = owner;
    }

    public void valueChanged(ListSelectionEvent e)
    {
        JTable table = FilterDialog.getTable(owner);
        int index = table.getSelectedRow();

        if (DatabaseDiffPanel.mode == 0)
        {
            // With no selection (-1) the method returns early in mode 0, so the sorter gets no
            // event.
            if (index == -1) return;
            DiffRecord record = (DiffRecord) owner.rows.get(index);
            FilterDialog.getModel(owner).setRecord(record);
        }
        FilterDialog.getSorter(owner).tableChanged(new TableModelEvent(FilterDialog.getModel(owner)));

    }

}
