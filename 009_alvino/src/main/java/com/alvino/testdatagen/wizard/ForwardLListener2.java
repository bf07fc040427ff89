/*
 * Passes each action event to the page's handleForwardL overload that takes the event, unlike the
 * no-argument forwarder.
 */
package com.alvino.testdatagen.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardLListener2 implements ActionListener
{
    private final DataEntryPage page;

    ForwardLListener2(DataEntryPage page)
    {
       this.page = page;
    }

    public void actionPerformed(ActionEvent ae)
    {
        page.handleForwardL(ae);
    }
}
