/*
 * Hands every action event to the data entry page's handleForwardH, keeping a final reference to
 * that page only.
 */
package com.alvino.testdatagen.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardHListener implements ActionListener
{
    private final DataEntryPage page;

    ForwardHListener(DataEntryPage page)
    {
       this.page = page;
    }

    public void actionPerformed(ActionEvent ae)
    {
        page.handleForwardH(ae);
    }
}
