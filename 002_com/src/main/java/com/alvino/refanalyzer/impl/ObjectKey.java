/*
 * Sort key for a database object, built as name, a dot, then type, so ReferenceIndex.find can
 * binary-search it against ReferenceKey entries with a comparison that ignores case.
 */
package com.alvino.refanalyzer.impl;

import com.alvino.ifxstudio.api.db.DatabaseObject;

class ObjectKey extends SortKey
{

    ObjectKey(DatabaseObject object)
    {
        super(null);
        this.object = object;
        key = (new StringBuffer()).append(object.getName()).append(".").append(object.getType()).toString();
    }

    public String getKey()
    {
        return key;
    }

    String key;
    DatabaseObject object;
}
