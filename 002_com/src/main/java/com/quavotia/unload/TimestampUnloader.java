/*
 * Parses a column's text into a java.sql.Timestamp with the converter's parseValue, using the
 * scale given at construction and the accessor's connection, then binds it at index.
 */
package com.quavotia.unload;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.Timestamp;

class TimestampUnloader
    extends ColumnBinder
{
    int scale;

    TimestampUnloader(int scale)
    {
        this.scale = scale;
    }

    void unloadValue() throws SQLException, IOException
    {
        String unloadValue = getValue();
        setValue(unloadValue);
    }

    void setValue(String unloadValue) throws SQLException, IOException
    {
        boolean stopped = ColumnBinder.stopped;
        if(index > 0)
        {
            String reformattedValue = unloadValue;
            if (!stopped)
            {
                // Null and empty text both become a null binding with type code 12, unlike
                // TimeUnloader, where only null does.
                if (reformattedValue == null ||
                    (!stopped && reformattedValue.length() == 0))
                {
                    bindNull(12);
                    if (!stopped)
                        return;
                }
                reformattedValue = transform(unloadValue);
            }
            // The cast requires parseValue to return a Timestamp; any other type throws
            // ClassCastException.
            Timestamp timestamp = (Timestamp)InformixDateConverter.parseValue(reformattedValue, scale, accessor.getConnection());
            statement.setTimestamp(index, timestamp);
        }
    }
}
