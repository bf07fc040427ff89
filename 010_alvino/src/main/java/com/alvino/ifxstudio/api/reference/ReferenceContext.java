package com.alvino.ifxstudio.api.reference;

/**
 * The reference context describes where a certain reference
 * implied by a ReferenceLink occurs in the syntax of the
 * source of a database object.
 */
public interface ReferenceContext {
    /** returns the syntax where this context is located inside */
    public String getSyntax();

    /** returns the location in the syntax of this context */
    public int getPosition();

    /** returns the length of this context in characters */
    public int getLength();

    /** returns the column where the context line is located in the syntax */
    public int getColummn();

    /** returns the line where the context is located in the syntax */
    public int getLine();

}
