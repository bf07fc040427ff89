package com.alvino.tablereorg;

import com.alvino.ifxstudio.util.WizardPage;

import java.awt.event.ActionEvent;

/**
 * A window of the reorganisation that shows one page and gives it the focus.
 */
abstract class ReorgWindow {
    WizardPage pane;

    abstract void handleActionOne(ActionEvent e);

    abstract void handleActionTwo(ActionEvent e);
}
