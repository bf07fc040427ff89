/*
 * A character range in the source, given as start offset and length, that SourceStripper deletes.
 */
package com.alvino.deploymentmanager.parse;

class Span
{
    int start;
    int length;

    Span(int start, int length)
    {
        this.start = start;
        this.length = length;
    }

    /**
     * Covers start's first character through end's last: start at 4 and end at 10 with text "."
     * give length 7.
     */
    Span(Token2 start, Token2 end)
    {
        this.start = start.position;
        this.length = (end.position + end.getLength() - start.position);
    }
}
