/*
 * Orders table metadata by keys that the helper builds from each table, with the case and
 * ascending flags passed in. Other objects are compared by their toString text.
 */
package com.alvino.dbdiff;

import com.alvino.ifxstudio.informix.tableeditor.IfxTableMetaData;

import java.util.Comparator;

 class TableMetaDataComparator implements Comparator
{
    boolean ascending, caseSensitive;
    private final DiffComparisonHelper owner;

    public TableMetaDataComparator (DiffComparisonHelper owner, boolean ascending, boolean caseSensitive)
    {
        this.owner = owner ;

        this.ascending = ascending;
        this.caseSensitive = caseSensitive;
    }


    public int compare (Object o1, Object o2)
    {
        // Two nulls count as equal.
        if (o1 == null && o2 == null) return 0;

        boolean isTable = (o1 instanceof IfxTableMetaData);

        if (isTable && o2 instanceof IfxTableMetaData)
        {
            final IfxTableMetaData tmd1 = (IfxTableMetaData) o1;
            final IfxTableMetaData tmd2 = (IfxTableMetaData) o2;

            // The key decides the order through plain string comparison, and the ascending flag is
            // only passed into buildKey.
            final String k1 = owner.buildKey (tmd1.getTable(),
                    caseSensitive, ascending);

            final String k2 = owner.buildKey (tmd2.getTable(),
                    caseSensitive, ascending);

            return k1.compareTo (k2) ;
        }

       return o1.toString().compareTo (o2.toString());
    }

    /**
     * Any two TableMetaDataComparator instances are equal, whatever their flags.
     */
    public boolean equals (Object o){ return (o instanceof TableMetaDataComparator); }
}
