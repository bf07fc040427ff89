/*
 * Passes every action event it receives on to the owning ScriptPage's handleRefresh method.
 */
package com.alvino.servermanager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScriptPageRefreshActionListener implements ActionListener
{
    ScriptPageRefreshActionListener(ScriptPage scriptpage)
    {
        owner = scriptpage;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.handleRefresh(actionevent);
    }

    private final ScriptPage owner;
}
