package com.alvino.ifxstudio.api.xplan;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;

import javax.swing.JPanel;

public interface XPlanPanel {
	
	long OPT_PROCEDURE = 0x10;
	long OPT_SUPPRESS_CONFIGURATION_DIALOGS = 0x20;
	
	/**
	 * Returns the panel that displays the plan.
	 * @return UI Panel
	 */
	JPanel getPanel();
	
	/**
	 * Loads a query and displays its execution plan in the panel.
	 * 
	 * @param accessor The database connection source
	 * @param sql SQL statement text
	 * @param type SQL statement type
	 * @param options Option flags
	 * @throws XPlanException if the plan cannot be loaded
	 */
	void loadSQL(DatabaseAccessor accessor, String sql, Object type, long options) throws XPlanException;

}
