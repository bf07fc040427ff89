/*
 * Stores the saved column layout of one persistent table as three string lists: the shown column
 * names, their widths and their sort states. The getters read these lists back, and the widths and
 * sort states come back as numbers. Those two number lists are always sized by the current column
 * list, so a column that has no stored or readable entry reads as 0.
 */
package com.alvino.ifxstudio.options;

import com.alvino.ifxstudio.api.config.AbstractParameterGroup;
import com.alvino.ifxstudio.api.config.ConfigurationParameter;
import com.alvino.ifxstudio.api.config.StringListParameter;

/**
 * The saved columns of one persistent table, in a section of the table's own
 * name: the shown columns in their order, their widths and sort states.
 */
public class PropertiesGridOptions extends AbstractParameterGroup {

    private final String name;
    private final StringListParameter columns;
    private final StringListParameter widths;
    private final StringListParameter sortStatus;

    public PropertiesGridOptions(String name) {
        this.name = name;
        // The table name is passed as both of the first two arguments, and only the keys
        // "Columns", "Widths" and "SortStatus" tell the three lists apart; each list starts out
        // empty.
        columns = new StringListParameter(name, name, "Columns", new String[0]);
        widths = new StringListParameter(name, name, "Widths", new String[0]);
        sortStatus = new StringListParameter(name, name, "SortStatus", new String[0]);
    }

    public String getName() {
        return name;
    }

    public ConfigurationParameter[] getItems() {
        return new ConfigurationParameter[] { columns, widths, sortStatus };
    }

    public boolean isEditable() {
        return false;
    }

    public String[] getColumnList() {
        return columns.getArray();
    }

    public void setColumnList(String[] list) {
        columns.setValue(list);
    }

    /**
     * Returns one width for each saved column, not one for each stored width: with columns A, B, C
     * and stored widths "80", "x", the result is 80, 0, 0.
     */
    public int[] getWidthInPixels() {
        return toNumbers(widths.getArray());
    }

    public void setWidthInPixels(String[] list) {
        widths.setValue(list);
    }

    public int[] getSortStatusList() {
        return toNumbers(sortStatus.getArray());
    }

    public void setSortStatus(String[] list) {
        sortStatus.setValue(list);
    }

    /**
     * One number for each saved column; what is missing or unreadable counts 0.
     */
    private int[] toNumbers(String[] values) {
        String[] names = getColumnList();
        // A null column list gives an empty array whatever values are stored, so the number lists
        // cannot be read before the columns are set.
        int[] numbers = new int[names == null ? 0 : names.length];
        // Stops at the shorter of the two lists: values beyond the column count are dropped, and
        // columns beyond the value count keep the array's default of 0.
        for (int i = 0; values != null && i < numbers.length && i < values.length; i++) {
            try {
                numbers[i] = Integer.parseInt(values[i]);
            } catch (NumberFormatException e) {
                numbers[i] = 0;
            }
        }
        return numbers;
    }
}
