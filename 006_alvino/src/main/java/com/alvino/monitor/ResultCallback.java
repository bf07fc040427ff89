/*
 * Callback contract for receiving change-event frames and result records through separate methods.
 */
package com.alvino.monitor;

public interface ResultCallback
{
		void acceptFrame(com.alvino.sentinel.ChangeEvent2 changeevent2);
		void acceptResult(ResultRecord resultrecord);
}
