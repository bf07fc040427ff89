/*
 * Holds one named SQL element, such as an identifier with its schema, catalog, alias and label,
 * together with the source position the lexer gave it. A single int packs the element's kind into
 * bits 0-7 and category or flag bits from bit 16 upward, so every kind or flag accessor masks that
 * one word. Nodes are filled from lexer tokens or set by hand, then rendered back as SQL text or a
 * description. Nodes are sorted and compared case-insensitively by kind, then name, then the
 * qualifiers that both nodes have. Child ParseNodes, attributes and hints are kept in lazily
 * created or caller-supplied Vectors.
 */
package com.alvino.sqlparse;

import antlr.Token;

import java.util.Arrays;
import java.util.Vector;

// A named SQL element with its qualifiers, kind and flag bits, and
// source position.

public class SqlNode2 implements Comparable, Cloneable {
    /**
     * Shared instance built by the no-argument constructor, so its kind is 0 and all its strings
     * and positions start at their defaults; the public setters can still change it.
     */
    public static final   SqlNode2 EMPTY          = new SqlNode2();
    // ------------------------------------------------------------------
    // KIND CONSTANTS — stored in the low byte of the flags word.
    // ------------------------------------------------------------------
    public final static int KIND_0                =  0;
    public final static int KIND_1                =  1;
    public final static int KIND_2                =  2;
    public final static int KIND_3                =  3;
    public final static int KIND_4                =  4;
    public final static int KIND_5                =  5;
    public final static int KIND_6                =  6;
    public final static int KIND_7                =  7;
    public final static int KIND_8                =  8;
    public final static int KIND_9                =  9;
    public final static int KIND_10               = 10;
    public final static int KIND_11               = 11;
    public final static int KIND_12               = 12;
    public final static int KIND_13               = 13;
    public final static int KIND_14               = 14;
    public final static int KIND_15               = 15;
    //                                               16 is not used
    public final static int KIND_17               = 17;
    public final static int KIND_18               = 18;
    public final static int KIND_19               = 19;

    // Mask to extract the KIND value from flags (bits 0-7).
    public final static int MASK_FF               = 0x00FF;

    // ------------------------------------------------------------------
    // BIT CONSTANTS — bits 16+ of the flags word.
    //
    // Named for their bit position (BIT_16 = 1<<16, etc.)
    // ------------------------------------------------------------------
    public final static int BIT_16                = 0x000010000;
    public final static int BIT_17                = 0x000020000;
    public final static int BIT_18                = 0x000040000;
    public final static int BIT_19                = 0x000080000;
    public final static int BIT_20                = 0x000100000;
    public final static int BIT_21                = 0x000200000;
    public final static int BIT_22                = 0x000400000;
    public final static int BIT_23                = 0x000800000;
    public final static int BIT_24                = 0x001000000;
    public final static int BIT_25                = 0x002000000;
    public final static int BIT_26                = 0x004000000;

    // Mask covering bits 22-25 (the 0x3C00000 special flag group).
    public final static int MASK_3C00000          = 0x003c00000;

    // Mask covering bits 16-27 (the category region, 0xFFF0000).
    public final static int MASK_FFF0000          = 0x0fff0000;

    /**
     * Position fields stay zero until a constructor, setPosition, copyPosition or a token-based
     * setter fills them; length is the text length of the token or span, and offset comes from
     * SqlToken.getOffset.
     */
    int                   line;
    int                   column;
    int                   offset;
    int                   length;
    String                name;
    String                schema;
    String                catalog;
    String                alias;
    String                label;
    /**
     * Held by reference only: copies and clones point at the same parent, and setting it does not
     * add this node to that parent's children.
     */
    SqlNode2              parent;
    // ---- Private state ------------------------------------------------
    private int           flags;
    private String        source;
    private String        prefix;
    private String        suffix;
    /**
     * These three Vectors are either supplied by callers and stored as given, or, for children,
     * created on the first addChild; a null value means nothing was ever set.
     */
    private Vector        attributes;
    private Vector        children;
    private Vector        hints;
    String remark;

    // Minimal (non-copy) constructor.
    public SqlNode2 () {
    }

    // Builds a node from a lexer token, taking its text and position.
    public SqlNode2(Token token) {
        // The token must be a SqlToken or the cast throws ClassCastException, and its text must be
        // non-null because length is taken from it.
        this.name    = token.getText();
        this.line    = token.getLine();
        this.length  = this.name.length();
        this.column  = token.getColumn();
        this.offset  = ((SqlToken)token).getOffset();
    }

    // Lexer token constructor with explicit KIND.
    public SqlNode2(Token token, int kind) {
        this(token);
        // The whole flags word is replaced, so any bits above the low byte that are passed in kind
        // are kept as flags.
        this.flags = kind;
    }

    // Catalog/schema/name/alias constructor.
    public SqlNode2(int kind,
            String name, String schema, String catalog, String alias) {
        this.name    = name;
        // Only schema and catalog pass through stripQuotes; name and alias are stored exactly as
        // given.
        this.schema  = stripQuotes(schema);
        this.catalog = stripQuotes(catalog);
        this.alias   = alias;
        this.flags      = kind;
    }

    // Fully populated copy constructor.
    public SqlNode2(SqlNode2 t) {
        // Copies names, flags, position, parent and remark only; source, prefix, suffix,
        // attributes, children and hints stay null in the new node.
        this.name    = t.name;
        this.schema  = t.schema;
        this.catalog = t.catalog;
        this.alias   = t.alias;
        this.label   = t.label;
        this.flags   = t.flags;
        this.line    = t.line;
        this.column  = t.column;
        this.offset  = t.offset;
        this.length  = t.length;
        this.parent  = t.parent;
        this.remark  = t.remark;
    }

    public SqlNode2 parent() {
    	return this.parent;
    }
    public void parent(SqlNode2 n) {
    	this.parent = n;
    }
    public int length() {
    	return this.length;
    }
    public int offset() {
    	return this.offset;
    }
    public int getType() {
        // Masks off the flag bits, so flags 0x20004 (BIT_17 with kind 4) gives 4.
        return this.flags & MASK_FF;
    }

    public String getName() {
        // Never returns null; callers that need to tell a missing name from an empty one must read
        // the field directly.
        return this.name != null ? this.name : "";
    }

    public String getSchema() {
        return this.schema;
    }

    public String getCatalog() {
        return this.catalog;
    }

    public String getAlias() {
        return this.alias;
    }

    public String getLabel() {
        return this.label;
    }

    public String getDisplayName() {
        // Only kind 4 falls back to the name when the label is null or empty; for every other kind
        // the label is returned even when it is null.
        if( (this.flags & MASK_FF) == KIND_4 ) {
            if( this.label != null && this.label.length() > 0 )
                return this.label;
            else
                return this.name;
        }
        return this.label;
    }

    public String getPreferredName() {
        // Both branches give the same result for every kind: a non-empty label, otherwise the
        // name, which may itself be null.
        if( (this.flags & MASK_FF) == KIND_4 ) {
            if( this.label != null && this.label.length() > 0 )
                return this.label;
            return this.name;
        }
        if( this.label != null && this.label.length() > 0 )
            return this.label;
        return this.name;
    }

    public boolean isQuoted() {
        // toFullSql relies on this test to decide whether the label is written after the name.
        return (this.flags & MASK_FF) == KIND_4
            && this.label != null && this.label.length() > 0
            && this.name  != null && this.name.length()  > 0;
    }

    public boolean isQualified() {
        return this.name   != null && this.name.length()   > 0
            && this.schema != null && this.schema.length() > 0;
    }

    public void setAttributes(Vector children) {
        // The Vector is kept by reference, so later changes the caller makes to it show through
        // getAttributes.
        this.attributes = children;
    }

    public Vector getAttributes() {
        return this.attributes;
    }

    public ParseNode[] getChildren() {
        // Returns a fresh array each call, so changing it does not touch the stored list; returns
        // null, not an empty array, when no child was ever added.
        if( this.children != null )
            return (ParseNode[]) this.children.toArray(
                new ParseNode[this.children.size()]);
        return null;
    }

    public int childCount() {
        return this.children != null ? this.children.size() : 0;
    }

    public void addChild(ParseNode node) {
        // A null argument is swapped for a new placeholder ParseNode, so the stored list never
        // holds null; the Vector is created on the first add.
        if( node == null )
            node = new ParseNode(decodeText(
                ""));
        if( this.children == null )
            this.children = new Vector();
        this.children.add(node);
    }

    public String getSuffix() {
        return this.suffix;
    }

    public void setSuffix(String s) {
        this.suffix = s;
    }

    public void setHints(Vector children) {
        this.hints = children;
    }

    public Vector getHints() {
        return this.hints;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getPrefix() {
        return this.prefix;
    }

    public String getSource() {
        return this.source;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setType(int type) {
        // Only the low byte changes: with flags 0x20004, setType(7) gives 0x20007, and any bits of
        // type above the low byte are dropped.
        this.flags = (this.flags & ~MASK_FF) | (type & MASK_FF);
    }
    public void setRemark(String s) {
        this.remark = s;
    }
    public String getRemark() {
        return this.remark;
    }

    public void setFlagBits(int bits) {
        // Clears the kind and ORs the bits in unmasked, so with flags 0x100004,
        // setFlagBits(BIT_22) gives 0x500000 and getType then returns 0 unless bits itself carries
        // a kind.
        this.flags = (this.flags & ~MASK_FF) | bits;
    }

    public boolean hasSpecialFlag() {
        // True when any of BIT_22 to BIT_25 is set, whatever the kind.
        return (this.flags & MASK_3C00000) != 0;
    }

    public int getCategory() {
        // The bits are returned in place and not shifted, so a node flagged BIT_17 with kind 3
        // yields 0x20000, not 2.
        return this.flags & MASK_FFF0000;
    }

    public int getCategoryBits() {
        // Identical to getCategory; both return the masked flag bits without shifting.
        return this.flags & MASK_FFF0000;
    }

    public void setName(String value) {
        this.name = value;
    }

    public void setSchema(String value) {
        // setCatalog and the schema and catalog token setters below unquote the same way, so
        // stored qualifiers never carry the delimiters stripQuotes removes.
        this.schema = stripQuotes(value);
    }

    public void setCatalog(String value) {
        this.catalog = stripQuotes(value);
    }

    public void setAlias(String value) {
        this.alias = value;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public void setSource(String value) {
        this.source = value;
    }

    public void setNameFromToken(Token token) {
        // Each token setter below clears its field when given a null token instead of leaving the
        // old value.
        this.name = token != null ? token.getText() : null;
    }

    public void setSchemaFromToken(Token token) {
        this.schema = token != null ? stripQuotes(token.getText()) : null;
    }

    public void setCatalogFromToken(Token token) {
        this.catalog = token != null ? stripQuotes(token.getText()) : null;
    }

    public void setAliasFromToken(Token token) {
        this.alias = token != null ? token.getText() : null;
    }

    public void setLabelFromToken(Token token) {
        this.label = token != null ? token.getText() : null;
    }

    public void setPositionFromToken(Token token) {
        // A null token leaves the position unchanged; a non-null token must be a SqlToken with
        // non-null text.
        if( token != null ) {
            this.line   = token.getLine();
            this.column = token.getColumn();
            this.length = token.getText().length();
            this.offset = ((SqlToken)token).getOffset();
        }
    }

    public void copyPosition(SqlNode2 other) {
        if( other != null ) {
            // Copies only the four position fields, leaving names and flags alone; a null argument
            // is ignored.
            this.line   = other.line;
            this.column = other.column;
            this.length = other.length;
            this.offset = other.offset;
        }
    }

    public void setSpanFromTokens(Token begin, Token end) {
        // The span runs from the start of begin to the end of end's text: begin at offset 10 and
        // end at offset 20 with three-character text give offset 10 and length 13. Line and column
        // come from begin, and nothing changes unless both tokens are given.
        if( begin != null && end != null ) {
            this.line = begin.getLine();
            this.column = begin.getColumn();
            int begOffset = ((SqlToken)begin).getOffset();
            int endOffset = ((SqlToken)end).getOffset() + end.getText().length();
            this.offset = begOffset;
            this.length = endOffset -  begOffset;
        }
    }

    public void setPosition(int line, int column, int length, int offset) {
        this.line = line;
        this.column = column;
        this.length = length;
        this.offset = offset;
    }

    public void promoteLeftToAlias() {
            // Shifts each part one place to the right with no check: schema "s" and name "c"
            // become name "s" and label "c". If schema was null, name becomes null.
            this.label = this.name;
            this.name = this.schema;  
            this.schema = null;
    }

    public void promoteSchemaToIdentifierBaseIfSchema() {
        // Does the same shift as promoteLeftToAlias, but only when a schema is present, so an
        // unqualified node is left as it is.
        if(  this.schema != null ) {
            this.label = this.name;
            this.name = this.schema;
            this.schema = null;
        }
    }


    /**
     * Writes catalog (joined with alias when both are present), then schema, then name, then the
     * label when isQuoted holds. An alias with no catalog is not written, and a null name is
     * appended by StringBuffer as the text null.
     */
    public String toFullSql() {
        StringBuffer buf = new StringBuffer();
        // The alias is written only together with a catalog; an empty alias drops through to the
        // catalog-only branch.
        if( this.alias != null && this.alias.length() > 0
            && this.catalog != null )
            buf.append(this.catalog).
                append(
                    "").append(this.alias).append("");
        else if( (this.catalog != null) )
            buf.append(this.catalog).append("");
        if( this.schema != null )
            buf.append("").append(this.schema).
                append(decodeText(
                    ""));
        buf.append(this.name);
        // Unlike toSql, the label is added only for kind-4 nodes that have both a name and a
        // label.
        if( this.isQuoted() )
            buf.append("").append(this.label);

        return buf.toString();
    }

    /**
     * Builds the same prefix as toFullSql; the only difference is the rule for the trailing label.
     */
    public String toSql() {
        StringBuffer buf = new StringBuffer();
        if( this.alias != null && this.alias.length() > 0
            && this.catalog != null )
            buf.append(this.catalog).
                append(
                    "").append(this.alias).append("");
        else if( (this.catalog != null) )
            buf.append(this.catalog).append("");
        if( this.schema != null )
            buf.append("").append(this.schema).
                append(decodeText(
                    ""));
        buf.append(this.name);
        // Any non-null label is written here, including an empty one, whatever the node's kind.
        if( this.label != null )
            buf.append("").append(this.label);

        return buf.toString();
    }


    public int getColumn() {
        return this.column;
    }

    public int getLine() {
        return this.line;
    }

    /**
     * Orders by kind, then by name with case ignored and a null name sorting first, then by
     * schema, catalog and alias. Each qualifier counts only when both nodes have it, so "S.T" and
     * "t" of the same kind compare equal.
     */
    public int compareTo(Object o)
        throws ClassCastException {
        SqlNode2 t = (SqlNode2) o;
        int c;
        // Subtraction cannot overflow because getType is limited to 0-255.
        if( (c = (this.getType() - t.getType())) != 0 )
            return c;
        if( (c = compareNullable(this.name, t.name)) != 0 )
            return c;
        if( (c = compareNonEmpty(this.schema, t.schema)) != 0 )
            return c;
        if( (c = compareNonEmpty(this.catalog, t.catalog)) != 0 )
            return c;
        if( (c = compareNonEmpty(this.alias, t.alias)) != 0 )
            return c;
        return 0;
    }

    public boolean equals(Object o) {
        if( o == null ) return false;
        // Uses compareTo, so o must be a SqlNode2 or the cast there throws ClassCastException;
        // names differing only in case are equal.
        return this.compareTo(o) == 0;
    }

    /**
     * Case-insensitive comparison in which a non-null string sorts after null and two nulls are
     * equal.
     */
    private static int compareNullable(String a, String b) {
        if( a != null && b != null ) return a.compareToIgnoreCase(b);
        if( a != null ) return  1;
        if( b != null ) return -1;
        return 0;
    }

    private static int compareNonEmpty(String a, String b) {
        // A missing or empty value on either side makes the pair equal, so an unqualified node
        // matches any qualifier.
        if( a == null || b == null
            || a.length() <= 0 || b.length() <= 0 )
            return 0;
        return a.compareToIgnoreCase(b);
    }
    static String describeType(int kind) {
        // Masks first, so a full flags word can be passed in; kinds with no case here, 16 among
        // them, reach the default branch.
        switch( kind & MASK_FF ) {
        case KIND_0  : return(decodeText(""));
        case KIND_1  : return(decodeText(""));
        case KIND_2  : return(decodeText(""));
        case KIND_3  : return(decodeText(""));
        case KIND_4  : return(decodeText(""));
        case KIND_5  : return(decodeText(""));
        case KIND_6  : return(decodeText(""));
        case KIND_7  : return(decodeText(""));
        case KIND_8  : return(decodeText(""));
        case KIND_9  : return(decodeText(""));
        case KIND_10 : return(decodeText(""));
        // 11 is missing
        case KIND_12 : return(decodeText(""));
        case KIND_13 : return(decodeText(""));
        case KIND_14 : return(decodeText(""));
        case KIND_15 : return(decodeText(""));
        case KIND_17 : return(decodeText(""));
        case KIND_18 : return(decodeText(""));
        case KIND_19 : return(decodeText(""));
        // The default text embeds the kind number itself, so kind 16 produces a label that
        // contains 16.
        default      : return(
                decodeText("") +
                (kind & MASK_FF) + "");
        }
    }
    public String describe(String defaultAlias,
            String defaultCatalog,
            String defaultSchema) {
        // Passes the whole flags word on, and describeType masks it down to the kind.
        return describeType(this.flags) + " "
            + this.formatName(defaultAlias, defaultCatalog, defaultSchema);
    }
    /**
     * Leaves out each qualifier that equals its default with case ignored, so only non-default
     * parts are shown. A null default never matches, because compareNullable returns nonzero for a
     * non-null value against null.
     */
    public String formatName(String defaultAlias,
            String defaultCatalog,
            String defaultSchema) {
        String schemaPart = "";
        if( this.schema != null && this.schema.length() > 0
            && compareNullable(this.schema, defaultSchema) != 0 )
            schemaPart = this.schema + "" ;

        String catalogPart = "";
        // Unlike toSql, an alias here is shown even without a catalog.
        if( this.alias != null && this.alias.length() > 0
            && compareNullable(this.alias, defaultAlias) != 0 )
            catalogPart = "" + this.alias;

        // The catalog goes in front of any alias text already built, so the catalog part reads
        // catalog, then alias.
        if( this.catalog != null && this.catalog.length() > 0
            && compareNullable(this.catalog, defaultCatalog) != 0 )
            catalogPart = this.catalog + catalogPart;

        // The joined catalog part is placed before the schema part only when at least one of
        // catalog or alias survived the default check.
        if( catalogPart.length() > 0 )
            schemaPart = catalogPart + "" + schemaPart;
        return schemaPart + this.name;
    }
    public boolean isIdentifierLike() {
        int type = this.getType();
        // True for kind 4 and for kind 0, the kind EMPTY and the no-argument constructor start
        // with.
        return type == KIND_4 || type == KIND_0;
    }

    /**
     * Removes one leading and one trailing character when the value is wrapped in either of two
     * delimiter pairs; null and empty values are returned unchanged.
     */
    private static String stripQuotes(String value) {
        if( value == null || value.length() == 0 )
            return value;
        if( (value.startsWith("") && value.endsWith(""))
            || (value.startsWith("") && value.endsWith("")) )
            return value.substring(1, value.length() - 1);
        return value;
    }
    public boolean isKeyword() {
        // Only kind-2 nodes are looked up; every other kind returns false without reading the
        // name.
        if( this.getType() != KIND_2 )
            return false;

        // The name is lowercased before the lookup, so only lowercase entries in the table can
        // ever match.
        String lower = this.name.toLowerCase();
        return Arrays.binarySearch(this.keywords, lower) >= 0;
    }

    /**
     * Lookup table for isKeyword; binarySearch needs it in sorted order, which the static block
     * below provides.
     */
    static String[] keywords = {
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(
            ""),
        decodeText(""),
        decodeText(""),
        decodeText("") };// sorted below for binary search
    static {
            // Runs after the array initializer because static initializers run in textual order,
            // so the table is sorted before any isKeyword call.
            java.util.Arrays.sort(keywords);
        }
    static int guard = 0;

    /**
     * The class implements Cloneable, so super.clone succeeds and makes a field-for-field copy
     * that shares the Vectors, strings and parent with the original; the copy-constructor fallback
     * copies fewer fields.
     */
    public SqlNode2 copy() {
        try {
            return( (SqlNode2) super.clone() );
        } catch ( CloneNotSupportedException ex ) {
            return( new SqlNode2(this) );
        }
    }

    // Decodes a string whose characters are XOR-ed with a repeating
    // five-value key.
    private static String decodeText(String in) {
        // Changes the copied character array in place and returns it as a new String, so the
        // argument is left unchanged.
        char[] ch = in.toCharArray();
        int length = ch.length;
        int index = 0;
        // The start flag makes the loop alternate a bounds check with one character's transform,
        // so each character, a lone one included, is changed once and an empty input returns
        // straight away.
        boolean start = length != 1;
        for ( ; ; ) {
            if( start ) {
                if( index >= length )
                    return new String(ch);
                start = false;
            } else {
                ch[index] ^= (index % 5) == 0 ? 8
                    : ((index % 5) == 1 ? 112
                       : ((index % 5) == 2 ? 4
                          : ((index % 5) == 3 ? 16
                                            : 107)));
                index++;
                if( length != 0 )
                    start = true;
            }
        }
    }
}
