/*
 * Configuration group holding a single integer parameter. It offers no editor, icon or name, and
 * reports itself as not editable, so its only content is the parameter returned by getItems.
 */
package com.alvino.servermanager;

import com.alvino.ifxstudio.api.config.AbstractParameterGroup;
import com.alvino.ifxstudio.api.config.ConfigurationParameter;
import com.alvino.ifxstudio.api.config.IntegerParameter;
import com.alvino.ifxstudio.api.config.ParameterGroupEditor;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * ServerManagerParameters
 */
public class ServerManagerParameters extends AbstractParameterGroup {
    private static String[] labels = {
    	"",
    	"",
    	"",
    };
    /**
     * Built from the label array in the order 0, 2, 1, with 20 as its last argument.
     */
    public static final IntegerParameter rowLimitParameter =
        new IntegerParameter(
                labels[0],
                labels[2],
                labels[1],
                20
        );
    /**
     * getItems returns this same static array, so any change a caller makes to it is seen by every
     * later caller.
     */
    static ConfigurationParameter[] items = {
    		rowLimitParameter
    };

	public ParameterGroupEditor createEditor(JComponent arg0) {
		// With no editor, this group cannot be changed through a parameter editor.
		return null;
	}
	public int getCategory() {
		return 0;
	}
	public String getDescription() {
		return ""; 
	}
	public Icon getIcon() {
		return null;
	}
	public String getName() {
		return "";
	}
	public ConfigurationParameter[] getItems() {
		return items; 
	}
	public boolean isEditable() {
		return false;
	}
}
