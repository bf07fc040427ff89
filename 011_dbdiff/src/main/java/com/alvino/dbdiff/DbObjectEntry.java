package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.db.DatabaseObject;

/**
 * A row of a list of compared objects: the database object with the name and
 * text shown for it, the suffix of its type label, its sort key and its type
 * code (ObjectEntry, DiffRowComparator).
 */
class DbObjectEntry implements Cloneable
{
    DatabaseObject dbObject;
    String displayName;
    String text;
    String suffix;
    Object sortKey;
    int typeCode;

    String getDescription()
    {
        return dbObject.getTypeDescription();
    }

    DbObjectEntry copy()
    {
        try
        {
            return (DbObjectEntry) clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new InternalError();
        }
    }
}
