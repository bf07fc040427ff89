/*
 * Index entry in ReferenceIndex that holds one reference node and its database object. It sorts by
 * a key made of the node name, a dot and the type text from ReferenceAnalyzerImpl.mapObjectType.
 */
package com.alvino.refanalyzer.impl;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.sqlparse.SqlNode2;

class ReferenceKey extends SortKey
{

    ReferenceKey(SqlNode2 ref, DatabaseObject object)
    {
        super(null);
        reference = ref;
        this.object = object;
        key = (new StringBuffer()).append(ref.getName()).append(".").append(ReferenceAnalyzerImpl.mapObjectType(ref.getType())).toString();
    }

    public String getKey()
    {
        return key;
    }

    public DatabaseObject getObject()
    {
        return object;
    }

    public SqlNode2 getReference()
    {
        return reference;
    }

    SqlNode2 reference;
    String key;
    DatabaseObject object;
}
