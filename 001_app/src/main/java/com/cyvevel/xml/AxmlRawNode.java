/*
 * A node with an empty name that holds literal text and emits it unchanged, whether written to a
 * Writer or pretty-printed.
 */
package com.cyvevel.xml;

import java.io.IOException;
import java.io.PrintStream;
import java.io.Writer;

class AxmlRawNode extends AxmlNode
{
    private String rawText;

    AxmlRawNode( String rawText, AxmlNode parent )
    {
        super( "", parent );
        this.rawText = rawText;
    }

    public void writeTo( Writer writer )
    throws IOException
    {
        writer.write( rawText );
    }

    public void prettyPrint( int level, PrintStream stream, boolean capture )
    {
        // Level and capture are ignored, so no indentation or newline is added.
        stream.print( rawText );
    }
}
