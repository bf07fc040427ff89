package com.alvino.ifxstudio.dbtools;

/**
 * The Class ColumnSpec.
 */
class ColumnSpec
{
    
    /** The name. */
    String name;
    
    /** The alias. */
    String alias;
    
    /** The index. */
    int index = -1;

}
