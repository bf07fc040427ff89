/*
 * Hands each action event to the page's handleForwardM overload that takes the event, keeping only
 * that page.
 */
package com.alvino.testdatagen.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardMListener2 implements ActionListener
{
    private final DataEntryPage page;

    ForwardMListener2(DataEntryPage page)
    {
       this.page = page;
    }

    public void actionPerformed(ActionEvent ae)
    {
        page.handleForwardM(ae);
    }
}
