/*
 * Forwards only key-typed events to the given KeyTypedHandler; pressed and released events keep
 * KeyAdapter's empty defaults.
 */
package com.alvino.ifxstudio;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyTypedForwarder extends KeyAdapter
{
    public void keyTyped(KeyEvent e)
    {
        handler.handleKeyTyped(e);
    }

    private final KeyTypedHandler handler;

    KeyTypedForwarder(KeyTypedHandler handler)
    {
        this.handler = handler;
    }
}
