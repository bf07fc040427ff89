/*
 * Decides whether a database object passes a filter. Objects whose type has been excluded are
 * rejected first, then an optional prefix is tested against either the object's name or its owner.
 */
package com.alvino.deploymentmanager.wizard;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.util.Vector;

class RowFilter {
    /**
     * Holds boxed Integer type codes, and accepts matches them by equals, so adding a type twice
     * changes nothing.
     */
    Vector excludedTypes;

    String namePrefix;
    int prefixMode;

    boolean active;

    private final ObjectSelectionPage owner;

    RowFilter(ObjectSelectionPage owner) {
        this.owner      = owner;
        excludedTypes   = new Vector();
        namePrefix      = null;
        prefixMode      = 0;
        active          = false;
    }

    public void excludeType(int type) {
        excludedTypes.add(new Integer(type));
    }

    /**
     * A null prefix skips the prefix test entirely. Example: prefix "ab" with mode 2 accepts an
     * owner of "abc" whatever the name.
     */
    public boolean accepts(DatabaseObject dbo) {
        if (excludedTypes.contains(new Integer(dbo.getType())))
            return false;

        //  Prefix mode 1 matches the object name, any other mode the owner.
        if (namePrefix != null) {
            if (prefixMode == 1) {
                if (! dbo.getName().startsWith(namePrefix))
                    return false;
            }
            else if (! dbo.getOwner().startsWith(namePrefix))
                return false;
        }

        return true;
    }
}
