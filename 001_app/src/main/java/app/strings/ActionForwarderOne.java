/*
 * Routes every action event it receives to the onBrowse method of the CertificateDialog given at
 * construction, passing the event unchanged.
 */
package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarderOne implements ActionListener
{
    private final CertificateDialog target;

    ActionForwarderOne(CertificateDialog target)
    {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        target.onBrowse(event);
    }
}
