/*
 * An ActionListener that passes each ActionEvent unchanged to handleAction on the ActionHandler3
 * it was built with.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RenameActionListener implements ActionListener {
    private ActionHandler3 target;

    RenameActionListener( ActionHandler3 target )
    {
        this.target = target;
    }

    public void actionPerformed( ActionEvent event )
    {
        this.target.handleAction( event );
    }
}
