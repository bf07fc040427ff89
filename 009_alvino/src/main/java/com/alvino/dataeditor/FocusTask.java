/*
 * Runnable that, when run, asks the ValueEditDialog's current editor component for focus. It reads
 * editor at run time.
 */
package com.alvino.dataeditor;

// Referenced classes of package com.alvino.dataeditor:
//            ValueEditDialog

class FocusTask implements Runnable
{

	FocusTask(ValueEditDialog aValueEditDialog)
	{
		dialog = aValueEditDialog;

	}


	public void run()
	{
	  dialog.editor.getComponent().requestFocus();

	}


	private final ValueEditDialog dialog;
}
