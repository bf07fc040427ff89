/*
 * Runnable that reports an InformixException for its Installer: with version 7 features enabled it
 * shows the exception message and marks the dialog status handled, stopping there when Config.mode
 * is 0; in every other case it files a generic error report.
 */
package com.alvino.tune;

import com.alvino.Module;
import com.alvino.semantic.informix.InformixException;

class FeatureMessageTask implements Runnable
{
	private final Installer owner; 
	private final InformixException error;
		
	FeatureMessageTask(Installer owner, InformixException error)
	{
		this.owner = owner;
		this.error = error;
	}
	
	public void run()
	{
		if( Module.isVersion7FeaturesEnabled() )
		{
			Dialogs.showMessage(Installer.getContext(owner), error.getMessage(), Installer.getCallback(owner));
			
			Dialogs.getStatus(Installer.getContext(owner)).setHandled(true);
			
			if( Config.mode == 0 )
				return;
		}
		
		Dialogs.reportError(Installer.getContext(owner), Installer.getCallback(owner));
	}
}
