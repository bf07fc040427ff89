/*
 * An ActionListener that hands every ActionEvent to the Controller's handleAction.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener2 implements ActionListener {

    /**
     * Package-visible and not final, so code in this package can point the listener at another
     * Controller after construction.
     */
    Controller target;

    ButtonActionListener2( Controller target )
    {
        super();
        this.target = target;
    }

    /**
     * @see ActionListener#actionPerformed(ActionEvent)
     */
    public void actionPerformed( ActionEvent event )
    {
        this.target.handleAction( event );
    }

}
