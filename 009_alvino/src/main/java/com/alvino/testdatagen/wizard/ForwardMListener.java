/*
 * Calls the stored data entry page's no-argument handleForwardM on every action and ignores the
 * event object itself.
 */
package com.alvino.testdatagen.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardMListener implements ActionListener
{
    private final DataEntryPage page;

    ForwardMListener(DataEntryPage page)
    {
       this.page = page;
    }

    public void actionPerformed(ActionEvent ae)
    {
        page.handleForwardM();
    }
}
