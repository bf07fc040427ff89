/*
 * Action listener that forwards each action event to onCancel on the ProgressFrame it was built
 * with.
 */
package com.alvino.dataeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionListener implements ActionListener
{
    private final ProgressFrame panel;

    PanelActionListener( final ProgressFrame panel )
    {
        this.panel = panel;
    }

    public void actionPerformed( ActionEvent e )
    {
        this.panel.onCancel(e);
    }
}
