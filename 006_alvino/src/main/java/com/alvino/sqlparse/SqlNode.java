/*
 * Represents one node of a parsed SQL statement that was built from ANTLR tokens. Each node
 * carries the token text, a source position (line, column, character offset and length), up to
 * three qualifying name parts, an alias, and one int that packs a kind into its low byte with
 * modifier bits above it. Parsing code creates nodes from tokens or from explicit names, then
 * fills in names, alias and position through the setters and the FromToken variants. Parent,
 * children, sub nodes and attributes hold the tree links and extra data. Nodes order and compare
 * by kind, then text, then name parts, and equals builds on that. A static string table and a
 * sorted keyword array are filled during class initialization and used by kindName, addSubNode,
 * the string builders and isKeyword.
 */
package com.alvino.sqlparse;

import antlr.Token;

import java.util.Arrays;
import java.util.Vector;

/**
 * A node in the parse tree based on a token from the input grammar.
 */
public class SqlNode implements java.lang.Comparable, Cloneable
{
    /**
     * Kind codes live in the low byte selected by KIND_MASK, and getKind and setKind read and
     * write them there.
     */
    public final static int KIND_0 = 0;
    public final static int KIND_1 = 1;
    public final static int KIND_2 = 2;
    public final static int KIND_3 = 3;
    public final static int KIND_4 = 4;
    public final static int KIND_5 = 5;
    public final static int KIND_6 = 6;
    public final static int KIND_7 = 7;
    public final static int KIND_8 = 8;
    public final static int KIND_9 = 9;
    public final static int KIND_10 = 10;
    public final static int KIND_11 = 11;
    public final static int KIND_12 = 12;
    public final static int KIND_13 = 13;
    public final static int KIND_14 = 14;
    public final static int KIND_15 = 15;
    public final static int KIND_17 = 17;
    public final static int KIND_18 = 18;
    public final static int KIND_19 = 19;

    public static final int KIND_MASK = 0x000000FF;

    /**
     * Flag bits start at bit 16, above the kind byte, so a kind and flags combine by OR; for
     * example KIND_4 | FLAG_65536 is 0x00010004.
     */
    public final static int FLAG_65536 = 0x00010000;
    public final static int FLAG_131072 = 0x00020000;
    public final static int FLAG_262144 = 0x00040000;
    public final static int FLAG_524288 = 0x00080000;
    public final static int FLAG_1048576 = 0x00100000;
    public final static int FLAG_2097152 = 0x00200000;
    public final static int FLAG_4194304 = 0x00400000;
    public final static int FLAG_8388608 = 0x00800000;
    public final static int FLAG_16777216 = 0x01000000;
    public final static int FLAG_33554432 = 0x02000000;
    public final static int FLAG_67108864 = 0x04000000;

    /**
     * FLAG_MODIFIER_MASK covers bits 22 to 25, which are FLAG_4194304 through FLAG_33554432, and
     * hasModifiers tests only these. FLAG_ALL_MASK covers bits 16 to 27, so getModifiers returns
     * every flag bit, including FLAG_67108864, but never the kind.
     */
    public static final int FLAG_MODIFIER_MASK = 0x03C00000;
    public static final int FLAG_ALL_MASK = 0x0FFF0000;
    /**
     * Shared instance built by the no-argument constructor, so its kind is KIND_0 and every string
     * field is null; it has setters like any node, so a change made through one reference is seen
     * through every other.
     */
    public static final SqlNode EMPTY = new SqlNode();

    private int flags;              // a combination of KIND_nnn and FLAG_nnn
    int line, column;               // position information
    int offset, length;             // position information
    String text;                    // text as written in the input
    String tableName, schemaName, catalogName; // name parts
    String alias;
    SqlNode parent;                 // may be null
    String aux;                     // generic aux info

    private String caption;             // display caption
    private Vector attributes;
    private String path;                // path of this node
    private String note;
    private Vector subNodes;            // extra attributes (as sub nodes)
    private Vector children;            // the child nodes

    public SqlNode()
    {
    }

    /**
     * Length is the length of the token text, and offset comes from a cast to SqlToken, so a token
     * of any other Token class throws ClassCastException. Flags stay 0, which makes the kind
     * KIND_0.
     */
    public SqlNode(Token tok)
    {
        text = tok.getText();
        line = tok.getLine();
        length = tok.getText().length();
        column = tok.getColumn();
        offset = ((SqlToken) tok).getOffset();
    }

    public SqlNode(Token tok, int flags)
    {
        this(tok);
        // Runs after the token constructor, so the given value replaces the whole flags word, kind
        // and modifier bits together.
        this.flags = flags;
    }

    /**
     * Table and schema names go through unquote, but text and catalog name are stored as given;
     * all position fields stay zero.
     */
    public SqlNode(int flags, String text, String tableName, String schemaName, String catalogName)
    {
        this.text = text;
        this.tableName = unquote(tableName);
        this.schemaName = unquote(schemaName);
        this.catalogName = catalogName;
        this.flags = flags;
    }

    /**
     * Copies identity, position, aux and the parent reference, but not caption, attributes, path,
     * note, sub nodes or children, which stay null in the new node.
     */
    public SqlNode(SqlNode other)
    {
        text = other.text;
        tableName = other.tableName;
        schemaName = other.schemaName;
        catalogName = other.catalogName;
        alias = other.alias;
        flags = other.flags;
        line = other.line;
        column = other.column;
        offset = other.offset;
        length = other.length;
        parent = other.parent;
        aux = other.aux;
    }

    public SqlNode getParent()
    {
        return parent;
    }

    public void setParent(SqlNode parent)
    {
        this.parent = parent;
    }

    public int getLength()
    {
        return length;
    }

    public int getOffset()
    {
        return offset;
    }

    public int getKind()
    {
        // Masking drops the flag bits; for example flags 0x00010004 gives kind 4.
        return (flags & KIND_MASK);
    }

    public String getText()
    {
        // A null text is returned as an empty string so callers can use string methods on it; the
        // other name getters can return null.
        return (text != null) ? text : "";
    }

    public String getTableName()
    {
        return tableName;
    }

    public String getSchemaName()
    {
        return schemaName;
    }

    public String getCatalogName()
    {
        return catalogName;
    }

    public String getAlias()
    {
        return alias;
    }

    public String getAliasOrText()
    {
        // For KIND_4 this returns the alias when it is non-empty and the text otherwise; for every
        // other kind it returns the alias as stored, which may be null or empty.
        return ((getKind() == KIND_4)) ? (((alias != null && alias.length() > 0)) ? alias : text)
                : alias;
    }

    public String getNameOrAlias()
    {
        // For every kind the result is the alias when it is non-empty and the text otherwise, so
        // unlike getAliasOrText it never returns an empty alias.
        return ((getKind() == KIND_4)) ? (((alias != null && alias.length() > 0)) ? alias : text)
                : ((alias != null && alias.length() > 0)) ? alias : text;
    }

    // true for an identifier that has both a non-empty alias and a non-empty text
    public boolean hasText()
    {
        // toQualifiedString uses this test to decide whether to append the alias.
        return (getKind() == KIND_4)
                && (alias != null && alias.length() > 0)
                && (text != null && text.length() > 0);
    }

    public boolean hasTableName()
    {
        // Only text and tableName are checked, and both must be non-empty; schema and catalog play
        // no part.
        return (text != null && text.length() > 0)
                && (tableName != null && tableName.length() > 0);
    }

    public void setAttributes(Vector attributes)
    {
        this.attributes = attributes;
    }

    public Vector getAttributes()
    {
        return attributes;
    }

    public SqlSubNode[] getSubNodes()
    {
        // Returns null, not an empty array, when no sub node has been added. Each call builds a
        // new array, so changing that array leaves the node's list unchanged.
        return ((subNodes == null))
                ? (null)
                : ((SqlSubNode[]) subNodes.toArray(new SqlSubNode[subNodes.size()]));
    }

    public int getSubNodeCount()
    {
        // Returns 0 before the first addSubNode, so callers can check the count without a null
        // test.
        return ((subNodes == null))
                ? (0)
                : (subNodes.size());
    }

    public void addSubNode(SqlSubNode sub)
    {
        // A null argument is replaced by a new SqlSubNode built from strings[1], so a null still
        // adds an entry and raises the count by one.
        if (sub == null)
        {
            sub = new SqlSubNode(strings[1]);
        }
        if (subNodes == null)
        {
            // The list is created lazily on the first add.
            subNodes = new Vector();
        }
        subNodes.add(sub);
    }

    public String getNote()
    {
        return note;
    }

    public void setNote(String note)
    {
        this.note = note;
    }

    public void setChildren(Vector children)
    {
        // Stores the caller's vector reference itself, so later changes the caller makes to it
        // show up through getChildren.
        this.children = children;
    }

    public Vector getChildren()
    {
        return children;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    public String getPath()
    {
        return path;
    }

    public String getCaption()
    {
        return caption;
    }

    public void setFlags(int flags)
    {
        this.flags = flags;
    }

    public void setKind(int kind)
    {
        // Replaces only the low byte; for example flags 0x00010004 with setKind(7) becomes
        // 0x00010007. A kind above 255 is cut to its low byte.
        flags = (flags & ~KIND_MASK) | (kind & KIND_MASK);
    }

    public void setAux(String aux)
    {
        this.aux = aux;
    }

    public String getAux()
    {
        return aux;
    }

    public void setOptions(int options)
    {
        // Clears the old kind and ORs in the options unmasked, so existing flag bits are kept, the
        // new bits are added, and the low byte of options becomes the kind; for example flags
        // 0x00010004 with options 0x00020003 gives 0x00030003.
        flags = (flags & ~KIND_MASK) | (options);
    }

    public boolean hasModifiers()
    {
        // Only bits 22 to 25 count here; a node with just FLAG_65536 set returns false.
        return ((flags & FLAG_MODIFIER_MASK) != 0);
    }

    public int getModifiers()
    {
        return (flags & FLAG_ALL_MASK);
    }

    public int getModifierBits()
    {
        // Returns the same value as getModifiers.
        return (flags & FLAG_ALL_MASK);
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public void setTableName(String tableName)
    {
        // Table and schema setters unquote their input, while the catalog and alias setters store
        // the value as given.
        this.tableName = unquote(tableName);
    }

    public void setSchemaName(String schemaName)
    {
        this.schemaName = unquote(schemaName);
    }

    public void setCatalogName(String catalogName)
    {
        this.catalogName = catalogName;
    }

    public void setAlias(String alias)
    {
        this.alias = alias;
    }

    public void setCaption(String caption)
    {
        this.caption = caption;
    }

    public void setTextFromToken(Token tok)
    {
        // A null token clears the text; unlike the token constructors, this leaves the position
        // untouched.
        text = (tok == null) ? (null) : (tok.getText());
    }

    public void setTableNameFromToken(Token tok)
    {
        tableName = (tok == null) ? (null) : (unquote(tok.getText()));
    }

    public void setSchemaNameFromToken(Token tok)
    {
        schemaName = (tok == null) ? (null) : (unquote(tok.getText()));
    }

    public void setCatalogNameFromToken(Token tok)
    {
        catalogName = (tok == null) ? (null) : (tok.getText());
    }

    public void setAliasFromToken(Token tok)
    {
        alias = (tok == null) ? (null) : (tok.getText());
    }

    public void setPositionFromToken(Token tok)
    {
        // A null token leaves the position unchanged; a non-null token must be an SqlToken because
        // of the cast below.
        if (tok != null)
        {
            line = tok.getLine();
            column = tok.getColumn();
            length = tok.getText().length();
            offset = ((SqlToken) tok).getOffset();
        }
    }

    public void copyPosition(SqlNode reference)
    {
        // Copies position fields only, never text, names or flags.
        if (reference != null)
        {
            line = reference.line;
            column = reference.column;
            length = reference.length;
            offset = reference.offset;
        }
    }

    public void setSpanFromTokens(Token first, Token last)
    {
        // Line and column come from the first token, and the span runs from the start of first to
        // the end of last; for example first at offset 10 and last at offset 25 with text length 4
        // gives offset 10 and length 19. If either token is null, nothing changes. Last is
        // expected not to start before first, or the length comes out negative.
        if ((first != null) && (last != null))
        {
            line = first.getLine();
            column = first.getColumn();
            int tempOffset = ((SqlToken) first).getOffset();
            int end = ((SqlToken) last).getOffset() + last.getText().length();
            offset = tempOffset;
            length = end - tempOffset;
        }
    }

    public void setPosition(int line, int column, int length, int offset)
    {
        this.line = line;
        this.column = column;
        this.length = length;
        this.offset = offset;
    }

    public void moveTextToAlias()
    {
        // Shifts the names one step: text becomes the alias, tableName becomes the text, and
        // tableName is cleared, while schema and catalog stay put. For example text "c" with
        // tableName "t" gives alias "c" and text "t". With tableName null the text becomes null.
        alias = text;
        text = tableName;
        tableName = null;
    }

    public void moveTextToAliasIfQualified()
    {
        // Applies the same shift only when tableName is non-null, so an unqualified node keeps its
        // text and alias.
        if (tableName != null)
        {
            alias = text;
            text = tableName;
            tableName = null;
        }
    }

    public String toQualifiedString()
    {
        // Appends schema, catalog, table, text and then alias in that order. The catalog is
        // written only when the schema is also non-null, and the alias only when hasText holds.
        StringBuffer sb = new StringBuffer();
        if (catalogName != null && catalogName.length() > 0)
        {
            if (schemaName != null)
            {
                sb.append(schemaName).append("").append(catalogName).append("");
            }
        }
        else
        {
            if (schemaName != null)
            {
                sb.append(schemaName).append("");
            }
        }
        if (tableName != null)
        {
            sb.append("").append(tableName).append(strings[0]);
        }
        sb.append(text);
        if (hasText())
        {
            sb.append("").append(alias);
        }
        return sb.toString();
    }

    /**
     * Matches toQualifiedString except that the alias is appended whenever it is non-null, for any
     * kind and even when empty.
     */
    public String toDisplayString()
    {
        StringBuffer sb = new StringBuffer();
        if (catalogName != null && catalogName.length() > 0)
        {
            if (schemaName != null)
            {
                sb.append(schemaName).append("").append(catalogName).append("");
            }
        }
        else
        {
            if (schemaName != null)
            {
                sb.append(schemaName).append("");
            }
        }
        if (tableName != null)
        {
            sb.append("").append(tableName).append(strings[0]);
        }
        sb.append(text);
        if (alias != null)
        {
            sb.append("").append(alias);
        }
        return sb.toString();
    }

    public int getColumn()
    {
        return column;
    }

    public int getLine()
    {
        return line;
    }

    public int compareTo(Object obj) throws ClassCastException
    {
        // Orders by kind first, then by text ignoring case, then by table, schema and catalog
        // names. Because compareLengthOrText treats a null or empty part as matching anything, a
        // node with tableName null compares equal to one with tableName "t" when every other part
        // matches. A non-SqlNode argument throws ClassCastException from the cast.
        SqlNode other = (SqlNode) obj;
        int result = getKind() - other.getKind();
        if (result == 0)
        {
            result = compareIgnoreCase(text, other.text);
            if (result == 0)
            {
                result = compareLengthOrText(tableName, other.tableName);
                if (result == 0)
                {
                    result = compareLengthOrText(schemaName, other.schemaName);
                    if (result == 0)
                    {
                        result = compareLengthOrText(catalogName, other.catalogName);
                        if (result == 0)
                        {
                            result = 0;
                        }
                    }
                }
            }
        }
        return result;
    }

    public boolean equals(Object other)
    {
        // Equality therefore ignores case and treats missing name parts as matching, and a
        // non-SqlNode argument reaches the cast in compareTo.
        return other != null && compareTo(other) == 0;
    }

    private static int compareIgnoreCase(String a, String b)
    {
        // Null sorts before non-null: (null, "a") gives -1, ("a", null) gives 1, and two nulls
        // give 0.
        return ((a != null))
                ? ((b != null))
                ? (a.compareToIgnoreCase(b))
                : (1)
                : ((b != null))
                ? (-1)
                : (0);
    }

    // null or empty values on either side count as equal
    private static int compareLengthOrText(String a, String b)
    {
        // Only when both values are non-empty are they compared, ignoring case.
        return ((a == null))
                ? (0)
                : ((b == null))
                ? (0)
                : (((a.length() > 0))
                ? (((b.length() > 0))
                ? (a.compareToIgnoreCase(b))
                : (0))
                : (0));
    }

    static String kindName(int flags)
    {
        // Flag bits are masked off first. A kind with no case here, such as 11, 16 or any value
        // above 19, falls through to strings[15] followed by the number, so kind 11 yields
        // strings[15] then "11".
        switch (flags & SqlNode.KIND_MASK)
        {
            case KIND_0:
                return strings[13];
            case KIND_1:
                return strings[18];
            case KIND_2:
                return strings[14];
            case KIND_3:
                return strings[3];
            case KIND_4:
                return strings[16];
            case KIND_5:
                return strings[4];
            case KIND_6:
                return strings[8];
            case KIND_7:
                return strings[12];
            case KIND_8:
                return strings[17];
            case KIND_9:
                return strings[9];
            case KIND_10:
                return strings[10];
            case KIND_12:
                return strings[11];
            case KIND_13:
                return strings[20];
            case KIND_14:
                return strings[19];
            case KIND_15:
                return strings[5];
            case KIND_17:
                return strings[7];
            case KIND_18:
                return strings[2];
            case KIND_19:
                return strings[6];
        }
        return strings[15] + (flags & SqlNode.KIND_MASK) + "";
    }

    public String describe(String database, String catalog, String schema)
    {
        // Joins the kind name and the full name with a single space.
        return kindName(flags) + " " + buildFullName(database, catalog, schema);
    }

    // name parts equal to the given defaults are left out
    public String buildFullName(String database, String catalog, String schema)
    {
        // Each part is compared with a different argument: tableName with schema, catalogName with
        // database, and schemaName with catalog. A part is dropped when it matches its argument
        // ignoring case; for example schemaName "s" with catalog argument "S" leaves the schema
        // out. The result always ends with the text.
        String prefix = (tableName != null && tableName.length() > 0
                && compareIgnoreCase(tableName, schema) != 0)
                ? (tableName + "")
                : ("");
        String qualifier = (catalogName != null && catalogName.length() > 0
                && compareIgnoreCase(catalogName, database) != 0)
                ? ("" + catalogName)
                : ("");
        qualifier = (schemaName != null && schemaName.length() > 0
                && compareIgnoreCase(schemaName, catalog) != 0)
                ? (schemaName + qualifier)
                : (qualifier);
        if (qualifier.length() > 0)
        {
            prefix = qualifier + "" + prefix;
        }
        return prefix + text;
    }

    public boolean isIdentifier()
    {
        int kind = getKind();
        // True for KIND_4 and KIND_0 and false for every other kind, so a node whose kind was
        // never set counts as an identifier.
        return ((kind == KIND_4)) ? (true)
                : (!(kind == KIND_0) ? (false) : (true));
    }

    private static String unquote(String text)
    {
        // Null and empty input come back unchanged. Otherwise, when both the start test and the
        // end test pass, substring removes exactly one character from each end.
        return ((text == null))
                ? (text)
                : (((text.length() == 0))
                ? (text)
                : (((text.startsWith("")))
                ? (((text.endsWith("")))
                ? (text.substring(1, text.length() - 1))
                : (text))
                : ((text.startsWith("")) ? (((text.endsWith("")))
                ? (text.substring(1, text.length() - 1))
                : (text)) : (text))));
    }

    public boolean isKeyword()
    {
        // Only KIND_2 nodes are checked. The text is lowercased and binary-searched in keywords,
        // which the static block sorts, and it must be non-null here because toLowerCase is called
        // on it directly.
        return (getKind() == KIND_2) && Arrays
                .binarySearch(keywords, this.text.toLowerCase()) >= 0;
    }

    public SqlNode copy()
    {
        try
        {
            // Object.clone makes a shallow copy that keeps every field, so caption, attributes,
            // sub nodes and children are vectors shared with the original, unlike with the copy
            // constructor.
            return (SqlNode) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            return new SqlNode(this);
        }
    }

    // first decoding step of the string table: single-character strings get their char flipped
    private static char[] decodeChars(String encoded) {
    	// The loop body runs once: arrays of length zero or of two or more return at once, and
    	// only a one-character array reaches the flip below.
    	char[] chars = encoded.toCharArray();
    	int length;
    	do {
    		length = chars.length;
    		if (length >= 2 || length == 0) {
    			return chars;
    		}
    	} while (length == 0);
    	chars[0] = (char) (chars[0] ^ 0x60);
    	return chars;
    }    
    
    // second decoding step of the string table: xor with a five-value key
    private static String decodeString(char[] chars) {
    	// The key for position i is chosen by i mod 5, so the pattern repeats every five
    	// characters. The result is interned, so equal decoded strings share one instance.
    	int i = 0;
    	while (i < chars.length) {
    		int key;
    		switch (i % 5) {
    			case 0:
    				key = 74;
    				break;
    			case 1:
    				key = 10;
    				break;
    			case 2:
    				key = 107;
    				break;
    			case 3:
    				key = 10;
    				break;
    			default:
    				key = 96;
    				break;
    		}
    		chars[i] = (char) (chars[i] ^ key);
    		i++;
    	}
    	return new String(chars).intern();
    }

    public static int mode;

    /**
     * Filled during class initialization in textual order, and it must stay above the static block
     * because keywords reads strings[8].
     */
    private static String[] strings = new String[] {
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    };

    // sorted for binary search in isKeyword()
    static String keywords[];

    static
    {
        // The list includes strings[8], the same value kindName returns for KIND_6.
        keywords = new String[] {decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
                decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), strings[8],
                decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
                decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
                decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
                decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
                decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
                decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
                decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
                decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
                decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
                decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
                decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))};
        // The sort is required because isKeyword uses a binary search, which gives undefined
        // results on an unsorted array.
        Arrays.sort(keywords);
    }

}
