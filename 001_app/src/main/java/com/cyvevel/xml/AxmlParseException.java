/*
 * Checked exception for parse failures that only this package can construct.
 */
package com.cyvevel.xml;

public class AxmlParseException extends java.lang.Exception
{
    AxmlParseException()
    {
        super();
    }

    AxmlParseException( String msg )
    {
        super( msg );
    }
}
