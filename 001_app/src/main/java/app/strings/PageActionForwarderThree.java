/*
 * Routes every action event it receives to the onReset method of the CertificatePage given at
 * construction, passing the event unchanged.
 */
package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PageActionForwarderThree implements ActionListener
{
    private final CertificatePage target;

    PageActionForwarderThree(CertificatePage target)
    {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        target.onReset(event);
    }
}
