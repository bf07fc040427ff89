/*
 * When run, asks MonitorEditDialog to update the row for the stored slot, with the target dialog
 * looked up from the model at run time.
 */
package com.alvino.monitor;

class SlotUpdateTask implements Runnable
{

	SlotUpdateTask(MonitorTableModel model, int slot)
	{
		this.model = model;
		this.slot = slot;
	}

	public void run()
	{
		MonitorEditDialog.accessUpdateRow(MonitorTableModel.getTarget(model), slot);
	}

	private final int slot;
	private final MonitorTableModel model;
}
