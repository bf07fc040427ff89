package com.alvino.dbdiff;

import com.alvino.dbdiff.datadiff.DiffSpec;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;

import java.util.Vector;

/**
 * One pair of objects to compare: the source (left) and the target (right)
 * object with their table meta data, whether the pair is selected for the run,
 * the kind of difference found and the text that describes it; the scripts
 * and tables of its server-side comparison, the rows found (rowModel), its
 * progress and the statements that failed in a synchronisation (items).
 */
public class DiffRecord implements DiffSpec
{
    DatabaseObject sourceObject;
    DatabaseObject targetObject;
    TETableMetaData targetMetaData;
    boolean selected = true;
    String name;
    TETableMetaData leftSource;
    RowDiffTableModel rowModel;
    DatabaseAccessor accessor;
    public boolean useCustomKey;
    boolean loaded;
    boolean completed;
    boolean committed;
    boolean fallback;
    boolean hasError;
    boolean tooLarge;
    String selectedColumns;
    String keyColumns;
    String stagingTable;
    String tempTable;
    String createSql;
    String script;
    Vector extraNames;
    Vector matchedNames;
    int totalRows;
    int progressRow;
    int progressCount;
    int rowsProcessed;
    long startTime;
    long endTime;
    long duration;
    Vector items = new Vector();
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
        return leftSource;
    }

    public void setMetaData(TETableMetaData metaData)
    {
        this.leftSource = metaData;
        loaded = metaData != null;
    }

    public TETableMetaData getLeftMetaData()
    {
        return leftSource;
    }

    TETableMetaData getRightSource()
    {
        return targetMetaData;
    }

    /** Keeps a statement of the synchronisation that failed, with its row. */
    void addItem(int row, String statement, String message)
    {
        items.add(new Object[] {new Integer(row), statement, message});
    }

    void clearItems()
    {
        items.clear();
    }

    /** The text of the last error, or an empty text. */
    String getStatusText()
    {
        return name == null ? "" : name;
    }

    /** The number of rows that differ. */
    int countSelectedRows()
    {
        return rowModel == null ? 0 : rowModel.getRowCount();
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
