/*
 * Produces one long per row from two optional numeric properties, parsing them anew on each call.
 */
package com.alvino.datamasking;

import com.alvino.ifxstudio.api.tableeditor.TEColumn;

/** A sequence: START_VALUE for the first row, then INCREMENT_VALUE more for each row (1 and 1 when not given). */
public class MaskingValueImpl extends MaskingAbstractValue {

    public static final String XML_TYPE_ATTRIBUTE = "sequence";

    public MaskingValueImpl(TEColumn column, int columnIndex) {
        super(column, columnIndex);
    }

    protected String getXID() {
        return XML_TYPE_ATTRIBUTE;
    }

    static long number(Object value, long otherwise) {
        if (value == null || value.toString().trim().length() == 0)
            return otherwise;
        return Long.parseLong(value.toString().trim());
    }

    public void commitOptionChanges() throws MaskingValueException {
        try {
            // Parsing here only turns a bad number into a MaskingValueException with the parse
            // message; the results are discarded.
            number(getProperty(START_VALUE), 1);
            number(getProperty(INCREMENT_VALUE), 1);
        } catch (NumberFormatException ex) {
            throwException(ex.getMessage());
        }
    }

    public Object getValueForRow(RowValues values) {
        // row is read before incrementRow, so with start 5 and increment 2 a row of 0 gives 5 and
        // the next call 7.
        long value = number(getProperty(START_VALUE), 1) + row * number(getProperty(INCREMENT_VALUE), 1);
        incrementRow();
        return Long.valueOf(value);
    }
}
