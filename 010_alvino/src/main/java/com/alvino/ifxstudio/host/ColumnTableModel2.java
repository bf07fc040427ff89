/*
 * Table model that keeps its own list of ColumnDefinition objects and a list of PropertyMap rows
 * instead of DefaultTableModel's storage. Callers define columns, add rows with newRow and fill
 * them, then call attachToTable to bind the model to a JTable and set up sorting, renderers and
 * widths. Every cell read or write goes through the column's key on the row map: getValueAt uses
 * translate, getComparableValueAt uses lookupValue, setValueAt uses putBoth. Column indexes are
 * positions in the definition order, so columns must all be defined before attachToTable.
 */
package com.alvino.ifxstudio.host;

import com.alvino.ifxstudio.util.SortableTableModel;
import com.alvino.ifxstudio.util.TableSorter;

import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ColumnTableModel2 extends DefaultTableModel implements SortableTableModel {
    private final java.util.Vector rows;
    private final java.util.Vector columns;

    public ColumnTableModel2() {
        this.rows = new Vector();
        this.columns = new Vector();
    }

    /**
     * Removes only the rows; column definitions stay, and no table change event is fired here.
     */
    public void clearRows() {
        this.rows.clear();
    }

    /**
     * Appends at the end, so the definition order becomes the column index order.
     */
    public ColumnDefinition defineColumn(ColumnDefinition def) {
        this.columns.add(def);
        return def;
    }

    public ColumnDefinition defineColumn(String key, String title, int width) {
        return this.defineColumn(new ColumnDefinition(key, title, width));
    }

    public ColumnDefinition defineHiddenColumn(String key, String title, int width) {
        ColumnDefinition definition = new ColumnDefinition(key, title, width);
        definition.setVisible(true);
        return this.defineColumn(definition);
    }

    public int getColumnCount() {
        return this.columns.size();
    }

    /**
     * The new row is already part of the model when returned; the caller fills it afterwards.
     */
    public PropertyMap newRow() {
        PropertyMap row = new PropertyMap();
        this.rows.add(row);
        return row;
    }

    /**
     * When ControlFlags.mode is 0, an index outside 0..size-1 gives null instead of an exception;
     * with 3 columns, both -1 and 3 return null.
     */
    public final ColumnDefinition columnAt(int index) {
        return (ControlFlags.mode != 0 || index >= 0) && index < this.columns.size() ? (ColumnDefinition)this.columns.get(index) : null;
    }

    public final PropertyMap rowAt(int index) {
        return (ControlFlags.mode != 0 || index >= 0) && index < this.rows.size() ? (PropertyMap)this.rows.get(index) : null;
    }

    /**
     * Under mode 0 an undefined column index gets an empty header title.
     */
    public String getColumnName(int columnIndex) {
        ColumnDefinition column = this.columnAt(columnIndex);
        return column == null && ControlFlags.mode == 0 ? "" : column.getTitle();
    }

    public int getRowCount() {
        // Covers a call made before the constructor has assigned rows, such as one from the
        // superclass constructor.
        return this.rows == null && ControlFlags.mode == 0 ? 0 : this.rows.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        ColumnDefinition column = this.columnAt(columnIndex);
        if (column == null) {
            return null;
        } else {
            PropertyMap row = this.rowAt(rowIndex);
            return row == null ? null : column.translate(row, column.getKey());
        }
    }

    /**
     * Under mode 0 this reads the stored value through lookupValue rather than the translated
     * display value, and a missing row gives null.
     */
    public Object getComparableValueAt(int rowIndex, int columnIndex) {
        ColumnDefinition column = this.columnAt(columnIndex);
        if (column == null) {
            return null;
        } else {
            PropertyMap row = this.rowAt(rowIndex);
            Object value = row;
            if (ControlFlags.mode == 0) {
                if (value == null) {
                    return null;
                }
                value = column.lookupValue(row, column.getKey());
            }
            return value;
        }
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        ColumnDefinition column = this.columnAt(columnIndex);
        PropertyMap row = this.rowAt(rowIndex);
        // Editability is decided per row and key by the column, and an undefined row or column is
        // never editable.
        return column != null && row != null ? column.isEditable(row, column.getKey()) : false;
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        ColumnDefinition column = this.columnAt(columnIndex);
        PropertyMap row = this.rowAt(rowIndex);
        // A write to an undefined column is ignored, and under mode 0 so is a write to an
        // undefined row.
        if (column != null) {
            if (row == null && ControlFlags.mode == 0) {
                return;
            }

            row.putBoth(column.getKey(), aValue);
        }

    }

    public void attachToTable(JTable table) {
        // The mode is read once so both loops below see the same value.
        int mode = ControlFlags.mode;
        // The model must be set first so the table builds one TableColumn per defined column
        // before they are looked up by index.
        table.setModel(this);
        TableSorter sorter = TableSorter.wrapTable(table);
        TableColumnModel columnModel = table.getColumnModel();
        int columnCount = this.getColumnCount();
        sorter.setColumnAlignment(0, JLabel.LEFT);
        // With auto resize off, the widths set in the second loop are kept instead of being spread
        // over the viewport.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        int index = 0;
        while (true) {
            if (index < columnCount) {
                ColumnDefinition column = this.columnAt(index);
                TableColumn tableColumn = columnModel.getColumn(index);
                TableCellRenderer renderer = column.getRenderer();
                if (mode != 0) {
                    break;
                }

                if (renderer != null) {
                    if (mode == 0) {
                        if (tableColumn != null) {
                            tableColumn.setCellRenderer(renderer);
                        }
                    } else {
                        tableColumn.setCellRenderer(renderer);
                    }
                }

                // Columns whose definition reports visible get a numeric comparator and right
                // alignment, overriding the left alignment set for column 0.
                if (column.isVisible()) {
                    sorter.setNumericComparator(index);
                    sorter.setColumnAlignment(index, JLabel.RIGHT);
                }

                ++index;
                if (mode == 0) {
                    continue;
                }
            }
            // Resets the index so the width loop starts again from column 0.
            index = 0;
            break;
        }

        while (index < columnCount) {
            ColumnDefinition column = this.columnAt(index);
            TableColumn tableColumn = columnModel.getColumn(index);
            int width = column.getWidth();
            if (mode == 0) {
                // A width of 0 or less leaves the table's default width for that column.
                if (tableColumn != null && width > 0) {
                    // Raising the maximum to Integer.MAX_VALUE keeps a preferred width larger than
                    // the current maximum from being capped.
                    tableColumn.setMaxWidth(2147483647);
                    tableColumn.setPreferredWidth(width);
                    tableColumn.setWidth(width);
                }

                ++index;
            }
            if (mode != 0) {
                break;
            }
        }

    }
}
