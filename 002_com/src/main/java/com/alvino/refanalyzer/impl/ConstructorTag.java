/*
 * Empty marker class; SortKey's package-visible constructor takes one, and both shown subclasses
 * pass null.
 */
package com.alvino.refanalyzer.impl;

class ConstructorTag
{

    ConstructorTag()
    {
    }
}
