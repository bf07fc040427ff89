/*
 * Pairs a token code with the text that SqlTokenizer matches, ignoring case, before it returns
 * that code.
 */
package com.alvino.refanalyzer.impl;

class Keyword
{

    Keyword(int code, String text)
    {
        this.code = code;
        this.text = text;
    }

    String text;
    int code;
}
