/*
 * A column whose value is the row's database object itself, left for the table to render as it
 * stands.
 */
package com.alvino.explorer.table;

import com.alvino.ifxstudio.api.db.DatabaseObject;

class ObjectColumn extends TableColumn {
    public ObjectColumn(String name, int width) {
        super(name, width);
    }


    public Object getValue(DatabaseObject object) {
        return object;
    }
}
