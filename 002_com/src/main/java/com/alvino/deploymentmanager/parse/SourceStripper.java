/*
 * Removes qualifier prefixes from the opening statement of a source string. It tokenizes the start
 * with Tokenizer, records character Spans to delete, then deletes them from a copy. The input must
 * open with the keyword coded 256, optionally followed by 259, then one of 257, 258, 266 or 267;
 * anything else comes back unchanged. Spans accumulate per object, so each call to strip uses a
 * fresh instance.
 */
package com.alvino.deploymentmanager.parse;

import java.util.Vector;

public class SourceStripper
{
    Tokenizer tokenizer = new Tokenizer();
    /**
     * Spans in source order; removeSpans deletes them back to front.
     */
    Vector spans = new Vector();

    private SourceStripper()
    {
    }

    private void collectSpans(String source)
    {
        tokenizer.setInput(source);

        int tt = tokenizer.nextToken();

        if (tt != Token2.TOKEN_TYPE_256) {
            return;
        }
        tt = tokenizer.nextToken();

        // Keyword 259 may appear between 256 and the kind keyword and is simply skipped.
        if (tt == Token2.TOKEN_TYPE_259) {
            tt = tokenizer.nextToken();
        }

        switch (tt)
        {
        case 257:
        case 258:
        case 266:
        case 267:
            break;
        default:
            return;
        }

        Vector qualifiers = new Vector();

        if ((tt == 257) || (tt == 258))
        {
            // tokens up to the opening parenthesis; all but the last one are removed
            tt = tokenizer.nextToken();

            // Collects tokens until '(' or end of input, which Tokenizer reports as type 0.
            while (tt != 0) {
                if (tt == 40) {
                    break;
                }

                qualifiers.add(new Token2(tt, tokenizer.getTokenStart(), tokenizer.getTokenText()));

                tt = tokenizer.nextToken();
            }

            Token2 start;
            // With tokens a b c before '(', the span runs from the start of a to the end of b, so
            // "a b c(" becomes " c("; with one token or none, nothing is removed.
            if (qualifiers.size() > 1)
            {
                start = (Token2)qualifiers.get(0);

                Token2 end = (Token2)qualifiers.get(qualifiers.size() - 2);

                spans.add(new Span(start, end));
            }
            return;
        }

        if (tt == 266)
        {
            // each name followed by '@', ':' or '.' is removed together with the separator
            Token2 prev = null;
            // For "x.y.z(" the spans are "x." and "y.", leaving "z("; the method returns from
            // inside this loop.
            while (true) {
                tt = tokenizer.nextToken();

                if ((tt == 0) || (tt == 40)) {
                    return;
                }
                Token2 token = new Token2(tt, tokenizer.getTokenStart(), tokenizer.getTokenText());

                if ((tt == 64) || (tt == 58) || (tt == 46)) {
                    if (prev != null) {
                        spans.add(new Span(prev, token));
                    }
                }
                prev = token;
            }
        }

        if (tt == 267)
        {
            Token2 prev = null;
            Token2 spanStart = null;
            Token2 spanEnd = null;
            Token2 separator = null;
            int count = 0;
            boolean expectName = true;

            while ((tt = tokenizer.nextToken()) != 0) {
                if (tt == 40) {
                    spanEnd = separator;
                    break;
                }
                count++;
                Token2 token = new Token2(tt, tokenizer.getTokenStart(), tokenizer.getTokenText());

                if ((tt == 64) || (tt == 58)) {
                    separator = token;
                    if (spanStart == null) {
                        spanStart = prev;
                    }
                    expectName = true;
                }
                else if (tt == 46) {
                    if (spanStart == null) {
                        spanStart = prev;
                    }
                    spanEnd = token;
                    break;
                }

                // two names without a separator end the qualified name
                if (!expectName) {
                    break;
                }
                // Any token coded above 255, whether keyword, identifier, number or string, counts
                // as a name; a separator resets expectName so another name may follow.
                if (tt > 255) {
                    expectName = false;
                }
                prev = token;
            }

            if (spanStart == null) {
                return;
            }
            if (spanEnd != null) {
                spans.add(new Span(spanStart, spanEnd));
            }
        }
    }

    private String removeSpans(String source)
    {
        String result = source;

        collectSpans(source);

        // With no spans recorded, the original string is returned as is.
        if ((spans == null) || (spans.size() == 0)) {
            return result;
        }

        StringBuffer buf = new StringBuffer(source);

        // Going from the last span to the first keeps each start offset valid, because only text
        // after it has been removed so far.
        for (int i = spans.size() - 1; i >= 0; i--)
        {
            Span span = (Span)spans.get(i);

            if (span.length > 0) {
                buf.replace(span.start, span.start + span.length, "");
            }
        }

        return buf.toString();
    }

    /**
     * Returns the source with the recorded prefixes removed; the source must be non-null because
     * setInput reads its length.
     */
    public static String strip(String source)
    {
        SourceStripper stripper = new SourceStripper();
        return stripper.removeSpans(source);
    }
}
