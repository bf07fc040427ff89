/*
 * Runnable that answers an InformixWarning for its Installer either by showing the log file path
 * and marking the dialog status handled, or by filing a generic error report and printing the
 * stack trace. In mode 0 only beta installations may show the path, and then only when the flag
 * keyed by the installer's error text is set, a lookup that creates and saves the flag if missing.
 */
package com.alvino.tune;

import com.alvino.Module;
import com.alvino.semantic.informix.InformixWarning;

class InstallCheckTask implements Runnable
{
	private final Installer owner;
	private final InformixWarning error;
	
	InstallCheckTask(Installer owner, InformixWarning error)
	{
		this.owner = owner;
		this.error = error;
	}
	
	public void run()
	{
		int mode = Config.mode;
		boolean showLog = Module.isBetaInstallation();
		
		if( mode == 0 )
		{
			if( !showLog )
			{
				Dialogs.reportError(Installer.getContext(owner), Installer.getCallback(owner));
				
				error.printStackTrace();
				return;
			}
			
			if( mode != 0 )
			{
				Dialogs.reportError(Installer.getContext(owner), Installer.getCallback(owner));
				
				error.printStackTrace();
				return;
			}
			
			showLog = FlagStore.isFlagSet(Installer.getErrorText(owner));
		}
		
		if( showLog )
		{
			Dialogs.showMessage(Installer.getContext(owner), FlagStore.logPath, Installer.getCallback(owner));
			
			Dialogs.getStatus(Installer.getContext(owner)).setHandled(true);
			
			if( mode == 0 )
				return;
		}
		
		Dialogs.reportError(Installer.getContext(owner), Installer.getCallback(owner));
		
		error.printStackTrace();
	}
}
