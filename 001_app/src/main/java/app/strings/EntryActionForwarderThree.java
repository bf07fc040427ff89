/*
 * Routes every action event it receives to the onHelp method of the CertificateEntryDialog given
 * at construction, passing the event unchanged.
 */
package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EntryActionForwarderThree implements ActionListener
{
    private final CertificateEntryDialog target;

    EntryActionForwarderThree(CertificateEntryDialog target)
    {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        target.onHelp(event);
    }
}
