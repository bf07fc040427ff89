/*
 * Relays mouse clicks and mouse presses to the ActionPanel given at construction; all other mouse
 * events fall through to MouseAdapter's empty defaults.
 */
package com.alvino.ifxstudio;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Class ClickHandler
 */
class ClickHandler extends MouseAdapter
{
    private final ActionPanel target;

    ClickHandler(ActionPanel target)
    {
        this.target = target;
    }

    public void mouseClicked(MouseEvent event)
    {
        target.onMouseClicked( event );
    }

    public void mousePressed( MouseEvent event )
    {
        target.onMousePressed( event );
    }
}

/* End of File */
