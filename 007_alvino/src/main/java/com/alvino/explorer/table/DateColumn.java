/*
 * Shows a java.sql.Date property as text in TableController's shared date format, while the cell
 * value is the date's epoch milliseconds as a Long, with 0 when there is no date.
 */
package com.alvino.explorer.table;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.sql.Date;

class DateColumn extends PropertyColumn {
    public DateColumn(String name, int width, String key) {
        super(name, width, key);
    }

    public Object getValue(DatabaseObject object) {
        Object timestamp = super.getValue(object);
        try {

            // Only a java.sql.Date passes this test; a java.sql.Timestamp, null or any other value
            // gives null.
            if (timestamp instanceof Date) {
                Date date = (Date) timestamp;
                return TableController.getDateFormat().format(date);
            }
            return null;

        } catch (Exception NumberFormatException) {
            return null;
        }
    }

    public Object getCellValue(DatabaseObject object) {
        Object timestamp = super.getValue(object);
        try {
            if (TableController.controlFlag == 0) {
                if (!(timestamp instanceof Date)) {
                    return new Long(0);
                }
            }
            // A non-Date value gives 0 either way: the flag test returns it directly, or else the
            // failed cast or null dereference is caught below.
            long time = ((Date) timestamp).getTime();
            return new Long(time);
        } catch (Exception NumberFormatException) {
        }

        return new Long(0);
    }

}
