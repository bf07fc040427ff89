/*
 * Passes every received action event to the stored data entry page's handleForwardC, and does
 * nothing else with it.
 */
package com.alvino.testdatagen.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardCListener implements ActionListener
{
    private final DataEntryPage page;

    ForwardCListener(DataEntryPage page)
    {
       this.page = page;
    }

    public void actionPerformed(ActionEvent ae)
    {
        page.handleForwardC(ae);
    }
}
