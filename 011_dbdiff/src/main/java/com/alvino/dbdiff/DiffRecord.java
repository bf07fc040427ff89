package com.alvino.dbdiff;

import com.alvino.dbdiff.datadiff.DiffSpec;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;

/**
 * One pair of objects to compare: the source (left) and the target (right)
 * object with their table meta data, whether the pair is selected for the run,
 * the kind of difference found and the text that describes it.
 */
public class DiffRecord implements DiffSpec
{
    DatabaseObject sourceObject;
    DatabaseObject targetObject;
    TETableMetaData targetMetaData;
    boolean selected = true;
    String name;
    private TETableMetaData metaData;
    private int diffKind;
    private long limit;

    public DatabaseObject getLeftObject()
    {
        return sourceObject;
    }

    public DatabaseObject getRightObject()
    {
        return targetObject;
    }

    public TETableMetaData getMetaData()
    {
        return metaData;
    }

    public void setMetaData(TETableMetaData metaData)
    {
        this.metaData = metaData;
    }

    public TETableMetaData getLeftMetaData()
    {
        return metaData;
    }

    public TETableMetaData getRightMetaData()
    {
        return targetMetaData;
    }

    public void setDiffKind(int diffKind)
    {
        this.diffKind = diffKind;
    }

    public int getDiffKind()
    {
        return diffKind;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public long getLeftId()
    {
        return sourceObject.getID();
    }

    public long getRightId()
    {
        return targetObject.getID();
    }

    public void setLimit(long limit)
    {
        this.limit = limit;
    }
}
