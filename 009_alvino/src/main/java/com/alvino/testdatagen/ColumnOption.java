/*
 * Holds a column name with two flags; enabled starts false.
 */
package com.alvino.testdatagen;

class ColumnOption
{
    String name;
    boolean flag;
    boolean enabled = false;    
}
