/*
 * Holds one entry for a list or tree: a label, an attached data object, a kind code, a nesting
 * level, an index, a title, visibility and selection flags, and an optional NodeAction owner. Each
 * of the three constructors fills a different subset of these fields, and the rest keep their
 * defaults. getDisplayLabel uses the label when one is present and otherwise builds a name from a
 * static prefix and the index.
 */
package com.alvino.servermanager.utils;

public class NodeEntry {
    public final static int STATE_ONE = 1;
    public final static int STATE_TWO = 2;
    public final static int STATE_FOUR = 4;
    public final static int STATE_EIGHT = 8;
    public final static int STATE_ELEVEN = 11;
    public final static int STATE_TWELVE = 12;
    public final static int STATE_HUNDRED = 100;
    public final static int STATE_101 = 101;

    /**
     * These two carry the same values as STATE_EIGHT and STATE_FOUR, so a comparison of kind or
     * state values cannot tell an alias from its original.
     */
    public final static int STATE_EIGHT_ALT = 8;
    public final static int STATE_FOUR_ALT = 4;

    private static String[] strings;
    static
    {
        // decode the masked string constants
        String[] encoded = { "", "" };
        // strings keeps the order of encoded, so strings[0] and strings[1] match the first and
        // second entries. The instance fields below read from it, which works because static
        // initialisation finishes before any constructor runs.
        strings = new String[encoded.length];
        for(int n = 0;n < encoded.length;n++)
        {
            char[] tmpCharArray = encoded[n].toCharArray();
            for(int i = 0;i < tmpCharArray.length;i++)
            {
                int mask = 0;
                switch(i%5)
                {
                    case 0: mask = 77; break;
                    case 1: mask = 66; break;
                    case 2: mask = 49; break;
                    case 3: mask = 39; break;
                    case 4: mask = 21; break;
                }
                tmpCharArray[i] = (char) (tmpCharArray[i] ^ mask);
            }
            strings[n] = new String(tmpCharArray).intern();
        }
    }

    String label = "";
    Object data;
    int kind = -1;
    int level = 0;
    /**
     * Every entry starts with strings[0] as its title, and only setTitle changes it.
     */
    String title = strings[0];
    public boolean selected = false;
    boolean visible = true;
    int index = -1;
    NodeAction owner = null;

    public NodeEntry(String label, Object data, int kind, int level) {
        this.label = label;
        this.data = data;
        this.kind = kind;
        this.level = level;
    }

    /**
     * Only data, kind and level come from the source entry. The label stays "", so a copy of an
     * entry labelled "db" made with num 3 displays as strings[1] + "3". Title, owner and selected
     * are also reset to their defaults.
     */
    public NodeEntry(NodeEntry entry,int num,boolean visible) {
        this.visible = visible;
        this.index = num;
        this.data = entry.getData();
        this.kind = entry.getKind();
        this.level = entry.getLevel();
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * The label stays "" here too, so getDisplayLabel always uses the index form for entries built
     * this way.
     */
    public NodeEntry(int num,Object data,int kind,int level) {
        this.index = num;
        this.data = data;
        this.kind = kind;
        this.level = level;
    }

    public int getIndex() {
        return index;
    }

    public String getLabel() {
        return label;
    }

    public void setOwner(NodeAction da) {
        this.owner = da;
    }

    public NodeAction getOwner() {
        return owner;
    }

    public Object getData() {
        return data;
    }

    /**
     * Returns true only for a non-null, non-empty label. A label of only spaces still counts as
     * present.
     */
    public boolean matchesLabel() {
        if (label == null) {
            return false;
        }
        return !"".equals(label);
    }

    public String getDisplayLabel() {
        String s;
        // For example, index 7 with a null label gives strings[1] + "7". The label-based
        // constructor leaves the index at -1, so an empty label from it gives strings[1] + "-1".
        if (!matchesLabel()) {
            s = strings[1] + index;
        }
        else {
            s = label;
        }
        return s;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLevel() {
        return level;
    }

    public String getTitle() {
        return title;
    }

    public void setData(Object object) {
        this.data = object;
    }

    public int getKind() {
        return kind;
    }
}
