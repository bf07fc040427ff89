/*
 * Sends every received action event on to the stored data entry page's handleForwardA method,
 * unchanged and without other work.
 */
package com.alvino.testdatagen.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardAListener3 implements ActionListener
{
    private final DataEntryPage page;

    ForwardAListener3(DataEntryPage page)
    {
       this.page = page;
    }

    public void actionPerformed(ActionEvent ae)
    {
        page.handleForwardA(ae);
    }
}
