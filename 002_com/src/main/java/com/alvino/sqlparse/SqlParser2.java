/*
 * Turns SQL text into a tree by lexing it with SqlLexer and scanning the tokens once. Runs of up
 * to three identifiers joined by dots or colons become one leaf. Each leaf is added to the current
 * statement node under the root, and a semicolon closes that node. parseStatement unwraps a single
 * statement, and createLeaf splits a run into name, schema and catalog.
 */
package com.alvino.sqlparse;

import antlr.ANTLRException;
import antlr.Token;

import java.io.StringReader;

/**
 * Parses SQL text into a tree: one child node a statement, whose leaves are
 * the names the statement uses, each with the owner and database that
 * qualify it (database:owner.name).
 */
public class SqlParser2 {
    static final int SEMICOLON = 4;
    static final int IDENTIFIER = 44;
    static final int DOT = 98;
    static final int COLON = 149;

    public static ParseNode parse(String sql) throws ANTLRException {
        SqlLexer lexer = new SqlLexer(new StringReader(sql));
        lexer.setTokenObjectClass(SqlToken.class);

        ParseNode root = new ParseNode();
        ParseNode statement = null;
        Token[] chain = new Token[3];
        int count = 0;
        boolean qualified = false;

        for (Token token = lexer.nextToken(); ; token = lexer.nextToken()) {
            int type = token.getType();

            // An identifier joins the chain only when it starts one or follows a separator, and
            // only while fewer than three are held; for example db:own.tab fills the chain with
            // db, own and tab.
            if (type == IDENTIFIER && (count == 0 || qualified) && count < chain.length) {
                chain[count++] = token;
                qualified = false;
                continue;
            }
            // A separator counts once, and only after an identifier; a second separator in a row
            // falls through and closes the chain.
            if ((type == DOT || type == COLON) && count > 0 && !qualified) {
                qualified = true;
                continue;
            }
            // Any other token closes the chain. The statement node is made only when its first
            // name appears, so a statement without names adds no child. An identifier that closes
            // the chain, such as the fourth part or a name right after a name, starts the next
            // one.
            if (count > 0) {
                if (statement == null)
                    root.addChild(statement = new ParseNode());
                statement.addLeaf(createLeaf(chain, count));
                count = 0;
                qualified = false;
                if (type == IDENTIFIER) {
                    chain[count++] = token;
                    continue;
                }
            }
            // EOF is checked after the flush so that a name ending the text still becomes a leaf.
            if (type == Token.EOF_TYPE)
                break;
            if (type == SEMICOLON)
                statement = null;
        }
        return root;
    }

    public static ParseNode parseStatement(String sql) throws ANTLRException {
        ParseNode root = parse(sql);
        // Zero or several statements return the root itself.
        return root.childCount() == 1 ? root.getChild(0) : root;
    }

    private static SqlNode2 createLeaf(Token[] chain, int count) {
        // The last identifier is the name. With two, the first is the schema; with three (a:b.c),
        // a is the catalog and b the schema.
        SqlNode2 leaf = new SqlNode2(chain[count - 1]);

        // plain identifiers bear no quotes to strip
        if (count > 1)
            leaf.schema = chain[count - 2].getText();
        if (count > 2)
            leaf.catalog = chain[0].getText();
        leaf.setSpanFromTokens(chain[0], chain[count - 1]);
        return leaf;
    }
}
