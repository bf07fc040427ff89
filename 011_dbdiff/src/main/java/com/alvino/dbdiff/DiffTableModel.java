/*
 * Shows a shared array of DiffRecord as table rows, so ticking the check box writes straight into
 * each record's selected flag.
 */
package com.alvino.dbdiff;

import javax.swing.table.AbstractTableModel;

/**
 * The pairs of objects of a comparison: a check box that selects the pair,
 * the source object and the target object.
 */
class DiffTableModel extends AbstractTableModel
{
    private final DiffRecord[] records;

    DiffTableModel(DiffRecord[] records)
    {
        // A null array becomes an empty one, giving a table of zero rows instead of failing on
        // length.
        this.records = records == null ? new DiffRecord[0] : records;
    }

    public int getRowCount()
    {
        return records.length;
    }

    public int getColumnCount()
    {
        return 3;
    }

    public Class getColumnClass(int col)
    {
        // The Boolean class of column 0 makes JTable draw and edit it as a check box.
        return col == 0 ? Boolean.class : Object.class;
    }

    public boolean isCellEditable(int row, int col)
    {
        return col == 0;
    }

    public Object getValueAt(int row, int col)
    {
        if (col == 0)
            return Boolean.valueOf(records[row].selected);
        // Column 1 is the left object; any other column past 0 gives the right object.
        return col == 1 ? records[row].getLeftObject() : records[row].getRightObject();
    }

    public void setValueAt(Object value, int row, int col)
    {
        // Edits of other columns are ignored; the value is cast to Boolean, which a check box
        // editor supplies.
        if (col == 0)
            records[row].selected = ((Boolean) value).booleanValue();
    }

    int getSelectedCount()
    {
        int count = 0;
        for (int i = 0; i < records.length; i++)
        {
            if (records[i].selected)
                count++;
        }
        return count;
    }

    void setAllSelected(boolean selected)
    {
        for (int i = 0; i < records.length; i++)
            records[i].selected = selected;
    }
}
