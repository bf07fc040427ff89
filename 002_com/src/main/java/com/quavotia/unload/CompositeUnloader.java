/*
 * Fans each binder call out to an array of child ColumnBinders in order, so one source value can
 * be bound to several parameters. unloadValue reads the value once and hands the same string to
 * every child's setValue, so the children never read it themselves. Each loop checks the static
 * stopped flag after every child and quits once it is set.
 */
package com.quavotia.unload;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.SQLException;

class CompositeUnloader
    extends ColumnBinder
{

    /**
     * Children in call order; the constructor stores the given array itself, not a copy.
     */
    ColumnBinder unloaders[];

    CompositeUnloader(ColumnBinder binders[])
    {
        unloaders = binders;
    }

    void closeAll()
        throws SQLException
    {
        ColumnBinder binders[];
        int length = (binders = unloaders).length;
        for(int j = 0; j < length; j++)
        {
            ColumnBinder unloader = binders[j];
            unloader.closeAll();
            if(stopped)
                break;
        }

    }

    void bindAll(TextFileReader reader, String s, PreparedStatement preparedStatement)
    {
        // The composite's own state is bound first, then each child gets the same reader, column
        // text and statement.
        super.bindAll(reader, s, preparedStatement);
        ColumnBinder binders[];
        int i = (binders = unloaders).length;
        for(int j = 0; j < i; j++)
        {
            ColumnBinder unloader = binders[j];
            unloader.bindAll(reader, s, preparedStatement);
            if(stopped)
                break;
        }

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
        ColumnBinder binders[];
        int i = (binders = unloaders).length;
        for(int j = 0; j < i; j++)
        {
            ColumnBinder unloader = binders[j];
            unloader.setValue(s);
            // Example: with three children and stopped set during the first child's setValue, the
            // other two are never called.
            if(stopped)
                break;
        }

    }
}
