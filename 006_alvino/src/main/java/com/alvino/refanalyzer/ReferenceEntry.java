package com.alvino.refanalyzer;

import com.alvino.dbdiff.TextPrintable;

/**
 * A text entry with a position, owned by the printout of a reference report (a {@link TextPrintable}).
 */
class ReferenceEntry {
    ReferenceEntry(TextPrintable _owner) {
        owner = _owner;
        text = "";
        position = -1;
    }

    /** Text of this entry. */
    public String text;

    /** Position within the text, or -1 when not set. */
    public int position;

    /** The printout that owns this ReferenceEntry. */
    private final TextPrintable owner;
}
