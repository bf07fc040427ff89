/*
 * Action listener that passes every event it receives, unchanged, to onCancel on the
 * CertificateDialog given at construction.
 */
package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the owner.
 */
class CancelListener implements ActionListener
{
    private final CertificateDialog owner;
    
    CancelListener(CertificateDialog owner)
    {
        this.owner = owner;
    }
    
	public void actionPerformed(ActionEvent evt)
	{
		owner.onCancel(evt);
	}
}
