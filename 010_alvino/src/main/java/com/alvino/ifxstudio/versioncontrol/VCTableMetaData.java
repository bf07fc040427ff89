package com.alvino.ifxstudio.versioncontrol;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.tableeditor.DataType;
import com.alvino.ifxstudio.informix.tableeditor.IfxTableMetaData;

/**
 * The meta data of a table kept under version control. It holds the table's
 * columns, indexes and constraints as IfxTableMetaData does; its subclasses fill
 * them from the version control repository, whose rows they select by the
 * version control id of the table.
 */
public class VCTableMetaData extends IfxTableMetaData {

    /** The version control entry the table's rows are read from. */
    protected int versionControlId = -1;

    protected VCTableMetaData() {
    }

    /**
     * Takes the table and its version control id; the columns, indexes and
     * constraints are filled in afterwards.
     */
    protected void initMetaData(VCDatabaseObject vcTable) {
        table = vcTable;
        versionControlId = vcTable.getVersionControlId();
    }

    /**
     * The extended type of a column of the entry; the type ids of an entry are
     * those of the server it was taken from, so the server's type is used.
     */
    public DataType createTheExtdType(int extendedId, DatabaseAccessor accessor, int fragmentId, int versionControlId) {
        return createTheExtdType(extendedId, accessor, fragmentId);
    }
}
