package com.alvino.tablereorg;

import java.awt.event.MouseEvent;

/**
 * Answers the mouse on the header, the table and the list of a view.
 */
interface MouseHandler {
    void headerPressed(MouseEvent e);

    void headerReleased(MouseEvent e);

    void tablePressed(MouseEvent e);

    void tableReleased(MouseEvent e);

    void listPressed(MouseEvent e);

    void listReleased(MouseEvent e);
}
