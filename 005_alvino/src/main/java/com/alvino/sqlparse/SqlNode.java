/*
 * Holds one element of a parsed SQL statement. An int of flags carries the type in its low byte
 * and modifier bits from bit 16 up. The node also keeps its source span (line, column, character
 * offset, length), its name parts (text, schema, catalog, name, alias) and optional Vectors of
 * children, columns and tokens. Positions come from antlr tokens, which must be SqlToken instances
 * for the offset. Many null and emptiness checks run only while the static SqlToken.mode is 0.
 * Ordering and equality use the type and case-insensitive names. Static setup fills LITERALS and
 * then a KEYWORDS array, which is sorted so isKeyword can binary-search it.
 */
package com.alvino.sqlparse;

import antlr.Token;

import java.util.Arrays;
import java.util.Vector;

/**
 * A node of a parsed SQL statement, with its name parts, alias and source
 * position.
 */
public class SqlNode implements Comparable, Cloneable {

    // Node types (low byte of the flags)
    public static final int KIND_0 = 0x00;
    /**
     * Type codes fill the low byte read by getType. typeName has no case for 0x0b, so that code
     * and any other unlisted code get the default label followed by the number.
     */
    public static final int KIND_1 = 0x01;
    public static final int KIND_2 = 0x02;   // keyword
    public static final int KIND_3 = 0x03;
    public static final int KIND_4 = 0x04;
    public static final int KIND_5 = 0x05;
    public static final int KIND_6 = 0x06;
    public static final int KIND_7 = 0x07;
    public static final int KIND_8 = 0x08;
    public static final int KIND_9 = 0x09;
    public static final int KIND_10 = 0x0a;
    public static final int KIND_11 = 0x0b;
    public static final int KIND_12 = 0x0c;
    public static final int KIND_13 = 0x0d;
    public static final int KIND_14 = 0x0e;
    public static final int KIND_15 = 0x0f;
    public static final int KIND_17 = 0x11;
    public static final int KIND_18 = 0x12;
    public static final int KIND_19 = 0x13;

    // Node type mask (bits 0-7)
    public static final int TYPE_MASK = 0xff;

    // Modifier bits
    public static final int BIT_16 = 0x10000;
    /**
     * Modifier bits sit in bits 16 to 26 and never overlap the type byte, so setType and
     * setFlagBits can replace the type without touching them.
     */
    public static final int BIT_17 = 0x20000;
    public static final int BIT_18 = 0x40000;
    public static final int BIT_19 = 0x80000;
    public static final int BIT_20 = 0x100000;
    public static final int BIT_21 = 0x200000;
    public static final int BIT_22 = 0x400000;
    public static final int BIT_23 = 0x800000;
    public static final int BIT_24 = 0x1000000;
    public static final int BIT_25 = 0x2000000;
    public static final int BIT_26 = 0x4000000;

    // Masks
    public static final int MODIFIER_MASK = BIT_22 | BIT_23 | BIT_24 | BIT_25;
    /**
     * Covers bits 16 to 27, which includes every BIT_ constant. MODIFIER_MASK covers only bits 22
     * to 25.
     */
    public static final int EXTENDED_MASK = 0xfff0000;

    /**
     * A single shared instance built during class initialization, before LITERALS and KEYWORDS are
     * assigned. The no-argument constructor reads neither, so this order is safe. Setters can
     * still change it, and the change is seen by everyone who holds it.
     */
    public static final SqlNode EMPTY_NODE = new SqlNode();

    // Keywords, sorted for binary search
    static String KEYWORDS[];
    /**
     * Must stay above the static block, because Java runs static initializers in source order and
     * KEYWORDS reuses LITERALS[7]. Indexes 0 to 20 are read by typeName, toSql, describe and
     * addColumn.
     */
    private static String LITERALS[] = {xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars(""))};

    /**
     * Low byte is the type code and bits 16 and up are modifiers. No shown constant uses bits 8 to
     * 15.
     */
    private int flags;
    /**
     * Position fields stay 0 for nodes built from names or by the no-argument constructor, until
     * setPosition, setPositionFromToken, setSpanFrom or copyPosition fills them. Offset and length
     * count characters in the source text.
     */
    int line;
    int column;
    int offset;
    int length;
    /**
     * Only setParent and the copy constructor assign this. Token-based constructors leave it null.
     */
    SqlNode parent;

    /**
     * Schema and catalog pass through stripQuotes in the name constructor and in their setters.
     * Name and alias are stored as given.
     */
    String text;
    String schema;
    String catalog;
    String name;
    String alias;
    private String prefix;

    private String comment;
    private String label;
    String dataType;

    /**
     * Raw Vectors held by reference. Columns is created lazily by addColumn. Children and tokens
     * change only through their setters.
     */
    private Vector children;
    private Vector columns;
    private Vector tokens;

    /**
     * Creates a new empty node.
     */
    public SqlNode() {
    }

    /**
     * Creates a SqlNode from a Token.
     */
    public SqlNode(Token token) {
        // Length is taken from the text length and not from the token's end. The token is cast to
        // SqlToken to read the offset, so a plain antlr Token throws ClassCastException.
        this.text = token.getText();
        this.line = token.getLine();
        this.length = token.getText().length();
        this.column = token.getColumn();
        this.offset = ((SqlToken) token).getOffset();
    }

    /**
     * Creates a SqlNode from a Token and flags.
     */
    public SqlNode(Token token, int flags) {
        // Flags are assigned after the delegated constructor has set text and position.
        this(token);
        this.flags = flags;
    }

    /**
     * Creates a SqlNode with the specified name components and flags.
     */
    public SqlNode(int flags,
            String text, String schema, String catalog, String name) {
        // Only schema and catalog are unquoted here, and the name is kept verbatim. No position is
        // set, so line, column, offset and length stay 0.
        this.text = text;
        this.schema = stripQuotes(schema);
        this.catalog = stripQuotes(catalog);
        this.name = name;
        this.flags = flags;
    }

    /**
     * Creates a SqlNode as a copy of another node.
     */
    public SqlNode(SqlNode source) {
        // Copies scalar fields and the parent reference. Children, columns, tokens, comment, label
        // and prefix are not copied and start as null, unlike copy(), which keeps them.
        this.text = source.text;
        this.schema = source.schema;
        this.catalog = source.catalog;
        this.name = source.name;
        this.alias = source.alias;
        this.flags = source.flags;
        this.line = source.line;
        this.column = source.column;
        this.offset = source.offset;
        this.length = source.length;
        this.parent = source.parent;
        this.dataType = source.dataType;
    }

    /**
     * Returns the parent node, or null if none.
     */
    public SqlNode getParent() {
        return this.parent;
    }

    /**
     * Sets the parent node.
     */
    public void setParent(SqlNode parent) {
        this.parent = parent;
    }

    /**
     * Returns the node's span in the source text.
     */
    public int getLength() {
        return this.length;
    }

    /**
     * Returns where the node starts in the source text.
     */
    public int getOffset() {
        return this.offset;
    }

    public int getType() {
        // Masks off every modifier bit. For example, flags 0x400004 give type 4.
        return this.flags & 0xff;
    }

    /**
     * Returns the node's text.
     */
    public String getText() {
        String result = this.text;
        // While mode is 0, a null text is returned as the empty string, so callers can concatenate
        // without a null check.
        if (SqlToken.mode == 0) {
            result = this.text != null ? this.text : "";
        }
        return result;
    }

    /**
     * Returns the node's schema.
     */
    public String getSchema() {
        return this.schema;
    }

    /**
     * Returns the node's catalog.
     */
    public String getCatalog() {
        return this.catalog;
    }

    /**
     * Returns the node's name.
     */
    public String getName() {
        return this.name;
    }

    /**
     * Returns the node's alias.
     */
    public String getAlias() {
        return this.alias;
    }

    /**
     * Returns the alias; for type 4 nodes without an alias, the text.
     */
    public String getAliasOrName() {
        // The fallback to text applies only to type 4. For a type 4 node with alias null and text
        // "t" the result is "t", but a type 1 node with no alias returns null.
        String result = this.alias;
        if (SqlToken.mode == 0) {
            if ((this.flags & 0xff) == 0x4) {
                result = this.alias;
                if (SqlToken.mode == 0) {
                    if (result == null || this.alias.length() == 0) {
                        result = this.text;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns the display label for the node.
     */
    public String getLabel() {
        // Both branches give the same result: the alias when it is non-empty, otherwise the text.
        // The type 4 branch only returns early, so the type does not change the outcome while mode
        // is 0.
        String result = this.alias;
        if (SqlToken.mode == 0) {
            if ((this.flags & 0xff) == 0x4) {
                result = this.alias;
                if (SqlToken.mode == 0) {
                    if (result == null || this.alias.length() == 0) {
                        result = this.text;
                    }
                    return result;
                }
            }
        }
        result = this.alias;
        if (SqlToken.mode == 0) {
            if (result == null || this.alias.length() == 0) {
                result = this.text;
            }
        }
        return result;
    }

    /**
     * Returns true if this is a type 4 node with both an alias and text.
     */
    public boolean isAliased() {
        // While mode is 0, this needs type 4, a non-empty alias and non-empty text. toSql appends
        // the alias only when this holds. With a nonzero mode the checks are skipped and only the
        // alias length decides.
        String result = this.alias;
        if (SqlToken.mode == 0) {
            if ((this.flags & 0xff) != 0x4) {
                return false;
            }
            result = this.alias;
        }
        if (SqlToken.mode == 0) {
            if (result == null || this.alias.length() == 0) {
                return false;
            }
            result = this.text;
        }
        if (SqlToken.mode == 0) {
            if (result == null) {
                return false;
            }
            result = this.text;
        }
        return result.length() > 0;
    }

    /**
     * Returns true if this node has text and a schema qualifier.
     */
    public boolean hasQualifier() {
        // Both text and schema must be non-null and non-empty. Text "t" with schema null gives
        // false, and with schema "s" gives true.
        String result = this.text;
        if (SqlToken.mode == 0) {
            if (result == null || this.text.length() == 0) {
                return false;
            }
            result = this.schema;
        }
        if (SqlToken.mode == 0) {
            if (result == null) {
                return false;
            }
            result = this.schema;
        }
        return result.length() > 0;
    }

    /**
     * Sets the child node list.
     */
    public void setChildren(Vector children) {
        this.children = children;
    }

    /**
     * Returns the child node list.
     */
    public Vector getChildren() {
        return this.children;
    }

    /**
     * Returns the column list as an array.
     */
    public SqlColumn[] getColumnArray() {
        // Returns null, not an empty array, when no column was ever added. The typed array lets
        // the result be cast to SqlColumn[] without copying per element.
        Vector source = this.columns;
        if (SqlToken.mode == 0) {
            if (source == null) {
                return null;
            }
            source = this.columns;
        }
        return (SqlColumn[]) source
                .toArray(new SqlColumn[columns.size()]);
    }

    /**
     * Returns the column count.
     */
    public int getColumnCount() {
        // Returns 0 before the first addColumn, because the Vector does not exist yet.
        Vector source = this.columns;
        if (SqlToken.mode == 0) {
            if (source == null) {
                return 0;
            }
            source = this.columns;
        }
        return source.size();
    }

    /**
     * Appends a column node.
     */
    public void addColumn(SqlColumn node) {
        // A null argument is replaced by a new SqlColumn built from LITERALS[20], so the list
        // never holds null from this path.
        SqlColumn arg = node;
        if (SqlToken.mode == 0) {
            if (arg == null) {
                arg = new SqlColumn(
                        LITERALS[20]);
                node = arg;
            }
        }
        Vector source = this.columns;
        if (SqlToken.mode == 0) {
            if (source == null) {
                // Created on first use, so getColumnArray and getColumnCount must handle the null
                // state.
                columns = new Vector();
            }
            source = this.columns;
        }
        source.add(node);
    }

    /**
     * Returns the label value.
     */
    public String getLabelValue() {
        // getLabel computes its result from alias and text and never reads this field. This getter
        // is the only way to read what setLabel stored.
        return this.label;
    }

    /**
     * Sets the label value.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Sets the token list.
     */
    public void setTokens(Vector tokens) {
        this.tokens = tokens;
    }

    /**
     * Returns the token list.
     */
    public Vector getTokens() {
        return this.tokens;
    }

    /**
     * Sets the comment text.
     */
    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Returns the comment text.
     */
    public String getComment() {
        return this.comment;
    }

    /**
     * Returns the prefix text.
     */
    public String getPrefix() {
        return this.prefix;
    }

    /**
     * Sets the flags.
     */
    public void setFlags(int newFlags) {
        // Replaces the whole int, type and modifiers alike.
        this.flags = newFlags;
    }

    /**
     * Sets the type part of the flags.
     */
    public void setType(int type) {
        // Keeps the upper 24 bits and masks the new type to one byte. Flags 0x400004 with
        // setType(0x12) become 0x400012.
        this.flags = (this.flags & 0xffffff00) | (type & 0xff);
    }

    /**
     * Sets the data type text.
     */
    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    /**
     * Returns the data type text.
     */
    public String getDataType() {
        return this.dataType;
    }

    /**
     * Replaces the low byte of the flags with the given bits.
     */
    public void setFlagBits(int newFlags) {
        // Unlike setType, the argument is not masked. Bits above the low byte are ORed into the
        // modifiers: flags 0x400004 with setFlagBits(0x10002) become 0x410002.
        this.flags = (this.flags & 0xffffff00) | newFlags;
    }

    /**
     * Returns true if any modifier bit is set.
     */
    public boolean hasModifiers() {
        // Only bits 22 to 25 count. A node carrying just BIT_16 or BIT_26 reports no modifiers
        // here, though getModifierBits would return them.
        int result = this.flags & MODIFIER_MASK;
        if (SqlToken.mode == 0) {
            result = result != 0 ? 1 : 0;
        }
        return (result & 1) != 0;
    }

    /**
     * Returns the modifier bits portion of the flags.
     */
    public int getModifierBits() {
        // Uses EXTENDED_MASK, so the result covers bits 16 to 27 and not just the MODIFIER_MASK
        // bits tested by hasModifiers. Flags 0x10004 return 0x10000.
        return this.flags & EXTENDED_MASK;
    }

    /**
     * Alias for {@link #getModifierBits()}.
     */
    public int getExtendedBits() {
        return this.flags & EXTENDED_MASK;
    }

    /**
     * Sets the node text.
     */
    public void setText(String newText) {
        this.text = newText;
    }

    /**
     * Sets the schema, stripping quotes.
     */
    public void setSchema(String newSchema) {
        this.schema = stripQuotes(newSchema);
    }

    /**
     * Sets the catalog, stripping quotes.
     */
    public void setCatalog(String newCatalog) {
        this.catalog = stripQuotes(newCatalog);
    }

    /**
     * Sets the name without stripping quotes.
     */
    public void setName(String newName) {
        this.name = newName;
    }

    /**
     * Sets the alias.
     */
    public void setAlias(String newAlias) {
        this.alias = newAlias;
    }

    /**
     * Sets the prefix.
     */
    public void setPrefix(String newPrefix) {
        this.prefix = newPrefix;
    }

    /**
     * Sets the text from a token.
     */
    public void setTextFromToken(Token token) {
        // While mode is 0, a null token clears the text to null instead of failing. The same
        // pattern is used in the four token setters below.
        Token arg = token;
        String token_text = null;
        if (SqlToken.mode == 0) {
            if (arg != null) {
                arg = token;
                token_text = arg.getText();
            }
        } else {
            token_text = arg.getText();
        }
        this.text = token_text;
    }

    /**
     * Sets the schema from a token, applying stripQuotes.
     */
    public void setSchemaFromToken(Token token) {
        Token arg = token;
        String token_text = null;
        if (SqlToken.mode == 0) {
            if (arg != null) {
                arg = token;
                // Quotes are stripped from schema and catalog read from tokens, matching setSchema
                // and setCatalog.
                token_text = stripQuotes(arg.getText());
            }
        } else {
            token_text = stripQuotes(arg.getText());
        }
        this.schema = token_text;
    }

    /**
     * Sets the catalog from a token, applying stripQuotes.
     */
    public void setCatalogFromToken(Token token) {
        Token arg = token;
        String token_text = null;
        if (SqlToken.mode == 0) {
            if (arg != null) {
                arg = token;
                token_text = stripQuotes(arg.getText());
            }
        } else {
            token_text = stripQuotes(arg.getText());
        }
        this.catalog = token_text;
    }

    /**
     * Sets the name from a token (no quote stripping).
     */
    public void setNameFromToken(Token token) {
        Token arg = token;
        String token_text = null;
        if (SqlToken.mode == 0) {
            if (arg != null) {
                arg = token;
                // Name text is kept with any quotes, as in setName.
                token_text = arg.getText();
            }
        } else {
            token_text = arg.getText();
        }
        this.name = token_text;
    }

    /**
     * Sets the alias from a token.
     */
    public void setAliasFromToken(Token token) {
        Token arg = token;
        String token_text = null;
        if (SqlToken.mode == 0) {
            if (arg != null) {
                arg = token;
                token_text = arg.getText();
            }
        } else {
            token_text = arg.getText();
        }
        this.alias = token_text;
    }

    /**
     * Sets the start position from a token, if not null.
     */
    public void setPositionFromToken(Token token) {
        // A null token leaves all four fields unchanged. The offset needs an SqlToken, as in the
        // token constructor.
        if (token != null) {
            this.line = token.getLine();
            this.column = token.getColumn();
            this.length = token.getText().length();
            this.offset = ((SqlToken) token).getOffset();
        }
    }

    /**
     * Copies the position information from another node, or does nothing if
     * the other node is null.
     */
    public void copyPosition(SqlNode source) {
        SqlNode arg = source;
        if (SqlToken.mode == 0) {
            if (arg == null) {
                return;
            }
            // Line, column and length are copied inside the mode check. The offset is then written
            // through arg, which points at this once that block has run.
            this.line = source.line;
            this.column = source.column;
            this.length = source.length;
            arg = this;
        }
        arg.offset = source.offset;
    }

    /**
     * Sets the start position from the start token and the span end from the
     * end token.  If either token is null, the position is not set.
     */
    public void setSpanFrom(Token startToken, Token endToken) {
        // Line and column come from the start token only. The span runs from the start offset to
        // the end token's offset plus its text length: a start offset of 10 and an end token at 20
        // with three characters give offset 10 and length 13.
        Token arg = startToken;
        if (SqlToken.mode == 0) {
            if (arg == null) {
                return;
            }
            arg = endToken;
        }
        if (SqlToken.mode == 0) {
            if (arg == null) {
                return;
            }
            // Reached only after both tokens were checked against null, so neither cast below sees
            // a null while mode is 0.
            this.line = startToken.getLine();
            this.column = startToken.getColumn();
            arg = startToken;
        }
        int start = ((SqlToken) arg).getOffset();
        int end = ((SqlToken) endToken).getOffset()
                + endToken.getText().length();
        this.offset = start;
        this.length = end - start;
    }

    /**
     * Sets the source position values directly.
     */
    public void setPosition(int line, int column, int length, int offset) {
        // The parameter order is line, column, length, offset, so callers must not pass offset
        // before length.
        this.line = line;
        this.column = column;
        this.length = length;
        this.offset = offset;
    }

    /**
     * Moves the text to the alias and the schema to the text.
     */
    public void shiftNamesToAlias() {
        // Runs unconditionally. With schema "s" and text "t" the result is alias "t", text "s" and
        // schema null. With no schema the text becomes null.
        this.alias = this.text;
        this.text = this.schema;
        this.schema = null;
    }

    /**
     * If a schema is set, moves the text to the alias and the schema to the
     * text.
     */
    public void shiftSchemaToName() {
        SqlNode arg = this;
        if (SqlToken.mode == 0) {
            // Unlike shiftNamesToAlias, nothing changes when there is no schema, so the text is
            // never replaced by null here.
            if (arg.schema == null) {
                return;
            }
            this.alias = this.text;
            this.text = this.schema;
            arg = this;
        }
        arg.schema = null;
    }

    /**
     * Returns the qualified text followed by the alias, if any.
     */
    public String toSql() {
        // Parts are emitted in the order: catalog (followed by the name when the name is
        // non-empty), schema followed by LITERALS[0], text, and then the alias only when isAliased
        // holds. Null parts are left out, except text, which StringBuffer appends even when null.
        StringBuffer buf = new StringBuffer();
        String arg = this.name;
        if (SqlToken.mode == 0) {
            if (arg != null && arg.length() > 0 && this.catalog != null) {
                buf.append(this.catalog).append("")
                        .append(this.name).append("");
            } else {
                arg = this.catalog;
                if (arg != null) {
                    buf.append(this.catalog).append("");
                }
            }
            arg = this.schema;
        }
        if (SqlToken.mode == 0) {
            if (arg != null) {
                buf.append("").append(this.schema)
                        .append(LITERALS[0]);
            }
        }
        buf.append(this.text);
        if (SqlToken.mode == 0) {
            if (this.isAliased()) {
                buf.append("").append(this.alias);
            }
        }
        return buf.toString();
    }

    /**
     * Returns a diagnostic description of the node.
     */
    public String describe() {
        // Follows toSql's order, but the alias is appended whenever it is non-null, whatever the
        // type. The finished string is returned through arg.
        StringBuffer buf = new StringBuffer();
        String arg = this.name;
        if (SqlToken.mode == 0) {
            if (arg != null && arg.length() > 0 && this.catalog != null) {
                buf.append(this.catalog).append("")
                        .append(this.name).append("");
            }
            arg = this.catalog;
        }
        if (SqlToken.mode == 0) {
            if (arg != null) {
                buf.append(this.catalog).append("");
            }
            arg = this.schema;
        }
        if (SqlToken.mode == 0) {
            if (arg != null) {
                buf.append("").append(this.schema)
                        .append(LITERALS[0]);
            }
            buf.append(this.text);
            arg = this.alias;
        }
        if (SqlToken.mode == 0) {
            if (arg != null) {
                buf.append("").append(this.alias);
            }
            arg = buf.toString();
        }
        return arg;
    }

    /**
     * Column and line as set from a token or by a position setter, or 0 when never set.
     */
    public int getColumnNumber() {
        return this.column;
    }

    public int getLineNumber() {
        return this.line;
    }

    /**
     * Orders by type code, then by text with nulls first, all case-insensitively. Schema, catalog
     * and name are compared only when both sides are non-empty. So two type 4 nodes with text "t"
     * and schemas "a" and null compare as 0. A non-SqlNode argument throws ClassCastException.
     */
    public int compareTo(Object other) throws ClassCastException {
        SqlNode arg = (SqlNode) other;
        int cmp = this.getType() - arg.getType();
        if (SqlToken.mode == 0) {
            if (cmp != 0) {
                return cmp;
            }
            cmp = compareNullable(this.text, arg.text);
        }
        if (SqlToken.mode == 0) {
            if (cmp != 0) {
                return cmp;
            }
            cmp = compareNonEmpty(this.schema, arg.schema);
        }
        if (SqlToken.mode == 0) {
            if (cmp != 0) {
                return cmp;
            }
            cmp = compareNonEmpty(this.catalog, arg.catalog);
        }
        if (SqlToken.mode == 0) {
            if (cmp != 0) {
                return cmp;
            }
            cmp = compareNonEmpty(this.name, arg.name);
        }
        if (SqlToken.mode == 0) {
            if (cmp != 0) {
                return cmp;
            }
            cmp = 0;
        }
        return cmp;
    }

    /**
     * Equality is a compareTo result of 0, so it shares that leniency about missing schema,
     * catalog and name. A non-SqlNode argument throws ClassCastException instead of returning
     * false.
     */
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        int cmp = this.compareTo(other);
        if (SqlToken.mode == 0) {
            cmp = cmp == 0 ? 1 : 0;
        }
        return (cmp & 1) != 0;
    }

    /**
     * Both non-null compare case-insensitively. a present and b null gives 1, a null and b present
     * gives -1, and both null gives 0, so null sorts before any value.
     */
    private static int compareNullable(String a, String b) {
        String arg = a;
        if (SqlToken.mode == 0) {
            if (arg != null) {
                arg = b;
                if (SqlToken.mode == 0) {
                    if (arg != null) {
                        return a.compareToIgnoreCase(b);
                    }
                    arg = a;
                }
            } else {
                arg = a;
            }
        }
        if (SqlToken.mode == 0) {
            if (arg != null) {
                return 1;
            }
            arg = b;
        }
        if (arg != null) {
            return -1;
        }
        return 0;
    }

    /**
     * Returns 0 whenever either side is null or empty, so a missing part never decides an order.
     * Only two non-empty values are compared, case-insensitively.
     */
    private static int compareNonEmpty(String a, String b) {
        String arg = a;
        int cmp = 0;
        if (SqlToken.mode == 0) {
            if (arg == null) {
                return cmp;
            }
            arg = b;
        }
        if (SqlToken.mode == 0) {
            if (arg == null) {
                return cmp;
            }
            arg = a;
        }
        if (SqlToken.mode == 0) {
            if (arg.length() > 0) {
                arg = b;
                if (SqlToken.mode == 0) {
                    if (arg.length() > 0) {
                        return a.compareToIgnoreCase(b);
                    }
                }
            }
        }
        cmp = 0;
        return cmp;
    }

    /**
     * Only the low byte is switched on, so passing the whole flags works: 0x400011 maps to
     * LITERALS[11]. Unlisted codes get LITERALS[10] followed by the decimal code.
     */
    static String typeName(int typeCode) {
        switch (typeCode & 0xff) {
            case 0x0: return LITERALS[18];
            case 0x1: return LITERALS[15];
            case 0x2: return LITERALS[1];
            case 0x3: return LITERALS[12];
            case 0x4: return LITERALS[19];
            case 0x5: return LITERALS[6];
            case 0x6: return LITERALS[7];
            case 0x7: return LITERALS[13];
            case 0x8: return LITERALS[4];
            case 0x9: return LITERALS[17];
            case 0xa: return LITERALS[2];
            case 0xc: return LITERALS[5];
            case 0xd: return LITERALS[14];
            case 0xe: return LITERALS[8];
            case 0xf: return LITERALS[9];
            case 0x11: return LITERALS[11];
            case 0x12: return LITERALS[3];
            case 0x13: return LITERALS[16];
            default:
                return LITERALS[10] + (typeCode & 0xff) + "";
        }
    }

    public String describeWith(String objectName, String catalogName, String schemaName) {
        // Passes the whole flags int, relying on typeName to mask off the modifier bits.
        return typeName(this.flags) + " " + buildQualified(objectName, catalogName, schemaName);
    }

    /**
     * Builds the text qualified only by parts that differ from the given context. The schema is
     * kept when it differs from schemaName, and the name when it differs from objectName, with the
     * catalog put in front when it differs from catalogName. Since compareNullable treats a null
     * context value as different, passing null keeps every non-empty part. For example, schema "s"
     * matching "s", name "n" against "x" and catalog "c" matching "c" leave only the name in front
     * of the text.
     */
    public String buildQualified(String objectName, String catalogName, String schemaName) {
        String arg = "";
        String result = this.schema;
        if (SqlToken.mode == 0) {
            if (result != null) {
                result = this.schema;
                if (SqlToken.mode == 0) {
                    if (result.length() > 0) {
                        result = this.schema;
                        if (SqlToken.mode == 0) {
                            if (compareNullable(result, schemaName) != 0) {
                                arg = this.schema + "";
                            }
                            result = "";
                        }
                    }
                }
            } else {
                result = "";
            }
        } else {
            result = "";
        }
        String prefix = result;
        String nm = this.name;
        if (SqlToken.mode == 0) {
            if (nm != null) {
                nm = this.name;
                if (SqlToken.mode == 0) {
                    if (nm.length() > 0) {
                        nm = this.name;
                        if (SqlToken.mode == 0) {
                            if (compareNullable(nm, objectName) != 0) {
                                prefix = "" + this.name;
                            }
                            nm = this.catalog;
                        }
                    } else {
                        nm = this.catalog;
                    }
                } else {
                    nm = this.catalog;
                }
            } else {
                nm = this.catalog;
            }
        } else {
            nm = this.catalog;
        }
        if (SqlToken.mode == 0) {
            if (nm != null) {
                nm = this.catalog;
                if (SqlToken.mode == 0) {
                    if (nm.length() > 0) {
                        nm = this.catalog;
                        if (SqlToken.mode == 0) {
                            if (compareNullable(nm, catalogName) != 0) {
                                prefix = this.catalog + prefix;
                            }
                            nm = prefix;
                        }
                    } else {
                        nm = prefix;
                    }
                } else {
                    nm = prefix;
                }
            } else {
                nm = prefix;
            }
        } else {
            nm = prefix;
        }
        // The name and catalog prefix is attached only when non-empty, and it goes in front of the
        // schema part collected first.
        if (SqlToken.mode == 0) {
            if (nm.length() > 0) {
                arg = prefix + "" + arg;
            }
        }
        return arg + this.text;
    }

    /**
     * True only for type 0 and type 4.
     */
    public boolean isNameType() {
        int type = this.getType();
        if (SqlToken.mode == 0) {
            if (type != 0x4 && type != 0) {
                return false;
            }
            type = 1;
        }
        return (type & 1) != 0;
    }

    /**
     * Null and empty input are returned as is. When the string starts and ends with a tested
     * delimiter, the first and last characters are dropped, and at most one pair is removed per
     * call.
     */
    private static String stripQuotes(String str) {
        if (SqlToken.mode == 0) {
            if (str == null || str.length() == 0) {
                return str;
            }
            if (str.startsWith("") && str.endsWith("")) {
                return str.substring(1, str.length() - 1);
            }
            if (str.startsWith("") && str.endsWith("")) {
                str = str.substring(1, str.length() - 1);
            }
        }
        return str;
    }

    /**
     * Only type 2 nodes are checked. The text is lowercased before the lookup, and
     * Arrays.binarySearch gives a reliable answer only because the static block sorted KEYWORDS.
     */
    public boolean isKeyword() {
        if (SqlToken.mode == 0) {
            if (this.getType() != 2) {
                return false;
            }
        }
        String lowerKw = this.text.toLowerCase();
        int idx = Arrays.binarySearch(KEYWORDS, lowerKw);
        if (SqlToken.mode == 0) {
            idx = idx >= 0 ? 1 : 0;
        }
        return (idx & 1) != 0;
    }

    /**
     * Returns a shallow copy of this node, falling back to the copy
     * constructor if cloning is not supported.
     */
    public SqlNode copy() {
        // Object.clone makes a shallow copy that shares the children, columns and tokens Vectors
        // and keeps comment, label and prefix. The copy constructor used as fallback drops them.
        SqlNode result;
        try {
            result = (SqlNode) super.clone();
        } catch (CloneNotSupportedException exc) {
            result = new SqlNode(this);
        }
        return result;
    }

    static {
        // Entries are listed in no required order, because the sort below sets the order for
        // binary search. One entry reuses LITERALS[7], which is why LITERALS must be initialized
        // first.
        KEYWORDS = new String[]{
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                LITERALS[7],
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars(""))};
        // Natural String order is case-sensitive. isKeyword searches with lowercased text, so only
        // entries that match in that form can be found.
        Arrays.sort(KEYWORDS);
    }

    /**
     * Converts a string to characters for decoding; a one-character string
     * gets its character pre-xored.
     */
    private static char[] toXorChars(String plain) {
        // The loop body runs once: it returns for length 0 or at least 2, and repeats only while
        // length is 0, which has already returned. A one-character array therefore has its
        // character XORed with 0x7b before xorToString applies its own key.
        char[] result = plain.toCharArray();
        int length;
        do {
            length = result.length;
            if (length >= 2 || length == 0) {
                return result;
            }
        } while (length == 0);
        result[0] ^= 0x7b;
        return result;
    }

    /**
     * Decodes an XOR-obfuscated string back to plain text.
     */
    private static String xorToString(char[] data) {
        // Changes the passed array in place. Each character is XORed with the key for its position
        // modulo 5, so position 7 uses stringKey(2), which is 32. Interning makes equal results
        // share one String instance.
        int len = data.length;
        int pos = 0;
        while (pos < len) {
            data[pos] = (char) (data[pos] ^ stringKey(pos % 5));
            pos++;
        }
        return new String(data).intern();
    }

    /**
     * Returns the XOR key for the given rotation position.
     */
    private static char stringKey(int pos) {
        // Callers pass only 0 to 4. Position 4 and any other value fall to the default key.
        switch (pos) {
            case 0: return 39;   // apostrophe
            case 1: return 36;   // dollar sign
            case 2: return 32;   // space
            case 3: return 61;   // equals sign
            default: return 123; // left brace
        }
    }
}
