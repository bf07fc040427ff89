package com.alvino.deploymentmanager.parse;

/**
 * Represents a range in the text sections. It is used for text "masking".
 */
class TextRange {
    int start;
    int length;

    TextRange(int aStart, int aLength) {
        this.start = aStart;
        this.length = aLength;
    }

    TextRange(Token2 head, Token2 tail) {
        this.start = head.position;
        this.length = (tail.position + tail.length()) - head.position;
    }
}
