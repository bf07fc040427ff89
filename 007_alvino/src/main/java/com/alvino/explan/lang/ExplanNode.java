/*
 * Represents one node of an explain tree: its display text, parent, ordered child list, integer
 * type code and free-form properties map. The type code alone chooses the icon, the type name and
 * the subtitle through the switches in getIcon, getTypeName and getSubtitle. The shared keys array
 * supplies both the names and the property keys. The constructor normalises the text first, so
 * every later lookup sees the resolved, number-stripped form. The icons and keys are static and
 * are built once when the class initialises.
 */
package com.alvino.explan.lang;

import com.alvino.toolbar.IconFactory;
import com.alvino.explan.util.Settings;
import com.alvino.semantic.informix.Features;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Icon;

public class ExplanNode implements Node {

    private static final Icon iconEmpty;

    static {
        // Loads each icon once at class initialisation. This block runs before keys is built,
        // since static initialisers run in textual order, and it does not read keys.
        final char[] empty = decodeString("");
        iconEmpty = IconFactory.loadIcon(decodeChars(empty));
        final char[] plain = decodeString("");
        iconPlain = IconFactory.loadIcon(decodeChars(plain));
        final char[] plainOpen = decodeString("");
        iconPlainOpen = IconFactory.loadIcon(decodeChars(plainOpen));
        final char[] link = decodeString("");
        iconLink = IconFactory.loadIcon(decodeChars(link));
        final char[] group = decodeString("");
        iconGroup = IconFactory.loadIcon(decodeChars(group));
        final char[] document = decodeString("");
        iconDocument = IconFactory.loadIcon(decodeChars(document));
        final char[] warning = decodeString("");
        iconWarning = IconFactory.loadIcon(decodeChars(warning));
        final char[] error = decodeString("");
        iconError = IconFactory.loadIcon(decodeChars(error));
        final char[] success = decodeString("");
        iconSuccess = IconFactory.loadIcon(decodeChars(success));
        final char[] info = decodeString("");
        iconInfo = IconFactory.loadIcon(decodeChars(info));
        final char[] search = decodeString("");
        iconSearch = IconFactory.loadIcon(decodeChars(search));
        final char[] table = decodeString("");
        iconTable = IconFactory.loadIcon(decodeChars(table));
        final char[] view = decodeString("");
        iconView = IconFactory.loadIcon(decodeChars(view));
        final char[] index = decodeString("");
        iconIndex = IconFactory.loadIcon(decodeChars(index));
        final char[] pkg = decodeString("");
        iconPackage = IconFactory.loadIcon(decodeChars(pkg));
        final char[] query = decodeString("");
        iconQuery = IconFactory.loadIcon(decodeChars(query));
        final char[] help = decodeString("");
        iconHelp = IconFactory.loadIcon(decodeChars(help));
        final char[] status = decodeString("");
        iconStatus = IconFactory.loadIcon(decodeChars(status));
    }

    private static final Icon iconPlain;
    private static final Icon iconPlainOpen;
    private static final Icon iconLink;
    private static final Icon iconGroup;
    private static final Icon iconDocument;
    private static final Icon iconWarning;
    private static final Icon iconError;
    private static final Icon iconSuccess;
    private static final Icon iconInfo;
    private static final Icon iconSearch;
    private static final Icon iconTable;
    private static final Icon iconView;
    private static final Icon iconIndex;
    private static final Icon iconPackage;
    private static final Icon iconQuery;
    private static final Icon iconHelp;
    private static final Icon iconStatus;

    private String text;
    /**
     * A raw map, returned live by getProperties. Type-1 nodes get their text under keys[1], and
     * getIcon checks keys[12] to choose the open plain icon.
     */
    private HashMap properties = new HashMap();
    private Node parent;
    /**
     * A LinkedList, so getChild(i) walks the list and costs time proportional to i.
     */
    private List children;
    private int type;

    /**
     * The text first passes through Settings.resolve. Then, with flipped false, a leading integer
     * before the first ')' is dropped: "12) Sort" becomes "Sort", while "Scan (x)" stays as is
     * because "Scan (x" does not parse. Type-1 nodes then store the final text in properties under
     * keys[1].
     */
    public ExplanNode(String text, Node parent, int type) {
        final boolean b = flipped;
        this.text = Settings.getInstance().resolve(text);
        this.parent = parent;
        this.type = type;
        this.children = new LinkedList();
        final int idx = this.text.indexOf(')');
        int left = idx;
        int right = -1;
        if (!b) {
            if (left != right) {
                try {
                    final String sId = this.text.substring(0, idx).trim();
                    // Only the success of the parse matters; its value is discarded, and any
                    // exception leaves the text untouched.
                    Integer.parseInt(sId);
                    this.text = this.text.substring(idx + 1).trim();
                } catch (Exception ignored) {
                }
            }
            if (b) {
                return;
            }
            left = getType();
            right = 1;
        }
        if (left == right) {
            getProperties().put(ExplanNode.keys[1], this.text);
        }
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Node getParent() {
        return parent;
    }

    /**
     * Returns the live list, so a caller's changes alter this node's children directly.
     */
    public List getChildren() {
        return children;
    }

    public void addChild(Node n) {
        children.add(n);
    }

    public void removeChild(Node n) {
        // Removes the first element equal to n, using equals.
        children.remove(n);
    }

    public int getChildCount() {
        return children.size();
    }

    /**
     * Throws IndexOutOfBoundsException for any i outside 0 to getChildCount() - 1.
     */
    public Node getChild(int i) {
        return (Node) children.get(i);
    }

    public int getType() {
        return type;
    }

    /**
     * Type 17, negative codes and codes above 24 have no icon and return null. Several codes share
     * an icon, such as 3 and 19 for the group icon. For type 1, the open variant is chosen
     * whenever properties holds a non-null value under keys[12].
     */
    public Icon getIcon() {
        switch (getType()) {
            case 0:
                return iconEmpty;
            case 1:
                return getProperties().get(keys[12]) == null ? iconPlain :
                        iconPlainOpen;
            case 2:
                return iconLink;
            case 3:
            case 19:
                return iconGroup;
            case 4:
                return iconDocument;
            case 5:
            case 21:
                return iconWarning;
            case 6:
                return iconError;
            case 7:
            case 14:
                return iconSuccess;
            case 8:
                return iconInfo;
            case 9:
                return iconSearch;
            case 10:
            case 24:
                return iconTable;
            case 11:
                return iconView;
            case 12:
                return iconPlain;
            case 13:
                return iconDocument;
            case 15:
                return iconIndex;
            case 16:
                return iconPackage;
            case 18:
            case 22:
                return iconQuery;
            case 20:
                return iconHelp;
            case 23:
                return iconStatus;
            default:
                return null;
        }
    }

    /**
     * The copy shares the parent but starts with no children and an empty properties map. Its text
     * goes through the constructor again, including Settings.resolve and the leading-number
     * stripping.
     */
    public Node copy() {
        return new ExplanNode(getText(), getParent(), getType());
    }

    public Node getAlternate() {
        return null;
    }

    /**
     * Eleven type codes map to ten names from keys, with 5 and 21 sharing keys[6]; any other code
     * returns null.
     */
    public String getTypeName() {
        switch (getType()) {
            case 1:
                return keys[10];
            case 2:
                return keys[11];
            case 3:
                return keys[4];
            case 4:
                return keys[8];
            case 5:
            case 21:
                return keys[6];
            case 12:
                return keys[5];
            case 13:
                return keys[2];
            case 18:
                return keys[9];
            case 19:
                return keys[7];
            case 24:
                return keys[3];
            default:
                return null;
        }
    }

    /**
     * Types 2, 3, 14 and 18 use getSimpleName, so their text must contain keys[0]; all other codes
     * return null.
     */
    public String getSubtitle() {
        switch (getType()) {
            case 2:
            case 18:
                return getSimpleName();
            case 3:
                return getSimpleName();
            case 4:
                return null;
            case 5:
                return null;
            case 12:
                return null;
            case 14:
                return getSimpleName();
            default:
                return null;
        }
    }

    /**
     * Returns the position of the first child whose equals accepts o. When nothing matches it
     * returns 0, so a miss and a match at index 0 give the same result.
     */
    public int indexOfChild(Object o) {
        final boolean b = flipped;
        for(int i = 0; i < children.size(); i++){
            Object c = children.get(i);
            if (!b) {
                if (c.equals(o)) {
                    int index = i;
                    return index;
                }
            }
            if (b) break;
        }
        // Reached when the loop ends without returning; with Features.toggled set, the shared
        // flipped flag is inverted.
        if (Features.toggled) flipped = !flipped;
        return 0;
    }

    /**
     * Keeps the text before the first keys[0], drops everything up to and including the first '.'
     * (char 46) and lowercases the rest, so a prefix OWNER.ORDERS gives orders. Text without
     * keys[0] makes substring(0, -1) throw StringIndexOutOfBoundsException.
     */
    private String getSimpleName() {
        String s = getText();
        s = s.substring(0, s.indexOf(keys[0]));
        int idx = s.indexOf(46);
        if (idx != -1) {
            s = s.substring(idx + 1);
        }
        return s.toLowerCase();
    }

    public Icon getDefaultIcon() {
        return iconPlain;
    }

    /**
     * Snapshots the children into an array before clearing, so the loop can re-add them from last
     * to first; with flipped false, [a, b, c] becomes [c, b, a].
     */
    public void reverseChildren() {
        final boolean b = flipped;
        Object[] items = children.toArray();
        children.clear();
        for(int i = items.length - 1; i > -1; i--){
          Object c = items[i];
          children.add(c);
          if (b) {
            Features.toggled = !Features.toggled;
            break;
          }
        }
    }

    /**
     * Returns the live map, not a copy.
     */
    public HashMap getProperties() {
        return properties;
    }

    /**
     * Index 0 delimits simple names, index 1 keys the stored text, index 12 selects the open plain
     * icon, and indices 2 to 11 are type names. The array is built once at class load, after the
     * icon block.
     */
    private static final String[] keys = new String[]{
            decodeChars(decodeString("")),
            decodeChars(decodeString("")),
            decodeChars(decodeString("")),
            decodeChars(decodeString("")),
            decodeChars(decodeString("")),
            decodeChars(decodeString("")),
            decodeChars(decodeString("")),
            decodeChars(decodeString("")),
            decodeChars(decodeString("")),
            decodeChars(decodeString("")),
            decodeChars(decodeString("")),
            decodeChars(decodeString("")),
            decodeChars(decodeString("")),
    };

    /**
     * Returns the array unchanged unless it holds exactly one character, which is XORed with 12.
     * Combined with decodeChars, a lone character ends up XORed with 12 ^ 31 = 19.
     */
    private static char[] decodeString(final String x){
        char[] out = x.toCharArray();
        int length;
        do {
            length = out.length;
            if (length != 1) {
                return out;
            }
        } while (length == 0);
        out[0] ^= 12;
        return out;
    }

    // XOR-decodes the characters with a repeating five-value key.
    private static String decodeChars(final char[] in){
        int i = 0;
        while (i < in.length) {
            // The key cycles 31, 113, 89, 27, 12 by position, so index 6 uses 6 % 5 = 1, giving
            // 113; the input array is overwritten in place and the result is interned.
            final int k = i % 5 == 0 ? 31 :
                    i % 5 == 1 ? 113 :
                            i % 5 == 2 ? 89 :
                                    i % 5 == 3 ? 27 : 12;
            in[i] = (char)(in[i] ^ k);
            i++;
        }
        return new String(in).intern();
    }

    /**
     * Shared by every ExplanNode; indexOfChild inverts it when no child matches and
     * Features.toggled is set.
     */
    public static boolean flipped;
}
