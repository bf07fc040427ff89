/*
 * Routes each action event to handleForwardD on the data entry page given at construction, holding
 * no other state.
 */
package com.alvino.testdatagen.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardDListener implements ActionListener
{
    private final DataEntryPage page;

    ForwardDListener(DataEntryPage page)
    {
       this.page = page;
    }

    public void actionPerformed(ActionEvent ae)
    {
        page.handleForwardD(ae);
    }
}
