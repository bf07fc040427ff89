/*
 * A column that shows the owner reported by each row's database object rather than one of its
 * named properties.
 */
package com.alvino.explorer.table;

import com.alvino.ifxstudio.api.db.DatabaseObject;

class OwnerColumn extends TableColumn {
    public OwnerColumn(String name, int width) {
        super(name, width);
    }


    public Object getValue(DatabaseObject object) {
        return object.getOwner();
    }
}
