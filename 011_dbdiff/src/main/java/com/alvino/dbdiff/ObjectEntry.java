/*
 * Collects items against a count code and builds one summary row from them once ready.
 */
package com.alvino.dbdiff;

import java.util.Vector;

 class ObjectEntry
{
    int count ;

    Vector items ;

    private final DatabaseDiffPanel owner;

    /**
     * The initial capacity of 7 equals the largest item count that isReady accepts.
     */
    ObjectEntry(DatabaseDiffPanel owner)
    {
        this.owner = owner;

        items = new Vector(7);
    }

    /**
     * Ready only for count -12 with exactly 3 items, or count -10 with exactly 7. Any other count
     * or size returns false.
     */
    public boolean isReady()
    {
        if (count == -12 && items.size() == 3) return true;
        if (count == -10 && items.size() == 7) return true;

        return false;
    }

    /**
     * Needs at least one item, and the first must be a DbObjectEntry. The copy takes the shared
     * label as its display name and the count as its type code.
     */
    public DbObjectEntry createRow()
    {
        final DbObjectEntry row = ((DbObjectEntry)items.elementAt(0)).copy() ;
        row.displayName = label;
        row.typeCode = count;

        return row ;
    }


    private static String  label;

    static
    {
        label = decode("");
    }

    /** Reverses the character masking applied to the string constant. */
    private static String decode(String text)
    {
        // Each character is XORed with one of five masks, chosen by its position modulo 5.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 53;
                    break;
                case 1:
                    mask = 104;
                    break;
                case 2:
                    mask = 78;
                    break;
                case 3:
                    mask = 44;
                    break;
                default:
                    mask = 51;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
