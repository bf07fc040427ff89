/*
 * Routes mouse presses and releases to tablePressed and tableReleased on the shared MouseHandler;
 * other mouse events do nothing.
 */
package com.alvino.tablereorg;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseHandlerTwo extends MouseAdapter  {
    MouseHandler target;
    
    MouseHandlerTwo(MouseHandler target)    { this.target = target; }
    
    public void mousePressed (MouseEvent e)   { target.tablePressed(e); }
    public void mouseReleased(MouseEvent e)   { target.tableReleased(e); }
}
