/*
 * Sends every action event straight to the stored data entry page's handleForwardE method, and
 * adds no other behaviour.
 */
package com.alvino.testdatagen.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardEListener implements ActionListener
{
    private final DataEntryPage page;

    ForwardEListener(DataEntryPage page)
    {
       this.page = page;
    }

    public void actionPerformed(ActionEvent ae)
    {
        page.handleForwardE(ae);
    }
}
