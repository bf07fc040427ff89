/*
 * Passes every action event on to handleForwardJ of the data entry page supplied at construction,
 * with no other state.
 */
package com.alvino.testdatagen.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardJListener implements ActionListener
{
    private final DataEntryPage page;

    ForwardJListener(DataEntryPage page)
    {
       this.page = page;
    }

    public void actionPerformed(ActionEvent ae)
    {
        page.handleForwardJ(ae);
    }
}
