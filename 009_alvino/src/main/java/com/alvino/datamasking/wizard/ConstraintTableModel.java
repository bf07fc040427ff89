/*
 * Supplies a three-column Swing table view of a list of TEConstraint objects: name, type
 * description, and either the constraint expression or its column names joined with commas. The
 * list is held by reference and read on each query, so the row count follows the list's current
 * size. The model fires no change events of its own. Column headings are decoded strings built
 * once in the constructor.
 */
package com.alvino.datamasking.wizard;

import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.tableeditor.TEConstraint;

import java.util.List;

import javax.swing.table.AbstractTableModel;

class
ConstraintTableModel
    extends
        AbstractTableModel
{
    String[] columnNames;
    /**
     * Raw list; every element must be a TEConstraint, or getValueAt throws ClassCastException on
     * the cast.
     */
    List constraints;
    private final TablePanel owner;
    //===========================================================================
    public
    ConstraintTableModel(
            TablePanel owner,
            List constraints )
    {
        super();
        this.owner = owner;
        columnNames = new String[]{
                decodeString( "" ),
                decodeString( "" ),
                decodeString( "" ),
        };
        // Assigned, not copied, so later changes to the caller's list show up the next time the
        // table queries the model.
        this.constraints = constraints;
    }
    //===========================================================================
    public int
    getColumnCount()
    {
        return columnNames.length;
    }
    //===========================================================================
    public String
    getColumnName(
            int columnIndex )
    {
        return columnNames[columnIndex];
    }
    //===========================================================================
    public int 
    getRowCount() 
    {
        return constraints.size();
    }
    //===========================================================================
    public Object 
    getValueAt(
            int rowIndex, 
            int columnIndex )
    {
        // A negative row yields null instead of reaching the list, which would throw
        // IndexOutOfBoundsException.
        if( rowIndex < 0 )
            return null;
        TEConstraint constraint =
            (TEConstraint )constraints.get( rowIndex );
        switch( columnIndex )
        {
            case 0:
                return constraint.getName();
            case 1:
                return constraint.getConstraintTypeDescription();
            case 2:
                // getType() must not return null here. A type equal to EMPTY_TEXT selects the
                // free-text expression; any other type lists the constrained columns instead.
                if( constraint.getType().equals( MaskingWizardPage.EMPTY_TEXT ) )
                    return constraint.getExpression();
                else
                {
                    TEColumn[] list = constraint.getColumnList();
                    StringBuffer sb = new StringBuffer();
                    for( int i = 0; i < list.length; i++ )
                    {
                        // The comma goes before every name except the first, so columns a, b and c
                        // give "a,b,c"; an empty column array gives an empty string.
                        if( sb.length() > 0 )
                            sb.append( ',' );
                        sb.append( list[i].getName() );
                    }
                    return sb.toString();
                }
        }
        // Any column index outside 0 to 2 falls through to null.
        return null;        
    }
    //===========================================================================
    private static String 
    decodeString( 
            String source ) 
    {
        // every character is xored with a rotating five-value key
        char[] content = source.toCharArray();
        // Index i is XORed with key entry i % 5, for example index 3 with 0x65; applying the
        // routine twice yields the input again.
        final int LENGTH = content.length;
        int i = 0;
        while ( i < LENGTH ) {
            int input = content[i];
            switch( i % 5 ) 
            {
                case 0: 
                {
                    input ^= 0x5c;
                } 
                break;
                case 1: 
                {
                    input ^= 0x29;
                } 
                break;             
                case 2: 
                {
                    input ^= 0x2d;
                } 
                break;
                case 3: 
                {
                    input ^= 0x65;
                } 
                break;  
                default: 
                {
                    input ^= 0x74;
                }
            }
            content[i] = (char) input;
            i++;
        }
        return new String( content );
    }//decode

}
