package com.alvino.loadtest;

/**
 * A keyword of the script language and the token the tokenizer returns for it.
 */
class Keyword {
    int token;
    String name;

    Keyword(int token, String name) {
        this.token = token;
        this.name = name;
    }
}
