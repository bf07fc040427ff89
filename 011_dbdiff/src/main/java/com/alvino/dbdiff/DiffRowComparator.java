package com.alvino.dbdiff;

import java.util.Comparator;

/**
 * This class  compares two columns from two table rows to decide whether one of them precedes the other.
 */
class DiffRowComparator implements Comparator
{
    boolean numeric = false, ascending = true;
    int column = 0;

    public DiffRowComparator(int column, boolean numeric, boolean ascending)
    {
        this.numeric = numeric;
        this.ascending = ascending;
        this.column = column;
    }

    public DiffRowComparator (int column, boolean numeric)
    {
        this.numeric = numeric;

        this.column = column;
    }

    /**
     * Compares the values in the specified rows
     *
     * @param o1 the first row.
     * @param o2 the second row.
     * @return a negative number if the left hand object precedes the right hand object, 0 if they are
     *         considered to be equal or a positive number if the left hand object follows the right hand object.
     */
    public int compare(final Object o1, final Object o2)
    {
        if (o1 == null && o2 == null) return 0;
        final Object o = o1;

        int ret = 0;

        if (!(o instanceof DbObjectEntry) || !(o2 instanceof DbObjectEntry))
        {
            ret = o.toString().compareTo(o2.toString());
            if (!ascending) ret *= -1;
            return ret;
        }

        final DbObjectEntry src = (DbObjectEntry) o;
        final DbObjectEntry dst = (DbObjectEntry) o2;

        Object n1, n2;
        if (column == 0)
        {
            n1 = src.dbObject.getName();
            n2 = dst.dbObject.getName();
        }
        else if (column == 1)
        {
            n1 = src.displayName;
            n2 = dst.displayName;
        }
        else if (column == 2)
        {
            n1 = src.text;
            n2 = dst.text;
        }
        else if (column == 4)
        {
            n1 = src.getDescription();
            n2 = dst.getDescription();
        }
        else if (column == -11)
        {
            n1 = describeType(src) + src.suffix;
            n2 = describeType(dst) + dst.suffix;
        }
        else
        {
            n1 = src.sortKey;
            n2 = dst.sortKey;
        }

        if (!numeric)
        {
            ret = (n1.toString().compareTo(n2.toString()));
        }
        else
        {
            // numeric comparison, falling back to text when the values are not numbers
            try
            {
                final double dv1 = Double.parseDouble(n1.toString());
                final double dv2 = Double.parseDouble(n2.toString());

                if (dv1 > dv2) ret = 1;
                if (dv1 == dv2) ret = 0;
                if (dv1 < dv2) ret = -1;
            }
            catch (Exception ex)
            {
                ret = (n1.toString().compareTo(n2.toString()));
            }
        }


        if (!ascending) ret *= -1;

        return ret;
    }

    private String describeType(DbObjectEntry src)
    {
        final int type = src.dbObject.getType();

        if (src.typeCode == -11)
        {
            if (type == 1 || type == 12) return labels[0];
            if (type == 4) return labels[2];
        }
        else if (src.typeCode == -12)
        {
            if (type == 1 || type == 12) return labels[1];
        }

        return "";
    }


    public boolean equals(Object o)
    {
        return (o instanceof DiffRowComparator);
    }

    private static String[] labels = new String[3];

    static
    {
        labels[0] = decode("");
        labels[1] = decode("");
        labels[2] = decode("");
    }

    /** Reverses the character masking applied to the string constants. */
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 104;
                    break;
                case 1:
                    mask = 35;
                    break;
                case 2:
                    mask = 122;
                    break;
                case 3:
                    mask = 29;
                    break;
                default:
                    mask = 56;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

}
