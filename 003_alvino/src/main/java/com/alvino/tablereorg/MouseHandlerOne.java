/*
 * Routes mouse presses and releases to headerPressed and headerReleased on the shared
 * MouseHandler; other mouse events do nothing.
 */
package com.alvino.tablereorg;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseHandlerOne extends MouseAdapter  {
    MouseHandler target;
    
    MouseHandlerOne(MouseHandler target)    { this.target = target; }
    
    public void mousePressed (MouseEvent e)   { target.headerPressed(e); }
    public void mouseReleased(MouseEvent e)   { target.headerReleased(e); }
}
