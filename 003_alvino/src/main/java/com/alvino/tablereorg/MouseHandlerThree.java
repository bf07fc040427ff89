/*
 * Routes mouse presses and releases to listPressed and listReleased on the shared MouseHandler;
 * other mouse events do nothing.
 */
package com.alvino.tablereorg;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseHandlerThree extends MouseAdapter  {
    MouseHandler target;
    
    MouseHandlerThree(MouseHandler target)    { this.target = target; }
    
    public void mousePressed (MouseEvent e)   { target.listPressed(e); }
    public void mouseReleased(MouseEvent e)   { target.listReleased(e); }
}
