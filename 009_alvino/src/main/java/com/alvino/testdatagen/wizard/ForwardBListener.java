/*
 * Hands each action event to the data entry page's handleForwardB, keeping only a final reference
 * to that page.
 */
package com.alvino.testdatagen.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardBListener implements ActionListener
{
    private final DataEntryPage page;

    ForwardBListener(DataEntryPage page)
    {
       this.page = page;
    }

    public void actionPerformed(ActionEvent ae)
    {
        page.handleForwardB(ae);
    }
}
