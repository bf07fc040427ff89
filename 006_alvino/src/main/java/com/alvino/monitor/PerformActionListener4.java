/*
 * An ActionListener that ignores the event and calls performAction on its ConfigModel with the
 * ConfigModel.DEFAULT_ACTION constant.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PerformActionListener4 implements ActionListener {

    private final ConfigModel target;

    PerformActionListener4( final ConfigModel target )
    {
        this.target = target;
    }

    public void actionPerformed( ActionEvent event )
    {
        this.target.performAction( ConfigModel.DEFAULT_ACTION );
    }
}
