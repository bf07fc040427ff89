package com.alvino.refanalyzer;

import java.awt.event.ActionEvent;

/**
 * The owner of {@code DialogActionListener}, which hands it a button's action. It stands nowhere and
 * nothing implements it; what the action does is shown nowhere.
 */
interface AnalyzerDialog {
    void handleAction(ActionEvent event);
}
