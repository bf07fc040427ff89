package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

/**
 * The owner of the extracted listeners of this package that call it; they hand it their events.
 */
interface ButtonController {
    void onAction(ActionEvent event);
    void handleButtonAction(ActionEvent event);
    void handleWindowOpened(WindowEvent event);
    void onButtonAction(ActionEvent event);
}
