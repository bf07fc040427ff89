/*
 * Represents one parsed SQL element: a text with optional schema, catalog, name and alias parts, a
 * kind packed with flag bits into one int, and a source position taken from ANTLR tokens. Parser
 * code builds nodes from tokens, then fills the parts through setters that unquote schema and
 * catalog, and may shift parts with promoteName. Ordering and equality compare kind first, then
 * text and the qualifier parts ignoring case. Display strings and the sorted keyword list that
 * isKeyword searches come from static string tables built at class load. Many methods branch on
 * the static mode field, which all instances share, and the comments below follow its zero path.
 */
package com.alvino.sqlparse;

import antlr.Token;

import java.util.Arrays;
import java.util.Vector;

/**
 * A parsed SQL element with its name parts, alias and source position.
 */
public class SqlNode implements Comparable, Cloneable {
    /**
     * Kind values live in the low byte of kindFlags, so only values 0 to 255 survive getKind;
     * numbers 11 and 16 have no constant and kindName reports them through its default branch.
     */
    public static final int KIND_0 = 0;
    public static final int KIND_1 = 1;
    public static final int KIND_2 = 2;
    public static final int KIND_3 = 3;
    public static final int KIND_4 = 4;
    public static final int KIND_5 = 5;
    public static final int KIND_6 = 6;
    public static final int KIND_7 = 7;
    public static final int KIND_8 = 8;
    public static final int KIND_9 = 9;
    public static final int KIND_10 = 10;
    public static final int KIND_11 = 11;
    public static final int KIND_12 = 12;
    public static final int KIND_13 = 13;
    public static final int KIND_14 = 14;
    public static final int KIND_15 = 15;
    public static final int KIND_17 = 17;
    public static final int KIND_18 = 18;
    public static final int KIND_19 = 19;
    /**
     * Selects the kind byte; everything from bit 16 upward is flag space, and bits 8 to 15 are
     * never named.
     */
    public static final int MASK_KIND = 0xFF;
    /**
     * Single-bit flags from bit 16 to bit 26, all inside MASK_ALL_FLAGS, so they can be ORed onto
     * a kind without disturbing it.
     */
    public static final int FLAG_16 = 0x10000;
    public static final int FLAG_17 = 0x20000;
    public static final int FLAG_18 = 0x40000;
    public static final int FLAG_19 = 0x80000;
    public static final int FLAG_20 = 0x100000;
    public static final int FLAG_21 = 0x200000;
    public static final int FLAG_22 = 0x400000;
    public static final int FLAG_23 = 0x800000;
    public static final int FLAG_24 = 0x1000000;
    public static final int FLAG_25 = 0x2000000;
    public static final int FLAG_26 = 0x4000000;
    /** Mask for flags.
        <BLOCKQUOTE><CODE>FLAG_22 | FLAG_23 | FLAG_24 |
        FLAG_25</CODE></BLOCKQUOTE>. */
    public static final int MASK_HIGH_FLAGS = 0x3C00000;
    /**
     * Covers bits 16 to 27, which includes FLAG_16 to FLAG_26 and one unnamed bit above them.
     */
    public static final int MASK_ALL_FLAGS = 0xFFF0000;

    /** Empty node */
    public static final SqlNode EMPTY;

    /**
     * Kind in bits 0 to 7 and flags in bits 16 and up; the setters differ in which of these two
     * ranges they keep.
     */
    private int kindFlags;
    /**
     * Line and column come straight from the token.
     */
    int line;
    int column;
    /**
     * Character offset into the source, read from a PositionedToken; length is the token text
     * length, or the whole span after setSpan.
     */
    int offset;
    int length;
    String text;
    String schema;
    String catalog;
    String name;
    String alias;
    SqlNode parent;
    String comment;
    private String hint;
    /**
     * Raw Vectors stored as given by their setters; elements alone is created on demand by
     * addElement.
     */
    private java.util.Vector children;
    private String source;
    private String prefix;
    private java.util.Vector elements;
    private java.util.Vector extras;
    /** Reserved words, sorted in the static initializer for
     * {@link java.util.Arrays#binarySearch}. */
    static String[] keywords;
    /**
     * Control flag; every method takes its normal path when zero. */
    public static int mode;

    /**
     * Table read by fixed index from kindName (0 to 18), the keyword list (18), toFormattedString
     * and toSimpleString (19) and addElement (20), so reordering or shortening it changes those
     * results or throws.
     */
    private static String[] strings = new String[]{
        stringOf(charsOf("")),
        stringOf(charsOf("")),
        stringOf(charsOf("")),
        stringOf(charsOf("")),
        stringOf(charsOf("")),
        stringOf(charsOf("")),
        stringOf(charsOf("")),
        stringOf(charsOf("")),
        stringOf(charsOf("")),
        stringOf(charsOf("")),
        stringOf(charsOf("")),
        stringOf(charsOf("")),
        stringOf(charsOf("")),
        stringOf(charsOf("")),
        stringOf(charsOf("")),
        stringOf(charsOf("")),
        stringOf(charsOf("")),
        stringOf(charsOf("")),
        stringOf(charsOf("")),
        stringOf(charsOf("")),
        stringOf(charsOf("")),
    };

    static {
        // Created before the keyword table, so EMPTY has every field at its default: kind 0, null
        // strings and zero position.
        EMPTY = new SqlNode();
        // Built unsorted; index 18 of the shared table is reused so that word matches the kind
        // name for KIND_6.
        String[] keywords0 = new String[]{
            stringOf(charsOf("")),
            stringOf(charsOf("")),
            stringOf(charsOf("")),
            stringOf(charsOf("")),
            stringOf(charsOf("")),
            stringOf(charsOf("")),
            stringOf(charsOf("")),
            stringOf(charsOf("")),
            strings[18],
            stringOf(charsOf("")),
            stringOf(charsOf("")),
            stringOf(charsOf("")),
            stringOf(charsOf("")),
            stringOf(charsOf("")),
            stringOf(charsOf("")),
            stringOf(charsOf("")),
            stringOf(charsOf("")),
            stringOf(charsOf("")),
            stringOf(charsOf("")),
            stringOf(charsOf("")),
            stringOf(charsOf("")),
            stringOf(charsOf("")),
            stringOf(charsOf("")),
            stringOf(charsOf("")),
            stringOf(charsOf("")),
            stringOf(charsOf("")),
            stringOf(charsOf("")),
            stringOf(charsOf("")),
            stringOf(charsOf("")),
            stringOf(charsOf("")),
            stringOf(charsOf("")),
            stringOf(charsOf("")),
            stringOf(charsOf("")),
            stringOf(charsOf("")),
            stringOf(charsOf("")),
            stringOf(charsOf("")),
            stringOf(charsOf("")),
            stringOf(charsOf("")),
            stringOf(charsOf("")),
            stringOf(charsOf("")),
            stringOf(charsOf("")),
            stringOf(charsOf("")),
            stringOf(charsOf("")),
            stringOf(charsOf("")),
            stringOf(charsOf("")),
            stringOf(charsOf("")),
            stringOf(charsOf("")),
            stringOf(charsOf("")),
            stringOf(charsOf("")),
            stringOf(charsOf("")),
            stringOf(charsOf("")),
            stringOf(charsOf("")),
            stringOf(charsOf("")),
            stringOf(charsOf("")),
        };
        keywords = keywords0;
        // Sorting in place is required because isKeyword uses binary search, which gives undefined
        // results on an unsorted array.
        Arrays.sort(keywords);
    }

    public SqlNode() {
    }

    /**
     * The token must be a PositionedToken or the offset cast throws ClassCastException; length is
     * taken from the token text, so a token with null text throws before the cast.
     */
    public SqlNode(Token token) {
        this.text = token.getText();
        this.line = token.getLine();
        this.length = token.getText().length();
        this.column = token.getColumn();
        this.offset = ((PositionedToken)token).getOffset();
    }

    /**
     * The whole int is stored, so a caller can pass kind and flag bits together, for example
     * KIND_2 | FLAG_16 gives 0x10002.
     */
    public SqlNode(Token token, int kind) {
        this(token);
        this.kindFlags = kind;
    }

    /**
     * Schema and catalog pass through unquote but name and text are stored as given.
     */
    public SqlNode(int kind, String text, String schema, String catalog, String
            name) {
        this.text = text;
        this.schema = unquote(schema);
        this.catalog = unquote(catalog);
        this.name = name;
        this.kindFlags = kind;
    }

    /**
     * Copies names, kind, position, parent and comment only; hint, source, prefix, children,
     * elements and extras stay null in the new node.
     */
    public SqlNode(SqlNode rhs) {
        this.text = rhs.text;
        this.schema = rhs.schema;
        this.catalog = rhs.catalog;
        this.name = rhs.name;
        this.alias = rhs.alias;
        this.kindFlags = rhs.kindFlags;
        this.line = rhs.line;
        this.column = rhs.column;
        this.offset = rhs.offset;
        this.length = rhs.length;
        this.parent = rhs.parent;
        this.comment = rhs.comment;
    }

    public SqlNode getParent() {
        return parent;
    }

    public void setParent(SqlNode token) {
        if (mode != 0) {
            parent = token;
        } else {
            parent = token;
            return;
        }
    }

    public int getLength() {
        return length;
    }

    public int getOffset() {
        return offset;
    }

    public int getKind() {
        return kindFlags & MASK_KIND;
    }

    /**
     * With mode zero a null text comes back as an empty string, so callers get a non-null result.
     */
    public String getText() {
        String result = text;
        if (mode == 0) {
            result = result != null ? text : "";
        }
        return result;
    }

    public String getSchema() {
        return schema;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }

    /**
     * For KIND_4 a non-empty alias wins and otherwise text is returned; for every other kind the
     * alias is returned as is, even when null or empty.
     */
    public String getAliasOrName() {
        if (mode == 0) {
            if ((kindFlags & MASK_KIND) == KIND_4) {
                if (mode != 0 || (alias != null) && (mode != 0 || ((alias.length() > 0)))) {
                    return alias;
                }
                return text;
            }
        }
        return alias;
    }

    /**
     * Unlike getAliasOrName, the fallback to text applies to all kinds: alias "t1" returns "t1",
     * while a null or empty alias returns text.
     */
    public String getDisplayName() {
        if (mode == 0) {
            if ((kindFlags & MASK_KIND) == KIND_4) {
                if (mode != 0 || (alias != null) && (mode != 0 || ((alias.length() > 0)))) {
                    return alias;
                }
                return text;
            }
        }
        return mode != 0 || alias != null && alias.length() > 0 ?
                alias : text;
    }

    /**
     * Returns whether some content (name or alias) has been specified.
     */
    public boolean hasContent() {
        // True only when the kind is KIND_4 and alias and text are both non-null and non-empty;
        // each check exits early so later ones never dereference null.
        if (mode == 0) {
            if ((kindFlags & MASK_KIND) != KIND_4) {
                return false;
            }
        }
        if (mode == 0 && alias == null) {
            return false;
        }
        if (mode == 0 && alias.length() <= 0) {
            return false;
        }
        if (mode == 0 && text == null) {
            return false;
        }
        if (mode == 0 && text.length() <= 0) {
            return false;
        }
        return mode == 0 || (alias.length() & 1) != 0;
    }

    /**
     * Requires both text and schema to be non-null and non-empty; catalog and name are not
     * consulted.
     */
    public boolean hasName() {
        return text != null && (mode != 0 || ((text.length() > 0))) &&
                (mode != 0 || ((schema != null && (mode != 0 || ((schema.length() > 0))))));
    }

    public void setChildren(Vector nodes) {
        children = nodes;
    }

    public Vector getChildren() {
        return children;
    }


    /**
     * Returns null, not an empty array, when no element was ever added; otherwise a new array
     * whose later changes do not touch the vector.
     */
    public SqlElement[] getElementArray() {
        if (mode == 0) {
            if (elements == null) {
                return null;
            }
        }
        return (SqlElement[])elements.toArray(new SqlElement[elements.size()]);
    }

    /**
     * Zero when the vector was never created, so callers need not null-check.
     */
    public int getElementCount() {
        return mode == 0 ? elements == null ? 0 : elements.size() : elements.size();
    }

    /** Adds an element to the node. Creates the vector if necessary. */
    public void addElement(SqlElement element) {
        // A null argument is replaced by a fresh SqlElement built from table entry 20, so the
        // vector never holds null.
        if (mode == 0 && element == null) {
            element = new SqlElement(strings[20]);
        }
        if (mode == 0 && elements == null) {
            elements = new Vector();
        }
        elements.add(element);
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setExtras(Vector nodes) {
        extras = nodes;
    }

    public Vector getExtras() {
        return extras;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public String getHint() {
        return hint;
    }

    public void setKind(int kind) {
        this.kindFlags = kind;
    }

    public void setKindBits(int kind) {
        // Replaces only the kind byte and keeps all flags: kindFlags 0x10003 with
        // setKindBits(0x105) becomes 0x10005, because the argument is masked to 5.
        this.kindFlags = this.kindFlags & ~MASK_KIND | (kind & MASK_KIND);
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getComment() {
        return comment;
    }

    public void setFlagBits(int flags) {
        this.kindFlags = this.kindFlags & ~MASK_KIND | flags;
    }

    public boolean hasModifier() {
        // True when any of FLAG_22 to FLAG_25 is set, and always false while mode is non-zero.
        return mode == 0 && (kindFlags & MASK_HIGH_FLAGS) != 0;
    }

    public int getHighFlags() {
        // Strips the kind byte and any bits above 27: kindFlags 0x400004 gives 0x400000.
        // getFlagBits computes the same value.
        return kindFlags & MASK_ALL_FLAGS & ~MASK_KIND;
    }

    public int getFlagBits() {
        return kindFlags & MASK_ALL_FLAGS & ~MASK_KIND;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setSchema(String schema) {
        this.schema = unquote(schema);
    }

    public void setCatalog(String catalog) {
        this.catalog = unquote(catalog);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setText(Token token) {
        // A null token clears the field instead of throwing.
        this.text = mode == 0 ? token == null ? null :
                token.getText() : token.getText();
    }

    public void setSchema(Token token) {
        // Schema and catalog taken from tokens are unquoted, matching the String setters.
        this.schema = mode == 0 ? token == null ? null :
                unquote(token.getText()) :
                unquote(token.getText());
    }

    public void setCatalog(Token token) {
        this.catalog = mode == 0 ? token == null ? null :
                unquote(token.getText()) :
                unquote(token.getText());
    }

    public void setName(Token token) {
        this.name = mode == 0 ? token == null ? null :
                token.getText() : token.getText();
    }

    public void setAlias(Token token) {
        this.alias = mode == 0 ? token == null ? null :
                token.getText() : token.getText();
    }

    /**
     * A null token leaves the position unchanged; a non-null one must be a PositionedToken.
     */
    public void setPosition(Token token) {
        if (token != null) {
            line = token.getLine();
            column = token.getColumn();
            length = token.getText().length();
            offset = ((PositionedToken)token).getOffset();
        }
    }

    /**
     * Copies all four position fields from another node; a null source node is ignored.
     */
    public void copyPosition(SqlNode token) {
        if (mode == 0) {
            if (token == null) {
                return;
            }
            line = token.line;
            column = token.column;
            length = token.length;
        }
        this.offset = token.offset;
    }

    /**
     * Offset and line come from the first token and the length runs to the end of the last: first
     * at offset 10, last at offset 20 with text "abc" gives offset 10, length 13. Either token
     * null leaves the node untouched.
     */
    public void setSpan(Token first, Token last) {
        if (mode == 0) {
            if (first == null) {
                return;
            }
            if (last == null) {
                return;
            }
            line = first.getLine();
            column = first.getColumn();
        }
        int start = ((PositionedToken)first).getOffset();
        int end = ((PositionedToken)last).getOffset() + last.getText().length();
        offset = start;
        length = end - start;
    }

    /**
     * The second parameter is stored as the column.
     */
    public void setLocation(int line, int position, int length, int offset) {
        this.line = line;
        this.column = position;
        this.length = length;
        this.offset = offset;
    }

    /**
     * Shifts each part one step: text becomes alias, schema becomes text, schema becomes null.
     * With schema "s" and text "t" the result is text "s", alias "t"; any earlier alias is lost.
     */
    public void promoteName() {
        alias = text;
        text = schema;
        schema = null;
    }

    /**
     * Same shift as promoteName, but only when a schema is present; otherwise the node is left as
     * is.
     */
    public void promoteNameIfSchema() {
        if (mode == 0) {
            if (schema == null) {
                return;
            }
            alias = text;
            text = schema;
        }
        schema = null;
    }

    /**
     * Emits catalog, then name only when catalog is also present, then schema with table entry 19,
     * then text; the alias is appended only when hasContent holds, so only KIND_4 nodes show it.
     */
    public String toFormattedString() {
        StringBuffer sb = new StringBuffer();
        if (mode == 0 && name != null && (mode != 0 || ((name.length() > 0)))) {
            if (mode == 0 && catalog != null) {
                sb.append(catalog);
                sb.append("");
                sb.append(name);
                sb.append("");
            }
        } else {
            if (mode == 0 && catalog != null) {
                sb.append(catalog);
                sb.append("");
            }
        }
        if (mode == 0 && schema != null) {
            sb.append("");
            sb.append(schema);
            sb.append(strings[19]);
        }
        sb.append(text);
        return mode == 0 && hasContent() ?
                sb.append("").append(alias).toString() :
                sb.toString();
    }

    /**
     * Same layout as toFormattedString except that any non-null alias is appended, whatever the
     * kind.
     */
    public String toSimpleString() {
        StringBuffer sb = new StringBuffer();
        if (mode == 0 && name != null && (mode != 0 || ((name.length() > 0)))) {
            if (mode == 0 && catalog != null) {
                sb.append(catalog);
                sb.append("");
                sb.append(name);
                sb.append("");
            }
        } else {
            if (mode == 0 && catalog != null) {
                sb.append(catalog);
                sb.append("");
            }
        }
        if (mode == 0 && schema != null) {
            sb.append("");
            sb.append(schema);
            sb.append(strings[19]);
        }
        sb.append(text);
        return mode == 0 && alias != null ?
                sb.append("").append(alias).toString() :
                sb.toString();
    }

    public int getColumn() {
        return column;
    }

    public int getLine() {
        return line;
    }

    /**
     * Orders by kind number, then text ignoring case, then schema, catalog and name; each step
     * runs only while the previous ones tie. The casts throw ClassCastException for a non-SqlNode
     * argument.
     */
    public int compareTo(Object ob) throws ClassCastException {
        SqlNode other = (SqlNode)ob;
        int kindDiff = getKind() - other.getKind();
        if (mode == 0) {
            if (kindDiff != 0)
                return kindDiff;
            kindDiff = compareTextIgnoreCase(text, other.text);
        }
        if (mode == 0) {
            if (kindDiff != 0)
                return kindDiff;
            kindDiff = compareNonEmpty(schema, other.schema);
        }
        if (mode == 0) {
            if (kindDiff != 0)
                return kindDiff;
            kindDiff = compareNonEmpty(catalog, other.catalog);
        }
        if (mode == 0) {
            if (kindDiff != 0)
                return kindDiff;
            kindDiff = compareNonEmpty(name, other.name);
        }
        if (mode == 0) {
            if (kindDiff != 0)
                return kindDiff;
            kindDiff = 0;
        }
        return kindDiff;
    }

    public boolean equals(Object ob) {
        if (ob == null) {
            return false;
        }
        // Equality is compareTo returning zero, so parts that compareNonEmpty ignores do not make
        // two nodes differ.
        int result = compareTo(ob);
        return mode == 0 ? result == 0 : (result & 1) != 0;
    }

    /**
     * Case-insensitive comparison where null sorts before any string and two nulls tie.
     */
    private static int compareTextIgnoreCase(String a, String b) {
        if (mode == 0) {
            if (a != null && (mode != 0 || ((b != null)))) {
                return a.compareToIgnoreCase(b);
            } else if (mode == 0 && a != null) {
                return 1;
            }
        }
        return b != null ? -1 : 0;
    }

    /**
     * A null or empty value on either side counts as equal, so schema null against schema "x"
     * gives 0; only two non-empty strings are compared ignoring case.
     */
    private static int compareNonEmpty(String a, String b) {
        if (mode == 0) {
            if (a == null) {
                return 0;
            }
            if (b == null) {
                return 0;
            }
            if (mode == 0 && a.length() > 0) {
                if (mode == 0 && b.length() > 0) {
                    return a.compareToIgnoreCase(b);
                }
            } else {
                return 0;
            }
        }
        return b.length();
    }

    /**
     * Flag bits are dropped first, so 0x10004 and 4 get the same name; kinds without a case get
     * table entry 14 followed by the number.
     */
    static String kindName(int kind) {
        kind &= MASK_KIND;
        switch (kind) {
            default:
                return strings[14] + kind + "";
            case KIND_0:
                return strings[2];
            case KIND_1:
                return strings[16];
            case KIND_2:
                return strings[3];
            case KIND_3:
                return strings[5];
            case KIND_4:
                return strings[11];
            case KIND_5:
                return strings[13];
            case KIND_6:
                return strings[18];
            case KIND_7:
                return strings[1];
            case KIND_8:
                return strings[10];
            case KIND_9:
                return strings[12];
            case KIND_10:
                return strings[17];
            case KIND_12:
                return strings[7];
            case KIND_13:
                return strings[9];
            case KIND_14:
                return strings[8];
            case KIND_15:
                return strings[15];
            case KIND_17:
                return strings[0];
            case KIND_18:
                return strings[4];
            case KIND_19:
                return strings[6];
        }
    }

    /**
     * Kind name, a space, then the qualified description.
     */
    public String describe(String catalog, String schema, String table) {
        return kindName(kindFlags) + " " + buildDescription(catalog, schema, table);
    }

    /**
     * Each part of this node is written only when non-empty and different, ignoring case, from its
     * paired argument: this.schema against table, name against catalog, this.catalog against
     * schema. The result is the catalog and name part, then the schema part, then text.
     */
    public String buildDescription(String catalog, String schema, String table) {
        String t = "";
        String ca = "";
        if ((mode != 0 || (this.schema != null) && (mode != 0 || ((this.schema.length() > 0)))) && compareTextIgnoreCase(this.schema, table) != 0) {
            ca = this.schema + "";
        }
        if ((mode != 0 || (name != null) && (mode != 0 || ((name.length() > 0)))) && compareTextIgnoreCase(name, catalog) != 0) {
            t = "" + name;
        }
        if ((mode != 0 || (this.catalog != null) && (mode != 0 || ((this.catalog.length() > 0)))) && compareTextIgnoreCase(this.catalog, schema) != 0) {
            t = this.catalog + t;
        }
        if (t.length() > 0) {
            ca = t + "" + ca;
        }
        return ca + this.text;
    }

    /**
     * Only KIND_4 and KIND_0 count.
     */
    public boolean isLiteral() {
        int kind = getKind();
        return mode == 0 ? kind == KIND_4 || kind == KIND_0 : (kind & 1) != 0;
    }

    /**
     * Null or empty input is returned unchanged; otherwise one character is removed from each end
     * when the start and end tests match.
     */
    private static String unquote(String ident) {
        if (mode == 0) {
            if (ident == null || ident.length() == 0) {
                return ident;
            }
            if (ident.startsWith("") && ident.endsWith("")) {
                return ident.substring(1, ident.length() - 1);
            }
            if (ident.startsWith("") && ident.endsWith("")) {
                ident = ident.substring(1, ident.length() - 1);
            }
        }
        return ident;
    }

    /**
     * Only KIND_2 nodes are looked up; text is lowercased before the binary search, so only
     * lowercase table entries can ever match.
     */
    public boolean isKeyword() {
        if (mode == 0) {
            if (getKind() != KIND_2) {
                return false;
            }
        }
        String lower = text.toLowerCase();
        int index = Arrays.binarySearch(keywords, lower);
        return mode == 0 ? index >= 0 : (index & 1) != 0;
    }

    /**
     * The class implements Cloneable, so Object.clone succeeds and makes a shallow copy whose
     * vectors and parent are shared with the original; the copy constructor is only a fallback.
     */
    public SqlNode copy() {
        try {
            return (SqlNode)clone();
        } catch (CloneNotSupportedException e) {
            return new SqlNode(this);
        }
    }

    /** First stage of decoding the string tables. */
    private static char[] charsOf(String name) {
        // Arrays of two or more characters are returned untouched; a one-character array has that
        // character XORed with 6.
        char[] chars = name.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length >= 2) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 6;
        return chars;
    }

    /** Second stage: XORs every character with a five-step key. */
    private static String stringOf(final char[] chars) {
        // Each character is XORed in place with a key that repeats every five positions by index;
        // interning lets equal results share one String instance.
        boolean stop = chars.length <= 1;
        for (int index = 0, length = chars.length; stop || (length > index); index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 115;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 1;
                    break;
                default:
                    key = 6;
                    break;
            }
            chars[index] ^= key;
            stop = false;
        }
        return new String(chars).intern();
    }

}
