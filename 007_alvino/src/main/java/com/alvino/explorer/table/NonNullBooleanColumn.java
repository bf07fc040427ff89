/*
 * Gives TRUE when the inherited BooleanColumn value is non-null and FALSE otherwise.
 */
package com.alvino.explorer.table;

import com.alvino.ifxstudio.api.db.DatabaseObject;

class NonNullBooleanColumn extends BooleanColumn {

    NonNullBooleanColumn(String name, int width, String propertyName) {
        super(name, width, propertyName);
    }

    public Object getValue(DatabaseObject databaseobject) {
        return super.getValue(databaseobject) != null ? Boolean.TRUE : Boolean.FALSE;
    }
}
