/*
 * Removes qualifying token spans from a single statement's text. strip builds a fresh stripper,
 * collectRanges lexes the text to find spans, and applyRanges deletes them. The lexer and range
 * list are per-instance state shared by those two steps.
 */
package com.alvino.deploymentmanager.parse;

import java.util.Vector;

/**
 * This class strips tokens from a statement.
 */
public class TokenRangeStripper {
    // Lexer
    Lexer lexer;
    // Text ranges
    Vector ranges;

    // Private constructor
    private TokenRangeStripper() {
        lexer = new Lexer();
        ranges = new Vector();
    }

    // Collect all ranges
    private void collectRanges(String text) {
        int token, count;
        Token2 tToken;
        // Only text whose first token is TOKEN_KIND_256 yields ranges; anything else is returned
        // unchanged by applyRanges.
        lexer.setText(text);
        token = lexer.nextToken();
        if (token != Token2.TOKEN_KIND_256)
            return;
        token = lexer.nextToken();
        // One optional TOKEN_KIND_259 may sit between the leading token and the statement kind.
        if (token == Token2.TOKEN_KIND_259)
            token = lexer.nextToken();
        switch (token) {
        case Token2.TOKEN_KIND_257:
        case Token2.TOKEN_KIND_258:
        case Token2.TOKEN_KIND_266:
        case Token2.TOKEN_KIND_267: // Accepted statement kinds
            break;
        default: // Unsupported statement kind
            return;
        }
        if (token == Token2.TOKEN_KIND_257 || token == Token2.TOKEN_KIND_258) {
            Vector brace = new Vector();
            while (true) {
                token = lexer.nextToken();
                if (token == 0 || token == '(')
                    break;
                brace.add(new Token2(token, lexer.getTokenPosition(),
                                     lexer.getTokenText()));
            }
            // The span runs from the first token through the second-to-last one before '(' or a 0
            // token, so the last name token stays. E.g. tokens A B C then '(' removes A through B,
            // leaving C.
            if (brace.size() > 1) { // Accepts at least two
                Token2 head = (Token2) brace.get(0);
                Token2 tail = (Token2) brace.get(brace.size() - 2);
                ranges.add(new TextRange(head, tail));
            }
            return;
        }
        if (token == Token2.TOKEN_KIND_266) {
            Token2 last = null;
            while (true) {
                token = lexer.nextToken();
                if (token == 0 || token == '(')
                    return;
                tToken = new Token2(token, lexer.getTokenPosition(),
                                    lexer.getTokenText());
                // Each separator with a preceding token removes that token plus the separator,
                // e.g. x . y ( removes "x." and keeps "y".
                if (token == '@' || token == ':' || token == '.') {
                    // Range from the preceding token through the separator
                    if (last != null)
                        ranges.add(new TextRange(last, tToken));
                }
                last = tToken;
            }
        }
        if (token == Token2.TOKEN_KIND_267) {
            Token2 head = null, body = null, tail = null;
            count = 0;
            boolean allowCol = true;
            // head trails one token behind; on '(' it becomes tail, so the span ends at the token
            // before the parenthesis.
            while ((token = lexer.nextToken()) != 0) {
                if (token == '(') {
                    tail = head;
                    break;
                }
                count++;
                Token2 tToken2 = new Token2(token, lexer.getTokenPosition(),
                                            lexer.getTokenText());
                if (token == '@') {
                    if (body == null)
                        body = head;
                    allowCol = true;
                } else if (token == ':') {
                    if (body == null)
                        body = head;
                    allowCol = true;
                } else if (token == '.') {
                    if (body == null)
                        body = head;
                    // A '.' ends the scan with the dot itself as the span's end.
                    tail = tToken2;
                    break;
                }
                // A token above 0xFF clears allowCol, so the next token must be '@', ':' or '.'
                // (which restore it or end the scan); any other token stops without setting tail,
                // and no range is added.
                if (!allowCol)
                    break;
                // A keyword token must be followed by a separator
                if (token > 0xFF)
                    allowCol = false;
                head = tToken2;
            }
            // Without a separator there is no body, and no span is removed. E.g. x : y ( removes x
            // through y.
            if (body == null)
                return;
            if (tail != null)
                ranges.add(new TextRange(body, tail));
            return;
        }
    }

    // Apply all ranges, removes those strings from the text
    private String applyRanges(String text) {
        StringBuffer buffer;
        collectRanges(text);
        if (ranges == null)
            return text;
        if (ranges.size() == 0)
            return text;
        buffer = new StringBuffer(text);
        // Ranges are added in increasing offset order, so deleting from the last one first keeps
        // earlier start offsets valid.
        for (int i = ranges.size() - 1; i >= 0; i--) {
            TextRange range = (TextRange) ranges.get(i);
            if (range.length <= 0) { // Empty text
                continue;
            }
            buffer.replace(range.start, range.start + range.length, "");
        }
        return buffer.toString();
    }

    // Strip tokens from a text
    public static String strip(String text) {
        // A new instance per call keeps ranges from one text from being applied to another.
        TokenRangeStripper stripper = new TokenRangeStripper();
        return stripper.applyRanges(text);
    }
}
