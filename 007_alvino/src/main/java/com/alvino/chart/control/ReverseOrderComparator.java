/*
 * Sorts in the reverse of SortKey's own ordering by swapping the arguments, so the second key
 * compares itself against the first.
 */
package com.alvino.chart.control;

import java.util.Comparator;

class ReverseOrderComparator implements Comparator
{
    private final ChartData source;

    ReverseOrderComparator(ChartData source)
    {
        this.source = source;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int compare(Object o1, Object o2)
    {
        SortKey key2 = (SortKey) o2;

        return key2.compareTo(o1);
    }
}
