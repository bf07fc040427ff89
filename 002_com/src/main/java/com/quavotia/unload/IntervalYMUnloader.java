/*
 * Converts a column's text into an interval object built by IfxProxy.newIntervalYM on the
 * accessor's connection, then binds it at index. The precision is fixed at construction.
 */
package com.quavotia.unload;

import com.alvino.jdbc.IfxProxy;

import java.io.IOException;
import java.sql.SQLException;

class IntervalYMUnloader
    extends ColumnBinder
{
    int precision;

    IntervalYMUnloader(int precision)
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
            // With the stopped snapshot clear, null or empty text is bound as null with type code
            // 12 and the method returns.
            if ((!stopped && reformattedValue == null) ||
                reformattedValue.length() == 0)
            {
                bindNull(12);
                if (!stopped)
                    return;
            }
            // Unlike IntervalDFUnloader, transform and trim run whatever the stopped snapshot
            // holds. The result and the precision, narrowed to short, then go to newIntervalYM.
            reformattedValue = transform(unloadValue).trim();
            Object o = IfxProxy.newIntervalYM(accessor.getConnection(), reformattedValue, (short)precision);
            IfxProxy.setIntervalYM(statement, index, o);
        }
    }
}
