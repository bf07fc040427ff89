/*
 * Pairs a token type code with text that SqlLexer compares case-insensitively to identifiers.
 */
package com.quavotia.unload;

class Keyword {
    int type;

    String text;

    private final SqlLexer owner;

    public Keyword(SqlLexer owner, int type, String text) {
        this.owner = owner;
        this.type = type;
        this.text = text;
    }
}
