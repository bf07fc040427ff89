/*
 * Forwards each action event unchanged to onOwnerAction of the controller given at construction;
 * it keeps no other state.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ProfileButtonListener
 */
class ProfileButtonListener implements ActionListener
{
    private final ActionController2 target;

    ProfileButtonListener( ActionController2 target )
    {
        this.target = target;
    }

    public void actionPerformed( ActionEvent event )
    {
        target.onOwnerAction( event );
    }
}

/* End of File */
