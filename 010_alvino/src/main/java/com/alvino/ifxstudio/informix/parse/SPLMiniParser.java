/*
 * Splits a SQL/SPL text into separate statements by driving SPLMiniLexer token by token through a
 * small state machine. A statement is cut when a ';' token arrives, and once more at the end of
 * input. While tokens arrive, tokenize records the current statement's first two token codes, its
 * first three token texts, a parameter string and a where flag. markStatement turns these into a
 * type code through classifyStatement, trims whitespace from the span between the previous end and
 * the lexer position, and appends a StatementInfo. The fields carry state between tokens and
 * between statements, so splitStatements uses a fresh instance for each input.
 */
package com.alvino.ifxstudio.informix.parse;

import java.util.Vector;

import com.alvino.ifxstudio.miniparse.SPLMiniLexer;

/**
 * Mini (Lexical) Parser for SQL/SPL.  Built on SPLMiniLexer.
 * <p>
 * Description:
 * This is really just a simple way to bust up a SQL/SPL input string
 * into multiple SQL statement strings.
 */

public final class SPLMiniParser {
    /**
     * Shared by tokenize and markStatement; markStatement reads the lexer's current position and
     * characters to cut the statement text.
     */
    private SPLMiniLexer lexer;
    /**
     * Holds StatementInfo objects in input order; splitStatements copies them into a typed array.
     */
    private Vector statements;
    /**
     * Offset just past the previous marked statement, taken from the lexer position; once it
     * reaches inputTextLength, markStatement adds nothing more.
     */
    int lastStatementEnd;
    int inputTextLength;
    /**
     * Token codes at counter positions 0 and 1 of the current statement, read by
     * classifyStatement; zero after each reset.
     */
    int firstToken;
    int secondToken;
    /**
     * Texts of the first three counted tokens, upper-cased and joined with spaces into the
     * statement's keyword.
     */
    String firstWord;
    String secondWord;
    String thirdWord;
    /**
     * Set by token 271 only in STATE_WHERE_CLAUSE or STATE_WHERE_CLAUSE_END; it chooses between
     * types 12 and 14 or 13 and 15.
     */
    boolean hasWhereToken;
    /**
     * Slot of the current token within the statement, increased after each token that does not end
     * a statement.
     */
    int tokenCounter;

    /**
     * Object name or argument captured for the current statement, passed to StatementInfo and
     * cleared on each mark.
     */
    String statementParameter;

    // Parser states
    private static final int STATE_IDLE = 0;
    private static final int STATE_KEYWORD = 1;
    private static final int STATE_FIRST_OPERAND = 2;
    private static final int STATE_SECOND_OPERAND = 3;
    private static final int STATE_FIRST_LIST = 4;
    private static final int STATE_SECOND_LIST = 5;
    private static final int STATE_QUOTED_NAME = 6;
    private static final int STATE_PARAMETER = 7;
    private static final int STATE_CLOSE_PAREN = 8;
    private static final int STATE_OPEN_PAREN = 9;
    private static final int STATE_WHERE_CLAUSE = 10;
    private static final int STATE_WHERE_CLAUSE_END = 11;

    public SPLMiniParser() {

        lexer = new SPLMiniLexer();
        statements = new Vector(1);

        lastStatementEnd = 0;
        inputTextLength = 0;

        hasWhereToken = false;
    }

    /**
     * Null input is tokenized as empty text; that gives an empty array, because the final
     * markStatement call sees lastStatementEnd 0 not below length 0 and returns.
     */
    public static StatementInfo[] splitStatements(String sInputText) {
        // Use an instance of this class as a factory.
        SPLMiniParser oParser = new SPLMiniParser();
        oParser.tokenize(sInputText);
        return (StatementInfo[]) oParser.statements.toArray(new StatementInfo[oParser.statements.size()]);
    }

    /**
     * Maps the leading token pair, and for 273 or 274 the where flag, to a type code; any
     * unmatched combination gives 0. Example: first 263 and second 262 give 10, while first 273
     * with second 275 stays 0.
     */
    int classifyStatement() {
        int nStatementType = 0;

        // Classify the statement by its leading tokens so that when the
        // statement is complete it can be marked.
        switch (firstToken) {
            case 256:
                switch (secondToken) {
                    case 257:
                    case 258:
                        nStatementType = 4;
                        break;

                    case 262:
                        nStatementType = 9;
                        break;

                    default:
                        break;
                }
                break;

            case 262:
                nStatementType = 8;
                break;

            case 263:
                switch (secondToken) {
                    case 257:
                    case 258:
                        nStatementType = 5;
                        break;

                    case 262:
                        nStatementType = 10;
                        break;

                    default:
                        break;
                }
                break;

            case 272:
                switch (secondToken) {
                    case 262:
                        nStatementType = 11;
                        break;

                    default:
                        break;
                }
                break;

            case 273:
                if (secondToken != 275) {
                    if (hasWhereToken) {
                        nStatementType = 12;
                    } else {
                        nStatementType = 14;
                    }
                }
                break;

            case 274:
                if (hasWhereToken) {
                    nStatementType = 13;
                } else {
                    nStatementType = 15;
                }
                break;

            default:
                break;
        }

        return nStatementType;
    }

    /**
     * Must run while the lexer sits on the statement's last token, because the end of the span
     * comes from lexer.yyposition().
     */
    void markStatement() {

        // Stops the end-of-input call in tokenize from adding a second, empty entry when an
        // earlier mark already reached the end of the text.
        if (lastStatementEnd >= inputTextLength) {
            // We've already marked the end of the last statement!!!
            return;
        }

        // The type and parameter are taken before the reset below clears the fields that
        // classifyStatement and this copy read.
        int nStatementType = classifyStatement();
        String sParam = statementParameter;

        // Reset the state counters.
        tokenCounter = 0;
        firstToken = 0;
        secondToken = 0;
        statementParameter = null;
        hasWhereToken = false;

        // Mark the new statement
        int nStart = lastStatementEnd;

        // Skip to the first non-whitespace character
        int nChar;
        // Skips leading whitespace so nStart is the first visible character; the offset stored in
        // StatementInfo refers to the original input.
        while ((nStart < inputTextLength) &&
                Character.isWhitespace(nChar = lexer.charAt(nStart))) {
            nStart++;
        }

        // The length runs to the lexer's current position, which can lie before nStart when only
        // whitespace remains; such a span is dropped.
        int nLen = lexer.yyposition() - nStart;

        if (nLen < 0) {
            return;
        }

        // Trim trailing spaces
        while (nLen > 0) {
            // Trims trailing whitespace one character at a time, stopping at the first visible
            // character or at length 0.
            nChar = lexer.charAt(nStart + nLen - 1);
            if (Character.isWhitespace(nChar)) {
                nLen--;
            } else {
                break;
            }
        }

        if (nLen < 0) {
            return;
        }

        // Extract the full statement
        String sStatement = lexer.getRange(nStart, nLen);

        // Extract the keyword(s) for the statement
        String sKeyword = null;
        // The keyword grows only through consecutive words: a null second word stops the chain
        // even when a third was set. Example: words create, table, t give "CREATE TABLE T".
        if (firstWord != null) {
            sKeyword = firstWord.toUpperCase();
            if (secondWord != null) {
                sKeyword += (" " + secondWord.toUpperCase());
                if (thirdWord != null) {
                    sKeyword += (" " + thirdWord.toUpperCase());
                }
            }
        }

        // The words are cleared here, after the keyword is built, rather than with the counters
        // above.
        firstWord = null;
        secondWord = null;
        thirdWord = null;


        // Now add it as a new statement instance for the list
        StatementInfo oInfo = new StatementInfo(sStatement, nStatementType, nStart, nLen, sParam);
        oInfo.setKeyword(sKeyword);
        statements.add(oInfo);


        // Mark the new last end
        lastStatementEnd = lexer.yyposition();
    }


    void markQuote() {
    }

    /**
     * Resets every per-run field, then feeds each lexer token through the state machine until the
     * lexer returns 0.
     */
    private void tokenize(String sInputText) {
        // Prepare for running all the tokens.
        if (sInputText == null)
            sInputText = "";

        int nLastToken;
        int nToken;

        int nState;
        int nLastState;

        nState = STATE_IDLE;
        nLastState = STATE_IDLE;
        nLastToken = 0;

        // The length lets markStatement tell when the whole input has been consumed.
        inputTextLength = sInputText.length();
        lastStatementEnd = 0;

        firstToken = 0;
        secondToken = 0;

        firstWord = null;
        secondWord = null;
        thirdWord = null;

        tokenCounter = 0;

        hasWhereToken = false;

        lexer.setSourceText(sInputText);

        while ((nToken = lexer.getNextToken()) != 0) {
            nLastToken = nToken;

            // Remember some of the first tokens in the statements.
            switch (tokenCounter) {
                // The words are recorded before the state switch, so a token that tokenCounter
                // later gives back still fills its slot until the next token overwrites it.
                case 0:
                    firstToken = nToken;
                    firstWord = lexer.yytext();
                    break;

                case 1:
                    secondToken = nToken;
                    secondWord = lexer.yytext();
                    break;

                case 2:
                    thirdWord = lexer.yytext();
                    break;

                default:
                    break;
            }

            // When 263 and 262 lead, the third word becomes the parameter with one pair of
            // enclosing quotes removed; states reached later may overwrite it.
            if ((tokenCounter == 2) && (firstToken == 263) && (secondToken == 262)) {
                statementParameter = unquote(thirdWord);
            }

            switch (nState) {
                case STATE_IDLE:
                    // Dormant state.  We're still looking for a relevant leading token.
                    switch (nToken) {
                        // The continue skips the increment at the loop end, so the counter stays 0
                        // and the next token becomes the next statement's first token.
                        case ';':
                            // We've got a standalone semicolon.
                            markStatement();
                            // markStatement() already reset the token counter.
                            continue;

                        case 256:
                            nState = STATE_KEYWORD;
                            break;

                        case 262:
                            // Token 262 enters STATE_PARAMETER only as a statement's first token;
                            // in any later slot it is ignored.
                            if (tokenCounter == 0) {
                                nState = STATE_PARAMETER;
                            }
                            break;

                        case 273:
                            nState = STATE_WHERE_CLAUSE;
                            break;

                        case 274:
                            nState = STATE_WHERE_CLAUSE_END;
                            break;

                        case 1024:
                            markQuote();
                            break;

                        default:
                            break;
                    }
                    break;

                // A keyword has already been seen.
                case STATE_KEYWORD:
                    switch (nToken) {
                        case 257:
                            nState = STATE_FIRST_OPERAND;
                            break;

                        case 258:
                            nState = STATE_SECOND_OPERAND;
                            break;

                        // The decrement cancels the increment at the loop end, so the next token
                        // takes the same slot. Example: 256, 259, 257 leave secondToken 257, not
                        // 259.
                        case 259:
                            // Not counted as one of the leading words.
                            tokenCounter--;
                            break;

                        case 262:
                            nState = STATE_QUOTED_NAME;
                            break;

                        case 276:
                            tokenCounter--;
                            break;

                        case 277:
                            tokenCounter--;
                            break;

                        // Any other token drops back to idle, so only the listed codes keep the
                        // keyword match going.
                        default:
                            // A keyword that we're not handling.  Reset the keyword match process.
                            nState = STATE_IDLE;
                            break;
                    }
                    break;

                // Token 260 enters the list state and 261 the paren state; the token in slot 2
                // becomes the parameter whatever its code.
                case STATE_FIRST_OPERAND:
                    if (nToken == 260) {
                        nState = STATE_FIRST_LIST;
                    } else if (nToken == 261) {
                        nState = STATE_OPEN_PAREN;
                    }
                    if (tokenCounter == 2) {
                        statementParameter = lexer.yytext();
                    }
                    break;

                case STATE_SECOND_OPERAND:
                    if (nToken == 260) {
                        nState = STATE_SECOND_LIST;
                    } else if (nToken == 261) {
                        nState = STATE_CLOSE_PAREN;
                    }
                    if (tokenCounter == 2) {
                        statementParameter = lexer.yytext();
                    }
                    break;

                // Repeated 260 tokens keep the list state; token 257 returns to idle and any other
                // token goes back to the operand state.
                case STATE_FIRST_LIST:
                    if (nToken == 257) {
                        nState = STATE_IDLE;
                    } else {
                        if (nToken != 260) {
                            nState = STATE_FIRST_OPERAND;
                        }
                    }
                    break;

                case STATE_SECOND_LIST:
                    if (nToken == 258) {
                        nState = STATE_IDLE;
                    } else {
                        if (nToken != 260) {
                            nState = STATE_SECOND_OPERAND;
                        }
                    }
                    break;

                // One token and then idle: a 1024 token loses its first and last characters, other
                // tokens are taken as they stand, and ';' ends the statement instead.
                case STATE_QUOTED_NAME:
                    // Exactly one token to gobble up: the name of the object.
                    switch (nToken) {
                        case ';':
                            markStatement();
                            nState = STATE_IDLE;
                            // markStatement() already reset the token counter.
                            continue;

                        case 1024:
                            String sUnquoted = lexer.yytext();
                            statementParameter = sUnquoted.substring(1, sUnquoted.length() - 1);
                            break;

                        default:
                            statementParameter = lexer.yytext();
                            break;
                    }
                    nState = STATE_IDLE;
                    break;

                // The single token after a leading 262 is taken as the parameter, without quotes
                // if quoted; a ';' instead ends the statement with no parameter.
                case STATE_PARAMETER:
                    if (nToken == ';') {
                        markStatement();
                        nState = STATE_IDLE;
                        // markStatement() already reset the token counter.
                        continue;
                    } else {
                        statementParameter = unquote(lexer.yytext());
                        nState = STATE_IDLE;
                    }
                    break;

                // Token 265 leaves for idle; anything else falls back to the second operand state,
                // as the open-paren state does for the first.
                case STATE_CLOSE_PAREN:
                    if (nToken == 265) {
                        nState = STATE_IDLE;
                    } else {
                        nState = STATE_SECOND_OPERAND;
                    }
                    break;

                case STATE_OPEN_PAREN:
                    if (nToken == 265) {
                        nState = STATE_IDLE;
                    } else {
                        nState = STATE_FIRST_OPERAND;
                    }
                    break;

                // Token 275 returns to idle.
                case STATE_WHERE_CLAUSE:
                    // This state can return to idle on 275, while STATE_WHERE_CLAUSE_END stays
                    // until a ';' arrives.
                    switch (nToken) {
                        case 271:
                            hasWhereToken = true;
                            break;

                        case 275:
                            nState = STATE_IDLE;
                            break;

                        default:
                            break;
                    }

                    // The mark happens with hasWhereToken still set from this clause, so
                    // classifyStatement can pick 12 over 14.
                    if (nToken == ';') {
                        markStatement();
                        nState = STATE_IDLE;
                        hasWhereToken = false;
                        // Start in a clean state after marking.
                        continue;
                    }
                    break;

                case STATE_WHERE_CLAUSE_END:
                    switch (nToken) {
                        case 271:
                            hasWhereToken = true;
                            break;

                        default:
                            break;
                    }

                    // As above, the flag is still set when marking, choosing 13 over 15 for a
                    // statement led by 274.
                    if (nToken == ';') {
                        markStatement();
                        hasWhereToken = false;
                        nState = STATE_IDLE;
                        // Start in a clean state after marking.
                        continue;
                    }
                    break;

                default:
                    break;
            }

            // Reached by every token except a ';' that marked a statement.
            tokenCounter++;
        }

        // Mark whatever is left after the last semicolon.
        if ((nLastToken != ';') || (nState != STATE_IDLE))
            markStatement();
    }

    /**
     * Removes the first and last characters only when the text begins with a double or single
     * quote; other text comes back unchanged. Example: 'abc' gives abc. charAt(0) throws
     * StringIndexOutOfBoundsException on an empty string.
     */
    private String unquote(String sParam) {
        switch (sParam.charAt(0)) {
            case '\"':
            case '\'':
                return sParam.substring(1, sParam.length() - 1);

            default:
                break;
        }


        return sParam;
    }
}
