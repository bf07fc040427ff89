/*
 * Binds one text column value to a prepared-statement parameter as an ASCII stream built from the
 * value's bytes. unloadValue reads the value with getValue and passes it straight to setValue.
 */
package com.quavotia.unload;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.sql.SQLException;

class AsciiStreamUnloader
    extends ColumnBinder
{

    AsciiStreamUnloader()
    {
    }

    void unloadValue()
        throws SQLException, IOException
    {
        String s = getValue();
        setValue(s);
    }

    void setValue(String s)
        throws SQLException, IOException
    {
        // A parameter index below 1 means there is no parameter to bind, so nothing happens.
        if(index < 1)
            return;
        if(s == null)
        {
            bindNull(-4);
            return;
        } else
        {
            s = transform(s);
            byte bytes[] = s.getBytes();
            ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
            // The length passed is the byte count from getBytes, which uses the platform default
            // charset, so it matches the stream even when a character takes more than one byte.
            statement.setAsciiStream(index, stream, bytes.length);
            return;
        }
    }
}
