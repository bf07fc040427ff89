/*
 * Stores an integer index and an AxmlDocument reference, with package-private index accessors.
 */
package com.cyvevel.xml;

class AxmlObject extends AxmlTools
{
    int         m_index;
    AxmlDocument m_document;

    /* package */ void setIndex( int indx ) { m_index = indx; }
    /* package */ int getNodeIndex( ) { return m_index; }
}
