/*
 * Sends each action event to the stored data entry page's handleForwardK method, unchanged, and
 * keeps no other state.
 */
package com.alvino.testdatagen.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardKListener implements ActionListener
{
    private final DataEntryPage page;

    ForwardKListener(DataEntryPage page)
    {
       this.page = page;
    }

    public void actionPerformed(ActionEvent ae)
    {
        page.handleForwardK(ae);
    }
}
