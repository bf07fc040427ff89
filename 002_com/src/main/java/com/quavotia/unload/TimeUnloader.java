/*
 * Parses a column's text into a java.sql.Time with the converter's parseValue, using the scale
 * given at construction and the accessor's connection, then binds it at index.
 */
package com.quavotia.unload;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.Time;

class TimeUnloader
    extends ColumnBinder
{
    int scale;

    TimeUnloader(int scale)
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
                // Only null becomes a null binding with type code 12; empty text goes on to
                // transform and parseValue.
                if (reformattedValue == null)
                {
                    bindNull(12);
                    if (!stopped)
                        return;
                }
                reformattedValue = transform(unloadValue);
            }
            // The result of parseValue is cast to Time, so any other returned type throws
            // ClassCastException.
            Time time = (Time)InformixDateConverter.parseValue(reformattedValue, scale, accessor.getConnection());
            statement.setTime(index, time);
        }
    }
}
