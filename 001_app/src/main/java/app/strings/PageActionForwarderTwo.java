/*
 * Routes every action event it receives to the onFileSelected method of the CertificatePage given
 * at construction, passing the event unchanged.
 */
package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PageActionForwarderTwo implements ActionListener
{
    private final CertificatePage target;

    PageActionForwarderTwo(CertificatePage target)
    {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        target.onFileSelected(event);
    }
}
