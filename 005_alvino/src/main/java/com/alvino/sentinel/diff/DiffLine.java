package com.alvino.sentinel.diff;

import com.alvino.sentinel.informix.parse.TokenStream;

/**
 * Represents a line information. Used for comparison.
 */
class DiffLine {
    private String text; // Text of this line
    private String normalizedText;
    private String trimmedText;
    private int index;
    private char marker = ' ';
    private TokenStream tokenizer;

    /**
     * Creates a line with its index.
     */
    public DiffLine(String line, int index) {
        text = line;
        this.index = index;
    }

    /**
     * The marker (associated diff type).
     */
    public char getMarker() {
        return marker;
    }

    public void setMarker(char marker) {
        this.marker = marker;
    }

    public int getIndex() {
        return index;
    }

    public String getText() {
        return text;
    }

    public String getTrimmedText() {
        if (trimmedText == null)
            trimmedText = text.trim();

        return trimmedText;
    }

    public TokenStream getTokenizer() {
        if (tokenizer == null) {
            tokenizer = new TokenStream(text);
        } else {
            tokenizer.reset();
        }

        return tokenizer;
    }

    /**
     * Joins the tokens of the line; with ignoreCase all tokens but those of
     * type 1024 are lowercased. The result is computed once and cached.
     */
    public String getNormalizedText(boolean ignoreCase) {
        String result;

        if (normalizedText == null) {
            TokenStream tokenizer = new TokenStream(text);
            StringBuffer buffer = new StringBuffer();
            int tokensEmitted = 0;
            int tokenType;

            while ((tokenType = tokenizer.nextType()) != 0) {
                result = tokenizer.currentText();

                if (ignoreCase && (tokenType != 1024))
                    result = result.toLowerCase();

                if (tokensEmitted > 0)
                    buffer.append('\uFFFF');

                buffer.append(result);
                tokensEmitted++;
            }

            normalizedText = buffer.toString();
        }

        result = normalizedText;

        return result;
    }
}
