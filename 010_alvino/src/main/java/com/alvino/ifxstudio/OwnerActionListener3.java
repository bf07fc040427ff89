package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OwnerActionListener3
 */
class OwnerActionListener3 implements ActionListener
{
    private final ActionController2 target;

    OwnerActionListener3( ActionController2 target )
    {
        this.target = target;
    }

    public void actionPerformed( ActionEvent event )
    {
        target.onOwnerAction( event );
    }
}

/* End of File */
