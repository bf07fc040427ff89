package com.alvino.servermanager;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.event.ChangeEvent;

/**
 * Receives the events its relays and forwarders hand on.
 */
interface ActionHost {
    void handleAction(ActionEvent e);

    void handleChange(ChangeEvent e);

    void handleMouseClicked(MouseEvent e);

    void handleMousePressed(MouseEvent e);

    void handleMouseReleased(MouseEvent e);

    void refresh();
}
