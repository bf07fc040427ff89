package com.alvino.ifxstudio.api.config;

import javax.swing.JComponent;

/** An attribute that supplies its own editor component. */
public interface EditableAttribute {
	
	/** Gets the internal ID of the item.*/
    public String getName();
    public String getLabel();   
    public JComponent createEditor();
    public void putValue(Object value);
    public Object getValue() 
    	throws Exception;
}
