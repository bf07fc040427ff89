package com.alvino.ifxstudio.api.config;

import javax.swing.JComponent;

/**
 * Interface used to define the editor used to edit all or part of the
 * configuration parameters for a Plugin.
 *
 * @see ConfigurationParameter
 */
public interface ParameterGroupEditor {

	/**
	 * Fetches the GUI component used to edit the parameters
	 */
	public JComponent component();

	/**
	 * Notifies the panel that this is the active group and it should populate the
	 * GUI widget with the associated values of the parameters in the group.
	 *
	 * @param parameterGroup parameters of this gruop
	 */
	public void groupActivated(ParameterGroup parameterGroup);

	/**
	 * Notifies the GUI component that it is no longer being displayed
	 */
	public void groupDeactivated(ParameterGroup parameterGroup);	

	/**
	 * Notifies the editor to apply all pending changes the parameters
	 * in this group.
	 *
	 * @param parameterGroup parameters in this group.
	 */
	public void applyChanges(ParameterGroup parameterGroup);	

	/**
	 * Notification to cancel all pending edits.
	 *
	 * @param parameterGroup
	 */
	public void cancelChanges(ParameterGroup parameterGroup);
}
