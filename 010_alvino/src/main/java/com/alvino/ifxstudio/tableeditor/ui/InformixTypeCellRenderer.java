package com.alvino.ifxstudio.tableeditor.ui;

import com.alvino.ifxstudio.informix.InformixType;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * List cell renderer used to display Informix types. This class provides a simple list cell
 * renderer to display Informix types inside a list component.
 */
class InformixTypeCellRenderer implements ListCellRenderer
{
	/**
	 * The default list cell renderer this renderer delegates to.
	 */
    protected DefaultListCellRenderer defaultRenderer;
    /**
     * The column editor dialog for which this list cell renderer was created.
     */
    private final ColumnEditorDialog dialog;

    /**
     * Initializes a new instance of this class.
     */
    InformixTypeCellRenderer(ColumnEditorDialog ce)
    {
    	dialog = ce;
        defaultRenderer = new DefaultListCellRenderer();
    }

    /*(non-Javadoc)
     * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
     */
    public Component getListCellRendererComponent(JList list, Object value,
    		                                      int index, boolean isSelected, boolean cellHasFocus)
    {
    	JLabel label = (JLabel) defaultRenderer.getListCellRendererComponent(list, value,
                                                            index, isSelected,
                                                            cellHasFocus);
    	
        if(value != null)
        {
            if(value instanceof InformixType)
            {
                label.setText( ( (InformixType) value).getGenericTypeName());
            }
            else
            {
                label.setText(value.toString());
            }

        }   
        return label;
    }
}
