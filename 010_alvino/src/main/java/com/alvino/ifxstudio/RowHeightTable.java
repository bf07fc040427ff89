/*
 * JTable whose rows start at a fixed height of 25 pixels, set in the constructor.
 */
package com.alvino.ifxstudio;

import javax.swing.JTable;

/**
 * RowHeightTable
 */
public class RowHeightTable extends JTable
{
    static final long serialVersionUID = 0L;

    public RowHeightTable()
    {
        setRowHeight( 25 );
    }
}

/* End of File */
