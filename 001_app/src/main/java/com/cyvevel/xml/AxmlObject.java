/*
 * Holds a node's index and owning document, with accessors for the index.
 */
package com.cyvevel.xml;

class AxmlObject extends AxmlTools
{
    int m_index;
    AxmlDocument m_document;
    static boolean toggle;

    void setIndex( int index )
    {
        m_index = index;
    }

    int getNodeIndex()
    {
        return m_index;
    }
}
