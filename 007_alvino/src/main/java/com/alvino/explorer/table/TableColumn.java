/*
 * The abstract base for explorer table columns: it holds a name, a width and a hidden flag, and
 * leaves subclasses to pull values from a database object and, if they wish, to supply a renderer.
 */
package com.alvino.explorer.table;

import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.db.DatabaseObject;

import javax.swing.table.TableCellRenderer;

abstract class TableColumn {

    private String name;
    private int width;
    private boolean hidden;

    public TableColumn(String name, int width) {
        this.name = name;
        // Under Windows large fonts the width is scaled and truncated, so a factor of 1.5 turns 75
        // into 112.
        if (GUIDefaults.isWindowsLargeFont())
            this.width = (int) (width * GUIDefaults.getFontScaleFactor());
        else
            this.width = width;
    }


    public String getName() {
        return name;
    }


    public int getWidth() {
        return width;
    }

    public void setHidden(boolean value) {
        this.hidden = value;
    }

    public boolean isHidden() {
        return hidden;
    }

    public abstract Object getValue(DatabaseObject object);

    /**
     * Defaults to the display value; DateColumn and LookupColumn override it.
     */
    public Object getCellValue(DatabaseObject object) {
        return getValue(object);
    }

    public TableCellRenderer getRenderer() {
        return null;
    }


    public String toString() {
        return getName();
    }
}
