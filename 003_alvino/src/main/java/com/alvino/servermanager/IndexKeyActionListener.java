/*
 * Passes every action event it receives on to the owning IndexKey's handleAction method.
 */
package com.alvino.servermanager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IndexKeyActionListener implements ActionListener
{
    IndexKeyActionListener(IndexKey indexkey)
    {
        owner = indexkey;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.handleAction(actionevent);
    }

    IndexKey owner;
}
