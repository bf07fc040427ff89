/*
 * Window listener that, when its window is closing, passes the stored ItemTablePage to the static
 * ItemTablePage.dismissWizard.
 */
package com.alvino.permission.guiwizard;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WizardCloseListener extends WindowAdapter {

	private final ItemTablePage page;
	
	WizardCloseListener( ItemTablePage page )
	{
		this.page = page;
	}
	
	public void windowClosing( WindowEvent e )
	{
		ItemTablePage.dismissWizard( page );
	}

}
