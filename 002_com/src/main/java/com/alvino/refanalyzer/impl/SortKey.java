/*
 * Base for index keys: ObjectKey and ReferenceKey instances compare by their getKey text, ignoring
 * case, so they can be searched against each other.
 */
package com.alvino.refanalyzer.impl;

abstract class SortKey
    implements Comparable
{

    public abstract String getKey();

    public int compareTo(Object obj)
    {
        return getKey().compareToIgnoreCase(((SortKey)obj).getKey());
    }

    private SortKey()
    {
    }

    SortKey(ConstructorTag tag)
    {
        this();
    }
}
