/*
 * Pairs a token code with the keyword text that the Tokenizer matches case-insensitively.
 */
package com.alvino.deploymentmanager.parse;

class Keyword
{
    int code;
    String text;

    Keyword(int code, String text)
    {
        this.code = code;
        this.text = text;
    }
}
