/*
 * Converts a column's text into an interval object built by IfxProxy.newIntervalDF on the
 * accessor's connection, then binds it at index. The precision is fixed at construction.
 */
package com.quavotia.unload;

import com.alvino.jdbc.IfxProxy;

import java.io.IOException;
import java.sql.SQLException;

class IntervalDFUnloader
    extends ColumnBinder
{
    int precision;

    IntervalDFUnloader(int precision)
    {
        this.precision = precision;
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
                // Null and empty text are bound as null with type code 12. The emptiness test runs
                // before trimming, so whitespace-only text is not caught here and goes on to
                // transform and trim.
                if (reformattedValue == null ||
                    (!stopped && reformattedValue.length() == 0))
                {
                    bindNull(12);
                    if (!stopped)
                        return;
                }
                reformattedValue = transform(unloadValue).trim();
            }
            // precision is narrowed to short, so values outside -32768 to 32767 wrap; for example
            // 65537 becomes 1.
            Object o = IfxProxy.newIntervalDF(accessor.getConnection(), reformattedValue, (short)precision);
            IfxProxy.setIntervalDF(statement, index, o);
        }
    }
}
