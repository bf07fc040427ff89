/*
 * A KeyAdapter that reacts only to key-typed events, passing each one to the
 * ComponentEventHandler's handleKeyTyped.
 */
package com.alvino.monitor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyTypedAdapter3 extends KeyAdapter {

    private final ComponentEventHandler target;

    KeyTypedAdapter3( final ComponentEventHandler target )
    {
        this.target = target;
    }

    @Override
    public void keyTyped( KeyEvent event )
    {
        this.target.handleKeyTyped( event );
    }

}
