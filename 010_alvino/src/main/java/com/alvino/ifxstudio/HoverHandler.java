/*
 * Tells the StudioFrame whenever the mouse enters the component this listener is attached to;
 * event details are dropped and other mouse events are ignored.
 */
package com.alvino.ifxstudio;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Class HoverHandler
 */
class HoverHandler extends MouseAdapter
{
    private final StudioFrame target;

    HoverHandler(StudioFrame target)
    {
        this.target = target;
    }

    public void mouseEntered( MouseEvent event )
    {
        target.handleMouseEntered();
    }
}

/* End of File */
