/*
 * Routes every action event it receives to the onBrowse method of the CertificatePage given at
 * construction, passing the event unchanged.
 */
package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PageActionForwarderOne implements ActionListener
{
    private final CertificatePage target;

    PageActionForwarderOne(CertificatePage target)
    {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        target.onBrowse(event);
    }
}
