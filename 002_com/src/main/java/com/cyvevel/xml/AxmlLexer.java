/*
 * Splits character input into XML-like tokens for a parser. yylex calls scanToken, which runs a
 * state machine over an AxmlReader, and then records the token's line and column span in a shared
 * AxmlSpan. On each step scanToken peeks one character and, depending on the current state,
 * matches a multi-character literal, reads a name, nmtoken or quoted value, or consumes a single
 * character into textBuffer. Helpers push unmatched characters back into the reader so that later
 * states see them again. State, line, column, nesting depth and buffers persist between calls, so
 * tokens must be pulled in order from one lexer instance.
 */
package com.cyvevel.xml;

import java.io.IOException;
import java.io.Reader;

/**
 * yylex returns integer token codes such as 304, 306 or 309, the character '=' itself, or -1 at
 * end of input; getTokenText and yylloc describe the most recent token.
 */
class AxmlLexer implements AxmlToken {

    // Decodes an obfuscated string literal
    private static String decrypt(String str) {
        // Each character is XORed with one of five keys, chosen by its index modulo 5, so the key
        // sequence repeats every five characters.
        char[] arr = str.toCharArray();
        int key;
        int len = arr.length;
        int i = 0;
        do {
            key = ((i % 5) == 0)? 124 : ((i % 5) == 1) ? 112:
                  ((i % 5) == 2)? 96 : ((i % 5) == 3)? 96 : 87;
            arr[i] ^= key;
            i++;
        } while(i < len);
        return new String(arr);
    }

    private String tokenName(int type) {
        // Cases 0 to 7 mirror the State constants; any other value comes back as its decimal text,
        // so 12 gives "12".
        switch (type) {
        case 0:
            return decrypt("");
        case 1:
            return decrypt("");
        case 2:
            return decrypt("");
        case 3:
            return decrypt("");
        case 4:
            return decrypt("");
        case 5:
            return decrypt("");
        case 6:
            return decrypt("");
        case 7:
            return decrypt("");
        default:
            return String.valueOf(type);
        }
    }

    public String getTokenText() { return tokenText; }

    /**
     * The same AxmlSpan instance is updated on every yylex call, so a reference held by a caller
     * changes with the next token.
     */
    public AxmlSpan yylloc() { return location; }

    public int yylex() throws IOException {
        int cat = this.scanToken();
        // The span is filled after scanning from the lexer's current line and column; the last
        // column adds the text length, so column 10 with text "abc" gives lastColumn 13.
        location.firstLine = location.lastLine = this.line;
        location.firstColumn = this.column;
        location.lastColumn = this.column+((this.tokenText!=null)?this.tokenText.length():0);
        return cat;
    }

    protected Reader m_source;
    protected AxmlReader m_feed;

    /**
     * The source is wrapped in an AxmlReader so the lexer can peek and push characters back; line
     * and column start at 1, and state defaults to 0, which is State.INITIAL.
     */
    public AxmlLexer(Reader source) {
        this.m_source = source;
        this.m_feed = new AxmlReader(source);
        this.textBuffer = new StringBuffer();
        this.rawBuffer = new StringBuffer();
        this.valueBuffer = new StringBuffer();
        this.column = 1;
        this.line = 1;
        // charBuffer holds the lookahead that matchLiteral compares, so any literal passed there
        // must fit in 256 characters.
        this.charBuffer = new char[256];
        this.location = new AxmlSpan();
        this.pendingCr = false;
    }

    /**
     * These values equal the raw case labels in scanToken's switch, which compares against the
     * numbers rather than these names.
     */
    private interface State {
        int INITIAL = 0;
        int COMMENT = 1;
        int LT = 2;
        int TAG = 3;
        int SLASH = 4;
        int META = 5;
        int CDATA = 6;
        int BANG = 7;
    }

    private int state;
    private int column;
    private int line;
    /**
     * Counts open comment openers while in the COMMENT state; only a count of zero returns to
     * INITIAL.
     */
    private int nestDepth;
    /**
     * Collects characters consumed by readChar for the token being built; scanToken clears it at
     * the start of each call.
     */
    private StringBuffer textBuffer;
    private char[] charBuffer;
    /**
     * Holds the exact characters read by readName, readNmtoken or readQuotedValue, with quotes
     * included, so they can be pushed back or copied verbatim.
     */
    private StringBuffer rawBuffer;
    /**
     * Holds a quoted value with its quotes removed and escapes resolved.
     */
    private StringBuffer valueBuffer;
    private String tokenText;
    private AxmlSpan location;
    /**
     * Set by readChar once it has consumed a character, and cleared at the top of each scanToken
     * loop iteration.
     */
    private boolean pendingCr;

    /**
     * Reads as many characters as the literal is long and compares them. On a mismatch or a short
     * read everything read is pushed back, leaving the reader unchanged. On success the characters
     * stay consumed. An IOException is reported as no match.
     */
    private boolean matchLiteral(String literal) throws IOException {
        int len = literal.length();
        try {
            int n = m_feed.read(charBuffer, 0, len);
            for (int i = 0; i < n; i++) {
                // Comparison stops at the first differing character, so literal "abc" against
                // input "abx" pushes back all three characters.
                if (charBuffer[i] != literal.charAt(i)) {
                    m_feed.unread(charBuffer, 0, n);
                    return false;
                }
            }
            // a partial match at the end of input is pushed back as well
            if (n < len && n > 0) {
                m_feed.unread(charBuffer, 0, n);
                return false;
            }
            return true;
        } catch (IOException ex) {
            return false;
        }
    }

    /**
     * Reads a name whose first character is a letter or one of _ . : -, followed by letters,
     * digits or the same punctuation. The first character that does not fit is pushed back, so
     * input "a1:b=x" yields "a1:b" and leaves "=x" unread. A bad first character or end of input
     * gives null.
     */
    private String readName() throws IOException {
        this.rawBuffer.setLength(0);
        try {
            int first = m_feed.read();
            if (first == -1)
                return null;
            this.rawBuffer.append((char)first);
            if (!(Character.isLetter((char)first) ||
                  first=='_' || first=='.' || first==':' || first=='-')) {
                // The character was appended before it was tested, so a failed test must both push
                // it back and trim it from rawBuffer.
                m_feed.unread((char)first);
                this.rawBuffer.setLength(this.rawBuffer.length()-1);
                return null;
            }
            int c;
            while ((c = m_feed.read()) != -1) {
                this.rawBuffer.append((char)c);
                if (!(Character.isLetterOrDigit((char)c) ||
                      c=='_' || c=='.' || c==':' || c=='-')) {
                    m_feed.unread((char)c);
                    this.rawBuffer.setLength(this.rawBuffer.length()-1);
                    break;
                }
            }
            return this.rawBuffer.toString();
        } catch (IOException ex) {
            return null;
        }
    }

    /**
     * Works like readName except that digits may come first, so "42px" yields "42px" where
     * readName would return null; it returns null when nothing matches.
     */
    private String readNmtoken() throws IOException {
        this.rawBuffer.setLength(0);
        try {
            int c;
            while ((c = m_feed.read()) != -1) {
                this.rawBuffer.append((char)c);
                if (!(Character.isLetterOrDigit((char)c) ||
                      c=='_' || c=='.' || c==':' || c=='-')) {
                    m_feed.unread((char)c);
                    this.rawBuffer.setLength(this.rawBuffer.length()-1);
                    break;
                }
            }
            return (this.rawBuffer.length() > 0)? this.rawBuffer.toString() : null;
        } catch (IOException ex) {
            return null;
        }
    }

    /**
     * Reads a value in double or single quotes starting at the next character. It returns the
     * value without quotes and with backslash escapes resolved, while rawBuffer keeps the exact
     * characters. If the next character is not a quote, nothing is consumed and the result is
     * null. If input ends before the closing quote, everything read is pushed back and null is
     * returned.
     */
    private String readQuotedValue() throws IOException {
        this.rawBuffer.setLength(0);
        this.valueBuffer.setLength(0);
        boolean escape = false;
        boolean hasQuotes = false;
        try {
            int quoteChar = m_feed.peek();
            if (quoteChar == '"')     { this.rawBuffer.append((char)quoteChar); m_feed.read(); }
            else if (quoteChar == '\'') { this.rawBuffer.append((char)quoteChar); m_feed.read(); }
            else return null;
            int ch;
            while ((ch = m_feed.read()) != -1) {
                this.rawBuffer.append((char)ch);
                if (escape) {
                    // Escaped n, t and r become control characters; any other escaped character, a
                    // quote or backslash included, is kept as is, so 'it\'s' gives it's.
                    switch (ch) {
                        case 'n': this.valueBuffer.append('\n'); break;
                        case 't': this.valueBuffer.append('\t'); break;
                        case 'r': this.valueBuffer.append('\r'); break;
                        default:  this.valueBuffer.append((char)ch); break;
                    }
                    escape = false;
                }
                else {
                    // Only the same kind of quote as the opener closes the value, so "a'b" keeps
                    // its apostrophe.
                    if (ch == quoteChar) { hasQuotes = true; break; }
                    if (ch == '\\') { escape = true; continue; }
                    this.valueBuffer.append((char)ch);
                }
            }
            if (!hasQuotes) {
                m_feed.unread(this.rawBuffer.toString());
                return null;
            }
            return this.valueBuffer.toString();
        } catch (IOException ex) {
            return null;
        }
    }

    /**
     * Accounts for characters consumed through matchLiteral or the read helpers, which bypass
     * readChar's column counting.
     */
    private void advanceColumn(int n) { this.column += n; }

    // consumes at most one character per scan step
    private void readChar() throws IOException {
        // Because pendingCr is cleared once per scanToken iteration, a second call in the same
        // iteration consumes nothing.
        if(this.pendingCr)
            return;
        int ch = m_feed.read();
        // A carriage return advances the column, and a line feed increments the line and resets
        // the column to 1, so a CRLF pair ends as one line break at column 1.
        if(!(ch != '\r')) {
            this.column++;
            this.textBuffer.append('\r');
            this.pendingCr = true;
        }
        else if(ch == '\n') {
            this.line++;
            this.column = 1;
            this.textBuffer.append('\n');
            this.pendingCr = true;
        }
        else {
            this.column++;
            this.textBuffer.append((char)ch);
            this.pendingCr = true;
        }
    }

    /**
     * readChar has already appended the '<' to textBuffer, so removing the last character leaves
     * only the text that came before the markup.
     */
    private void dropLastChar() {
        if(this.textBuffer.length() > 0)
            this.textBuffer.setLength(this.textBuffer.length() - 1);
    }

    /**
     * Loops until a token is complete. Each iteration peeks without consuming and dispatches on
     * state. It then returns a code, continues in a new state, or falls through to readChar, which
     * consumes one character into textBuffer. It returns -1 when the reader is empty at the top of
     * an iteration.
     */
    private int scanToken() throws IOException {
        this.textBuffer.setLength(0);
        this.tokenText = null;
        while(true) {
            int ch = m_feed.peek();
            if(ch == -1)
                return -1;
            // Clearing the flag lets readChar consume exactly one character in this iteration.
            this.pendingCr = false;
            switch(this.state) {
            // Outside markup, characters other than '<' fall through to readChar and build up as
            // text. On '<' the literal checks run in order and the first match picks the next
            // state. Buffered text is returned as a 304 token only on the COMMENT and LT branches.
            case 0:
                if( ch == '<' ) {
                    this.readChar();
                    if(this.matchLiteral("")) {
                        this.advanceColumn(2);
                        this.state = State.META;
                    }
                    else if(this.matchLiteral(decrypt(""))) {
                        this.advanceColumn(4);
                        this.state = State.COMMENT;
                        this.nestDepth = 1;
                        // The return leaves state at COMMENT with nestDepth at 1, so the next
                        // yylex call resumes inside the comment.
                        if(this.textBuffer.length() > 0) {
                            this.dropLastChar();
                            this.tokenText = this.textBuffer.toString();
                            this.textBuffer.setLength(0);
                            return 304;
                        }
                    }
                    else if(this.matchLiteral(decrypt(""))) {
                        this.advanceColumn(9);
                        this.state = State.CDATA;
                        this.textBuffer.setLength(0);
                    }
                    else if(this.matchLiteral("") ) {
                        this.advanceColumn(2);
                        this.textBuffer.setLength(0);
                        this.textBuffer.append("");
                        this.state = State.BANG;
                    }
                    else {
                        this.advanceColumn(1);
                        this.state = State.LT;
                        if(this.textBuffer.length() > 0) {
                            this.dropLastChar();
                            this.tokenText = this.textBuffer.toString();
                            this.textBuffer.setLength(0);
                            return 304;
                        }
                    }
                    // The next state starts with an empty buffer when the loop re-examines the
                    // input.
                    this.textBuffer.setLength(0);
                    continue;
                }
                else
                    break;
            case 5:
                // Characters gather through readChar until the closing literal matches; the
                // gathered text becomes a 311 token and the state returns to INITIAL.
                if(this.matchLiteral(decrypt(""))) {
                    this.advanceColumn(2);
                    this.state = State.INITIAL;
                    this.tokenText = this.textBuffer.toString();
                    return 311;
                }
                else
                    break;
            case 1:
                // A closing literal decrements nestDepth, and an opening literal increments it, so
                // nested openers need as many closers. Nothing is returned from this state, and
                // after either match control still falls through to readChar, which consumes one
                // more character.
                if(this.matchLiteral(decrypt(""))) {
                    this.advanceColumn(4);
                    if(--this.nestDepth != 0)
                        break;
                    this.state = State.INITIAL;
                    break;
                }
                if(this.matchLiteral(decrypt(""))) {
                    this.advanceColumn(5);
                    ++this.nestDepth;
                }
                break;
            // LT is entered after a '<' that matched none of the other openers. A '/' starts an
            // end-tag attempt. A name starts a tag and is returned as 306. Anything else leaves
            // markup with a 350 token.
            case 2:
                // A '!' gets a second check against the CDATA literal here.
                if( ch == '!' )
                    if(this.matchLiteral(decrypt(""))) {
                        this.advanceColumn(9);
                        this.state = State.CDATA;
                        this.textBuffer.setLength(0);
                        continue;
                    }
                if(ch == '/') {
                    // The '/' is consumed directly rather than through readChar. If a nmtoken
                    // follows and the closing literal matches, the name is returned as 309.
                    // Otherwise the name is pushed back and one character is consumed, staying in
                    // LT.
                    m_feed.read();
                    String s = this.readNmtoken();
                    if(s == null)
                        this.readChar();
                    else if(this.matchLiteral("") ) {
                        this.advanceColumn(s.length()+1);
                        this.state = State.INITIAL;
                        this.tokenText = s;
                        return 309;
                    }
                    else {
                        this.m_feed.unread(s);
                        this.readChar();
                    }
                }
                else {
                    String s = this.readName();
                    if(s != null) {
                        this.state = State.TAG;
                        this.tokenText = s;
                        return 306;
                    }
                    this.state = State.INITIAL;
                    // The text is the buffered text plus the peeked character, which readChar then
                    // consumes, so input "<5" gives a 350 token with text "5" and state INITIAL.
                    this.tokenText = this.textBuffer+(""+((char)ch));
                    this.readChar();
                    this.textBuffer.setLength(0);
                    return 350;
                }
                continue;
            case 6:
                // Content builds up through readChar without recognising any markup until the
                // closing literal, then it is returned as 304, the same code plain text uses.
                if(this.matchLiteral(decrypt(""))) {
                    this.advanceColumn(3);
                    this.tokenText = this.textBuffer.toString();
                    this.state = State.INITIAL;
                    return 304;
                }
                else
                    break;
            case 3:
                // Inside a start tag each call yields one piece: '=' as its own character code, a
                // quoted value as 302, a self-closing match as 308, a bare nmtoken as 310, and '>'
                // as 307, which returns to INITIAL. The quoted value is tried before the literal
                // checks. The position taken here measures raw width, so the value "a\"b" advances
                // the column by 6 rather than the decoded 3.
                int position = m_feed.getPosition();
                if(ch == '=') {
                    this.advanceColumn(1);
                    this.readChar();
                    this.tokenText = "";
                    return '=';
                }
                String s = this.readQuotedValue();
                if(s != null) {
                    this.advanceColumn(m_feed.getPosition()-position);
                    this.tokenText = s;
                    return 302;
                }
                else if(this.matchLiteral(decrypt("")) ) {
                    this.advanceColumn(2);
                    this.state = State.INITIAL;
                    this.tokenText = this.textBuffer.toString();
                    return 308;
                }
                else if(ch != '>') {
                    s = this.readNmtoken();
                    if(s != null) {
                        this.advanceColumn(m_feed.getPosition()-position);
                        this.tokenText = s;
                        this.textBuffer.setLength(0);
                        return 310;
                    }
                }
                else {
                    this.advanceColumn(1);
                    this.state = State.INITIAL;
                    this.tokenText = this.textBuffer.toString();
                    this.textBuffer.setLength(0);
                    this.readChar();
                    return 307;
                }
                break;
            case 7:
                // position and s reuse the variables declared in case 3, since all cases share one
                // switch scope.
                position = m_feed.getPosition();
                // Quoted sections are copied raw, quotes included, into textBuffer, so a '>'
                // inside quotes does not end the declaration; an unquoted '>' returns the gathered
                // text as 311.
                s = this.readQuotedValue();
                if(s != null) {
                    this.textBuffer.append(this.rawBuffer.toString());
                    this.advanceColumn(m_feed.getPosition()-position);
                    continue;
                }
                else if(ch == '>') {
                    this.state = State.INITIAL;
                    this.tokenText = this.textBuffer.toString();
                    this.textBuffer.setLength(0);
                    this.readChar();
                    return 311;
                }
            }
            // This is the default step for every state that neither returned nor continued: one
            // character goes into textBuffer and line and column are updated.
            this.readChar();
        }
    }
}
