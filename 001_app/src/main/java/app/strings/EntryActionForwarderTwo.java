/*
 * Routes every action event it receives to the onOk method of the CertificateEntryDialog given at
 * construction, passing the event unchanged.
 */
package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EntryActionForwarderTwo implements ActionListener
{
    private final CertificateEntryDialog target;

    EntryActionForwarderTwo(CertificateEntryDialog target)
    {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        target.onOk(event);
    }
}
