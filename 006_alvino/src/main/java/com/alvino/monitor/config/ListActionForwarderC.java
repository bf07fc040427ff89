/*
 * Hands each action event, unchanged, to onCancel on the IdentityDialog supplied to the
 * constructor, within the same call.
 */
package com.alvino.monitor.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ListActionForwarderC
    implements ActionListener
{
	IdentityDialog d;
	ListActionForwarderC(IdentityDialog dialog)
	{
			d = dialog;
	}
	public void actionPerformed(ActionEvent event)
	{
		d.onCancel(event);
	}
}
