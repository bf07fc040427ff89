/*
 * Runnable that calls updateControlState on the ValueEditDialog given at construction each time it
 * runs.
 */
package com.alvino.dataeditor;

// Referenced classes of package com.alvino.dataeditor:
//            ValueEditDialog

class ReloadTask implements Runnable
{

	ReloadTask(ValueEditDialog aValueEditDialog)
	{
		dialog = aValueEditDialog;

	}


	public void run()
	{
	  dialog.updateControlState();

	}


	private final ValueEditDialog dialog;
}
