package com.alvino.tablereorg;

import java.awt.event.ActionEvent;

/**
 * Answers the three buttons of a panel of the reorganisation.
 */
interface ReorgPanel {
    void handleActionOne(ActionEvent e);

    void handleActionTwo(ActionEvent e);

    void handleActionThree(ActionEvent e);
}
