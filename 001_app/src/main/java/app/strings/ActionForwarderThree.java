/*
 * Routes every action event it receives to the onCancel method of the CertificateDialog given at
 * construction, passing the event unchanged.
 */
package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarderThree implements ActionListener
{
    private final CertificateDialog target;

    ActionForwarderThree(CertificateDialog target)
    {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        target.onCancel(event);
    }
}
