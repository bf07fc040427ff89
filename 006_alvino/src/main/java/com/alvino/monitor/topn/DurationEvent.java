package com.alvino.monitor.topn;

/**
 * A duration chosen in a DurationPanel, in seconds.
 */
class DurationEvent
{
	final int seconds;

	DurationEvent(final int seconds)
	{
		this.seconds = seconds;
	}
}
