package com.quavotia.unload;

import java.io.IOException;
import java.sql.SQLException;

/**
 * Stands in for a column that gets no parameter. unloadValue still calls getValue but discards the
 * result, and setValue binds nothing.
 */
class NoOpUnloader
    extends ColumnBinder
{
    NoOpUnloader()
    {
    }

    void unloadValue() throws SQLException, IOException
    {
        getValue();
    }

    void setValue(String value)
        throws SQLException, IOException
    {
    }
}
