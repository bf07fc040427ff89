/*
 * Routes each received action event to the stored data entry page's handleForwardI, and does
 * nothing else with it.
 */
package com.alvino.testdatagen.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardIListener implements ActionListener
{
    private final DataEntryPage page;

    ForwardIListener(DataEntryPage page)
    {
       this.page = page;
    }

    public void actionPerformed(ActionEvent ae)
    {
        page.handleForwardI(ae);
    }
}
