/*
 * Pairs a parsed SQL node with the database object it was indexed under; ReferenceIndex.find
 * copies each matching ReferenceKey's node and object into one of these.
 */
package com.alvino.refanalyzer.impl;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.sqlparse.SqlNode2;

class DbReference
{

    DbReference(SqlNode2 reference, DatabaseObject object)
    {
        this.reference = reference;
        this.object = object;
    }

    SqlNode2 getReference()
    {
        return reference;
    }

    DatabaseObject getObject()
    {
        return object;
    }

    SqlNode2 reference;
    DatabaseObject object;
}
