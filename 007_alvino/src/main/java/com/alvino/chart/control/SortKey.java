package com.alvino.chart.control;

/**
 * The value a row of chart data is ordered by.
 */
public class SortKey implements Comparable
{
    private final Comparable value;

    public SortKey(Comparable value)
    {
        this.value = value;
    }

    public int compareTo(Object other)
    {
        return value.compareTo(((SortKey) other).value);
    }
}
