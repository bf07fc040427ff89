/*
 * Single-method callback that receives the filter item reported as changed.
 */
package com.alvino.updatestats.wizard.filters;

import com.alvino.updatestats.wizard.FilterItem;

public interface FilterListener {

	void notifyFilterChanged( FilterItem filter );
}
