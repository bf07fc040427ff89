/*
 * Passes every action event it receives on to the owning ServerDataDocument's connectAccessor
 * method.
 */
package com.alvino.servermanager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ServerDataSecondaryActionListener implements ActionListener
{

    ServerDataSecondaryActionListener(ServerDataDocument serverdatadocument)
    {
        owner = serverdatadocument;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.connectAccessor(actionevent);
    }

           private final ServerDataDocument owner;
}
