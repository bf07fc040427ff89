package com.alvino.sentinel.os;

import java.util.regex.Pattern;

/**
 * Where a response pattern takes the value it sends from a shell's answer: the first group of a
 * pattern, or else the token at an index (from 1; a negative index counts from the end).
 */
public class SendData {

    Pattern pattern;
    Integer tokenIndex;

    public SendData(Pattern pattern, Integer tokenIndex) {
        this.pattern = pattern;
        this.tokenIndex = tokenIndex;
    }
}
