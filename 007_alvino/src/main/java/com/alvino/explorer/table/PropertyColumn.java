/*
 * The base for columns that read one named property of the database object; subclasses convert or
 * restyle the raw value returned here.
 */
package com.alvino.explorer.table;

import com.alvino.ifxstudio.api.db.DatabaseObject;

class PropertyColumn extends TableColumn {

    private String propertyName;

    public PropertyColumn(String name, int width, String propertyName) {
        super(name, width);
        this.propertyName = propertyName;
    }


    public Object getValue(DatabaseObject object) {
        return object.getProperty(propertyName);
    }
}
