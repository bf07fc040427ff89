package com.alvino.tablereorg;

import java.awt.event.ActionEvent;

/**
 * Answers the keys and buttons of the table list.
 */
interface TableReorgController {
    void handleActionFour(ActionEvent e);

    void handleActionFive(ActionEvent e);

    void onKeyReleased();
}
