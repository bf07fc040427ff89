/*
 * Passes every action event it receives on to the owning ServerDataDocument's onExport method.
 */
package com.alvino.servermanager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ServerDataTertiaryActionListener implements ActionListener
{

    ServerDataTertiaryActionListener(ServerDataDocument serverdatadocument)
    {
        owner = serverdatadocument;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.onExport(actionevent);
    }

 private final ServerDataDocument owner;
}
