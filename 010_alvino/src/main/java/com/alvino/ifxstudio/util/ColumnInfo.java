package com.alvino.ifxstudio.util;

import javax.swing.table.TableCellRenderer;

/**
 * What a persistent table keeps of one column of its base model: its name,
 * its place on screen (PersistentTable.INVISIBLE_COLUMN_POSITION when hidden),
 * its width, its sort state and its renderer.
 */
class ColumnInfo {

    final String m_columnName;
    final int m_modelIndex;
    int m_currentDisplayIndex;
    int m_currentWidthInPixels;
    int m_sortingStatus;
    TableCellRenderer m_renderer;

    ColumnInfo(String columnName, int modelIndex) {
        m_columnName = columnName;
        m_modelIndex = modelIndex;
        m_currentDisplayIndex = modelIndex;
    }
}
