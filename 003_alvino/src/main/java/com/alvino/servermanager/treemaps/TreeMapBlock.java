/*
 * Holds the position, size and depth of one treemap rectangle, and a sorted set of Fragment blocks
 * inside it. The last block is the greatest Fragment in the set's natural ordering. addSplitBlock
 * derives a new fragment from the block's own height and depth. Equality and hashing look only at
 * x, so blocks at the same x count as the same block in hashed collections.
 */
package com.alvino.servermanager.treemaps;

import java.util.Collection;
import java.util.Iterator;
import java.util.TreeSet;

public class TreeMapBlock {

    /**
     * Without a comparator, the TreeSet orders Fragments by their natural ordering. A Fragment
     * that compares equal to one already in the set is not added.
     */
    TreeSet blocks = new TreeSet();
    int x, y;
    private int width;
    private int height;
    private int depth;

    private static String[] _strings;

    static {
        // The three labels used by toString are decoded once, when the class initialises.
        String[] strings ={_buildString(_xorChars("")),_buildString(_xorChars("")),_buildString(_xorChars(""))};
        _strings=strings;
    }
    public TreeMapBlock(int x, int y, int width, int height, int depth) {
        this.x = x;
        this.y = y;
        this.depth = depth;
        this.width = width;
        this.height = height;
    }

    public void addBlock(Fragment block) {
        blocks.add(block);
    }

    public Collection getBlocks() {
        return blocks;
    }

    /**
     * Returns null when no block has been added, so getLastBlockValue reports 0 for an empty
     * block.
     */
    public Fragment getLastBlock() {
        return blocks.size() > 0 ? ((Fragment) blocks.last()) : null;
    }

    public int getLastBlockValue() {
        Fragment fragment = getLastBlock();
        return fragment == null ? 0 : fragment.getValue();
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getDepth() {
        return depth;
    }

    public void addSplitBlock()
    {
        // The fragment is built from the height and the depth minus the height. For example,
        // height 10 and depth 25 give new Fragment(10, 15).
        Fragment fragment = new Fragment(getHeight(), getDepth()-getHeight());
        addBlock(fragment);
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        Iterator it = getBlocks().iterator();
        // The output is a prefix and x, then each fragment preceded by _strings[0], then
        // _strings[1], x again and a newline.
        buf.append(_strings[2] + getX() + "");
        while(it.hasNext())
        {
            buf.append(_strings[0] + it.next());
        }
        buf.append(_strings[1] + getX() + "\n");
        return buf.toString();
    }
    public int hashCode()
    {
        // Only x is used, which keeps hashCode consistent with equals. Two blocks at the same x
        // but with different y or size are equal.
        return x;
    }
    public boolean equals(Object obj)
    {
        // Any object that is not a TreeMapBlock falls back to identity comparison through
        // Object.equals.
        return (obj instanceof TreeMapBlock) ? (((TreeMapBlock) obj).x==x) : super.equals(obj);
    }

    // XOR each character with a rotating five-value key
    private static char[] _xorChars(String str){
        char[] _c = str.toCharArray();
        int i=0,idx=0;
        while (idx < _c.length)
        {
            switch(idx % 5)
            {
                case 0:
                    i = 46;
                    break;
                case 1:
                    i = 97;
                    break;
                case 2:
                    i = 66;
                    break;
                case 3:
                    i = 74;
                    break;
                default:
                    i = 67;
                    break;

            }
            _c[idx] ^= i;
            idx++;
        }
        return _c;
    }
    private static String _buildString(char[] c)
    {
        // Only interns the string. All XOR decoding has already been done in _xorChars.
        String _s=new String(c);
        return _s.intern();
    }
}
