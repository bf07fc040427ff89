package com.alvino.ifxstudio.api.xplan;

public interface XPlanProvider {	
	
	/**
	 * Create a new panel to display an execution plan using this provider.
	 * @param optionFlags option flags for the new panel
	 * @return the created panel
	 */
	XPlanPanel createPanel(long optionFlags);
}
