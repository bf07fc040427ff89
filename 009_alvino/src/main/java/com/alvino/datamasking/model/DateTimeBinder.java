/*
 * Binds a masked time value to a statement parameter. bindValue picks the setter by runtime type:
 * Time and Timestamp objects are bound as they are, while anything else is cast to String and
 * parsed with the dateType given at construction. Each setter does nothing unless the inherited
 * index is positive, and null becomes SQL NULL.
 */
package com.alvino.datamasking.model;

import com.alvino.datamasking.MaskingDateUtils;
import com.alvino.datamasking.MaskingValueException;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

class DateTimeBinder extends ParameterBinder {
    /**
     * Passed unchanged to MaskingDateUtils.parseDateTime; it plays no part when the value already
     * is a Time or Timestamp.
     */
    int dateType;

    DateTimeBinder(int dateType) {
        this.dateType = dateType;
    }

    void bindValue(int index) throws SQLException, IOException, MaskingValueException {
        Object v = value.getValueForRow(getRowValues(index));
        if (v instanceof Time) {
            bindTime((Time) v);
        } else if (v instanceof Timestamp) {
            bindTimestamp((Timestamp) v);
        } else {
            // A null value also lands here and is bound as NULL; a value of any other type fails
            // this cast with ClassCastException.
            bindString((String) v);
        }
    }

    void bindString(String v) throws SQLException, IOException {
        if (index > 0) {
            if (v == null) {
                statement.setNull(index, Types.TIME);
                return;
            }
            v = unescape(v);
            // The parsed result is cast to Time, so parseDateTime must return a Time for this
            // dateType.
            java.sql.Time time = (Time) MaskingDateUtils.parseDateTime(v, dateType, accessor.getConnection());
            statement.setTime(index, time);
        }
    }

    void bindTime(java.sql.Time t) throws SQLException, IOException {
        if (index > 0) {
            if (t == null) {
                statement.setNull(index, Types.TIME);
            } else {
                statement.setTime(index, t);
            }
        }
    }

    void bindTimestamp(java.sql.Timestamp t) throws SQLException, IOException {
        if (index > 0) {
            if (t == null) {
                statement.setNull(index, Types.TIMESTAMP);
            } else {
                statement.setTimestamp(index, t);
            }
        }
    }
}
