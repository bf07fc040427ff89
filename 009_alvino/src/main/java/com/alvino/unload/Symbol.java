package com.alvino.unload;

/** A word the tokenizer knows, with the token type it stands for. */
class Symbol {
    final String name;
    final int type;

    Symbol(String name, int type) {
        this.name = name;
        this.type = type;
    }
}
