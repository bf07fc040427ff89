/*
 * Hands each action event to ActionController2's onOwnerRefresh; it holds no state beyond the
 * controller reference fixed at construction.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Class OwnerRefreshListener
 */
class OwnerRefreshListener implements ActionListener
{
    private final ActionController2 target;

    OwnerRefreshListener(ActionController2 target)
    {
        this.target = target;
    }

    public void actionPerformed( ActionEvent event )
    {
        target.onOwnerRefresh( event );
    }
}

/* End of File */
