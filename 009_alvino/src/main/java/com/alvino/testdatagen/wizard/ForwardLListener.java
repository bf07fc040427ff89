/*
 * Calls the data entry page's no-argument handleForwardL on each action, so the event itself is
 * discarded.
 */
package com.alvino.testdatagen.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardLListener implements ActionListener
{
    private final DataEntryPage page;

    ForwardLListener(DataEntryPage page)
    {
       this.page = page;
    }

    public void actionPerformed(ActionEvent ae)
    {
        page.handleForwardL();
    }
}
