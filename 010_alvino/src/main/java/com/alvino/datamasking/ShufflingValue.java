/*
 * Masks a column with its own values. prepare reads every value of the column into the object
 * cache and shuffles them. getValueForRow then hands them back one per row in the shuffled order,
 * so values move between rows but none is invented. prepare must run before getValueForRow. A SQL
 * failure while reading becomes a connection MaskingValueException.
 */
package com.alvino.datamasking;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;

import java.sql.ResultSet;
import java.sql.SQLException;

/** Hands out the column's own values in a shuffled order. */
public class ShufflingValue extends AbstractCacheMaskingValue {

    public static final String XML_TYPE_ATTRIBUTE = "shuffling";

    public ShufflingValue() {
    }

    public ShufflingValue(TEColumn column, int columnIndex) {
        setColumn(column);
        setColumnIndex(columnIndex);
    }

    protected String getXID() {
        return XML_TYPE_ATTRIBUTE;
    }

    public void prepare(int totalRows) throws MaskingValueException {
        super.prepare(totalRows);
        initObjectCache(totalRows);
        try {
            DatabaseAccessor accessor = getSourceAccessor();
            DatabaseObject table = getColumn().getTable();
            // Reads the whole column in the order the database returns it, independent of the rows
            // being masked.
            ResultSet rs = accessor.executeResults("select " + getColumn().getName() + " from "
                    + MaskingDataUtils.getDBOSelectClauseName(table.getName(), table.getOwner(), table.getDatabase(), accessor));
            try {
                while (rs.next())
                    addObjectToCache(rs.getObject(1));
            } finally {
                rs.close();
            }
        } catch (SQLException ex) {
            throw MaskingValueException.createMaskingValueConnectionException(ex.getMessage());
        }
        shuffleValues();
    }

    public Object getValueForRow(RowValues values) {
        if (getObjectCache() == null || getObjectCache().isEmpty())
            return null;
        // The row's own values are ignored. The position comes from the inherited row counter,
        // which advances after each read.
        Object value = getObjectCache().get(row);
        incrementRow();
        return value;
    }
}
