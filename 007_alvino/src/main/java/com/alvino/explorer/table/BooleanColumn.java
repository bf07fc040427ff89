/*
 * Turns a property into a Boolean cell value: the text "1" gives TRUE, and anything else, null
 * included, gives FALSE.
 */
package com.alvino.explorer.table;

import com.alvino.ifxstudio.api.db.DatabaseObject;

class BooleanColumn extends PropertyColumn {

    public BooleanColumn(String name, int width, String propertyName) {
        super(name, width, propertyName);
    }

    public Object getValue(DatabaseObject databaseobject) {
        return "1".equals(super.getValue(databaseobject)) ? Boolean.TRUE : Boolean.FALSE;
    }


}
