/*
 * Parses a column's text into a java.sql.Date with the date converter's parseDate, using the
 * accessor's connection. The result is then bound to the statement parameter at index.
 */
package com.quavotia.unload;

import java.io.IOException;
import java.sql.Date;
import java.sql.SQLException;

class DateUnloader
    extends ColumnBinder
{
    void unloadValue() throws SQLException, IOException
    {
        String unloadValue = getValue();
        setValue(unloadValue);
    }

    void setValue(String unloadValue) throws SQLException, IOException
    {
        // The static stopped flag is read once, so the whole call sees a single value. When it is
        // set, the null check and transform are skipped and the raw value goes straight to
        // parseDate.
        boolean stopped = ColumnBinder.stopped;
        if(index > 0)
        {
            String reformattedValue = unloadValue;
            if (!stopped)
            {
                // Only null becomes a null binding here; an empty string still goes through
                // transform and parseDate.
                if (reformattedValue == null)
                {
                    bindNull(12);
                    if (!stopped)
                        return;
                }
                reformattedValue = transform(unloadValue);
            }
            Date date = InformixDateConverter.parseDate(reformattedValue, accessor.getConnection());
            statement.setDate(index, date);
        }
    }
}
