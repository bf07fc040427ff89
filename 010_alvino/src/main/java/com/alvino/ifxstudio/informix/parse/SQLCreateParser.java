package com.alvino.ifxstudio.informix.parse;

import java.util.Vector;

import com.alvino.ifxstudio.miniparse.SPLMiniLexer;

/**
 * Rewrites CREATE statements: strips owner/schema qualifiers from the
 * object name, adds a procedure owner, or strips the text in front of CREATE.
 */

public class SQLCreateParser {
    SPLMiniLexer lexer;
    /**
     * scanCreateStatement only appends to these lists and never clears them, so each instance
     * handles exactly one statement.
     */
    Vector spansToRemove;
    Vector nameTokens;
    int createToken;

    private SQLCreateParser() {
        lexer = new SPLMiniLexer();
        spansToRemove = new Vector();
        nameTokens = new Vector();
        createToken = -1;
    }

    private void scanCreateStatement(String sInputSQL) {
        lexer.setSourceText(sInputSQL);
        int nToken;

        // check if the first token starts a create statement
        nToken = lexer.getNextToken();
        // If the first token is not 256, createToken stays -1 and both lists stay empty, so every
        // public method returns its input unchanged.
        if (nToken != 256) {
            return;
        }
        // remember the offset of the statement start
        createToken = lexer.yyoffset();

        nToken = lexer.getNextToken();
        // A single token 259 after the first one is skipped.
        if (nToken == 259) {
            // skip
            nToken = lexer.getNextToken();
        }

        boolean bHaveLastToken = false;

        switch (nToken) {
            case 257:
            case 258:
            case 266:
            case 267:
                break;

            default:
                return;
        }

        // Only tokens 257 and 258 fill nameTokens, so addProcOwner does nothing for the other
        // statement kinds.
        switch (nToken) {
            case 257:
            case 258:
                // Collect the name tokens up to the open parenthesis.
                while ((nToken = lexer.getNextToken()) != 0 && nToken != '(') {
                    Token oToken = new Token(nToken, lexer.yyoffset(), lexer.yytext());
                    nameTokens.add(oToken);
                }

                // The span runs from the first name token to the one before the last. For example,
                // with [a, ., b] only b is kept.
                if (nameTokens.size() > 1) {
                    // Remove the name parts in front of the last one
                    Token oFirstToken = (Token) nameTokens.get(0);
                    Token oLastToken = (Token) nameTokens.get(nameTokens.size() - 2);
                    spansToRemove.add(new Span(oFirstToken, oLastToken));
                }
                break;

            case 266: {
                // Remove every part that is followed by an owner or database separator.
                Token oLastToken = null;
                // Each separator adds a span from the token before it to the separator itself. For
                // example, a:b.c yields spans (a, :) and (b, .).
                while ((nToken = lexer.getNextToken()) != 0 && nToken != '(') {
                    Token oCurrentToken = new Token(nToken, lexer.yyoffset(), lexer.yytext());
                    switch (nToken) {
                        case '@':
                        case ':':
                        case '.':
                            if (oLastToken != null) {
                                Span oSpan = new Span(oLastToken, oCurrentToken);
                                spansToRemove.add(oSpan);
                            }
                            break;

                        default:
                            break;
                    }

                    oLastToken = oCurrentToken;
                }
                break;
            }

            case 267: {
                int nPlace = 0;
                boolean bValid = true;
                Token oLastToken = null;
                Token oStartToken = null;
                Token oEndToken = null;
                Token oSepToken = null;
                // One span at most: from the token before the first separator, up to the first '.'
                // or, when none occurs, the last separator before '('. Without a separator, or without
                // '(' or '.', nothing is removed.
                while ((nToken = lexer.getNextToken()) != 0) {
                    if (nToken == '(') {
                        oEndToken = oSepToken;
                        break;
                    }

                    nPlace++;

                    Token oCurrentToken = new Token(nToken, lexer.yyoffset(), lexer.yytext());
                    if (nToken == '@') {
                        oSepToken = oCurrentToken;
                        if (oStartToken == null) {
                            oStartToken = oLastToken;
                        }
                        bValid = true;
                    } else if (nToken == ':') {
                        oSepToken = oCurrentToken;
                        if (oStartToken == null) {
                            oStartToken = oLastToken;
                        }
                        bValid = true;
                    } else if (nToken == '.') {
                        if (oStartToken == null) {
                            oStartToken = oLastToken;
                        }
                        oEndToken = oCurrentToken;
                        break;
                    }

                    if (!bValid) {
                        break;
                    }
                    // A keyword token after a name part ends the match unless a separator follows.
                    if (nToken > 255) {
                        bValid = false;
                    }

                    oLastToken = oCurrentToken;
                }

                if ((oStartToken != null) && (oEndToken != null)) {
                    spansToRemove.add(new Span(oStartToken, oEndToken));
                }
                return;
            }

            default:
                break;
        }
    }

    private String removeSchemaInformation(String sInputSQL) {
        scanCreateStatement(sInputSQL);

        if ((spansToRemove == null) || (spansToRemove.size() == 0)) {
            // Nothing to remove.
            return sInputSQL;
        }

        StringBuffer sbRemoved = new StringBuffer(sInputSQL);
        int nSpan;
        Span oSpan;

        // Remove from the back so the earlier offsets stay valid.
        for (nSpan = spansToRemove.size() - 1; nSpan >= 0; nSpan--) {
            oSpan = (Span) spansToRemove.get(nSpan);
            // Zero-length spans are skipped.
            if (oSpan.length > 0) {
                sbRemoved.replace(oSpan.offset, oSpan.offset + oSpan.length, "");
            }
        }

        return sbRemoved.toString();
    }

    private String qualifyProcOwner(String sInputSQL, String sOwnerText) {
        scanCreateStatement(sInputSQL);

        if ((nameTokens == null) || (nameTokens.size() == 0)) {
            // No name found.
            return sInputSQL;
        }

        StringBuffer sbConverted = new StringBuffer(sInputSQL);
        int nToken;
        Token oToken;
        boolean bHaveOwner = false;

        // Only a '.' token counts as an existing owner. '@' and ':' alone do not.
        for (nToken = nameTokens.size() - 1; nToken >= 0; nToken--) {
            oToken = (Token) nameTokens.get(nToken);
            if (".".equals(oToken.text)) {
                bHaveOwner = true;
                break;
            }
        }


        if (bHaveOwner == false) {
            // We need to add the owner!
            oToken = (Token) nameTokens.get(nameTokens.size() - 1);
            StringBuffer sbRep = new StringBuffer();
            sbRep.append('"').append(sOwnerText).append('"');
            sbRep.append('.').append(oToken.text);
            sbConverted = new StringBuffer(sInputSQL);
            sbConverted.replace(oToken.offset, oToken.offset + oToken.getLength(), sbRep.toString());
            sInputSQL = sbConverted.toString();
        }

        return sInputSQL;
    }

    private String stripFrontComments(String sInputSQL) {
        scanCreateStatement(sInputSQL);

        // createToken is the offset of the first token, so any text before it is dropped. At
        // offset 0 the input is returned as is.
        if (createToken > -1) {
            // If found, strip everything in front of it
            if (createToken > 0) {
                sInputSQL = new StringBuffer(sInputSQL).substring(createToken);
            }
        }

        return sInputSQL;
    }

    public static String stripSchemaInformation(String sInputSQL) {
        SQLCreateParser oQueue = new SQLCreateParser();
        // Forward the request to the instance
        return oQueue.removeSchemaInformation(sInputSQL);
    }

    public static String addProcOwner(String sInputSQL, String sOwnerText) {
        SQLCreateParser oQueue = new SQLCreateParser();
        // Forward the request to the instance
        return oQueue.qualifyProcOwner(sInputSQL, sOwnerText);
    }

    public static String stripFrontCommentsFromCreateProc(String sInputSQL) {
        SQLCreateParser oQueue = new SQLCreateParser();
        // Forward the request to the instance
        return oQueue.stripFrontComments(sInputSQL);
    }

}
