/*
 * Passes action events from menu items to the handler's runMenuAction method, cast to JMenuItem.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

 class MenuItemActionListener implements ActionListener
{
    private final TextEditorPane _handler ;

    MenuItemActionListener (TextEditorPane handler)
    {
        _handler = handler ;
    }

    public void actionPerformed(ActionEvent e)
    {
        // Events whose source is not a JMenuItem are ignored without any report.
        if (e.getSource() instanceof JMenuItem)
        {
            _handler.runMenuAction ((JMenuItem) e.getSource()) ;
        }
    }

}
