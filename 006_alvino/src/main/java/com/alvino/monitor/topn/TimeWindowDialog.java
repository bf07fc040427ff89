package com.alvino.monitor.topn;

import com.alvino.monitor.MonitorEntry;
import com.alvino.monitor.TimestampRangeDialog;

/**
 * Asks for a new time window, offering the ranges of the given pages.
 */
class TimeWindowDialog extends TimestampRangeDialog {

	void setContext(MonitorEntry[] pages) {
		setPages(pages);
		setPage(new MonitorEntry());
	}

	/** The window entered, or null when the dialog was cancelled. */
	TimeWindow getTimeWindow() {
		MonitorEntry page = getPage();
		if (!page.selected)
			return null;
		TimeWindow window = new TimeWindow();
		window.start = page.start;
		window.end = page.end;
		return window;
	}
}
