package com.alvino.ifxstudio.util;

import javax.swing.table.TableColumn;

/**
 * A column of a persistent table: it starts at its saved width and keeps its
 * width in the column's info.
 */
class PersistentColumn extends TableColumn {

    private final ColumnInfo info;

    PersistentColumn(int modelIndex, PersistentTableModel model) {
        super(modelIndex);
        info = model.getColumnInfoAt(modelIndex);
        setHeaderValue(info.m_columnName);
        if (info.m_currentWidthInPixels > 0) {
            setPreferredWidth(info.m_currentWidthInPixels);
        }
    }

    public void setWidth(int width) {
        super.setWidth(width);
        info.m_currentWidthInPixels = getWidth();
    }
}
