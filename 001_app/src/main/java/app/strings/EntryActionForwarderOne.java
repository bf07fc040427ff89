/*
 * Routes every action event it receives to the onSelect method of the CertificateEntryDialog given
 * at construction, passing the event unchanged.
 */
package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EntryActionForwarderOne implements ActionListener
{
    private final CertificateEntryDialog target;

    EntryActionForwarderOne(CertificateEntryDialog target)
    {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        target.onSelect(event);
    }
}
