/*
 * Masks a column by reading, for each row in turn, the value that a chosen column of another
 * database object holds at the same row number. prepare resets the row counter, checks that both
 * options are set and registers the column with DBOReaderUtils. getValueForRow reads at the
 * current row and then advances, and close releases the reader.
 */
package com.alvino.datamasking;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;

import java.sql.SQLException;

/** Takes the values of a column of another table or view, row after row. */
public class DBValueSubsitutionValue extends MaskingAbstractValue {

    /**
     * getXID returns this text, and createXML writes it as the type attribute.
     */
    public static final String XML_TYPE_ATTRIBUTE = "dbValueSubstitution";

    public DBValueSubsitutionValue() {
    }

    public DBValueSubsitutionValue(TEColumn column, int columnIndex) {
        super(column, columnIndex);
    }

    protected String getXID() {
        return XML_TYPE_ATTRIBUTE;
    }

    public void commitOptionChanges() throws MaskingValueException {
        // The missing source object is reported under TABLE. DBO is checked before COLUMN, so only
        // the first missing option is reported.
        if (getProperty(DBO) == null)
            throwException(TABLE);
        if (getProperty(COLUMN) == null)
            throwException(COLUMN);
    }

    public void prepare(int totalRows) throws MaskingValueException {
        // super.prepare records totalRows and resets row to 0 before the options are checked, so a
        // failed check still leaves the counter reset.
        super.prepare(totalRows);
        commitOptionChanges();
        DBOReaderUtils.addColumn((DatabaseObject) getProperty(DBO), (String) getProperty(COLUMN));
    }

    public Object getValueForRow(RowValues values) throws SQLException {
        // The row is read before incrementRow, so the first call after prepare reads row 0. The
        // values argument is ignored.
        Object value = DBOReaderUtils.getValue((DatabaseObject) getProperty(DBO), (String) getProperty(COLUMN), row);
        incrementRow();
        return value;
    }

    public void close() throws SQLException {
        if (getProperty(DBO) != null)
            DBOReaderUtils.close((DatabaseObject) getProperty(DBO));
    }
}
