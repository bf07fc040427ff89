package com.alvino.refanalyzer;

/**
 * A text entry with a position, owned by a RefAnalyzer.
 */
class ReferenceEntry {
    ReferenceEntry(RefAnalyzer _owner) {
        owner = _owner;
        text = "";
        position = -1;
    }

    /** Text of this entry. */
    public String text;

    /** Position within the text, or -1 when not set. */
    public int position;

    /** RefAnalyzer object that owns this ReferenceEntry. */
    private final RefAnalyzer owner;
}
