/*
 * Passes each action event unchanged to handleForwardG of the data entry page it holds as its only
 * field.
 */
package com.alvino.testdatagen.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardGListener implements ActionListener
{
    private final DataEntryPage page;

    ForwardGListener(DataEntryPage page)
    {
       this.page = page;
    }

    public void actionPerformed(ActionEvent ae)
    {
        page.handleForwardG(ae);
    }
}
