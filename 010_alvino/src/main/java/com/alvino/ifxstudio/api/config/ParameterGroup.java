package com.alvino.ifxstudio.api.config;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * Interface used to hold a group of parameters.
 *
 * @see ConfigurationParameter
 */
public interface ParameterGroup {
	
	/**
	 * Name of the parameter group
	 */
	public String getName();

	/**
	 * Description of the parameter group.
	 */
	public String getDescription();
	
	/**
	 * List of all parameters in this group 
	 */
	public ConfigurationParameter[] getItems();
	
	/**
	 * Icon for the parameter group. 
	 */
	public Icon getIcon();

	/**
	 * Subgroups defined by this paramter.
	 */
	public ParameterGroup[] getGroups();	
	
	/**
	 * Returns if the parameters are editable.
	 */
	public boolean isEditable();

	/**
	 * Returns a new editor that can be used to edit the parameters in this group.
	 *
	 * @param parent parent component contianing the editor
	 * @return editor for the given group
	 */
	public ParameterGroupEditor createEditor(JComponent parent);
	
	/**
	 * Notification sent to the parameter group when the configuration has been loaded
	 */
	public void configurationLoaded();
	
	public int getCategory();
}
