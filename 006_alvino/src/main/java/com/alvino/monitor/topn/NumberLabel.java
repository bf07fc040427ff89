package com.alvino.monitor.topn;

import javax.swing.JLabel;

/**
 * A count in a TopNSummaryPanel's table, right-aligned.
 */
class NumberLabel extends JLabel
{
	NumberLabel(TopNSummaryPanel owner, String text)
	{
		super(text, RIGHT);
	}
}
