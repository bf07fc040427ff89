package com.alvino.tablereorg;

import java.awt.event.ActionEvent;

/**
 * Answers the buttons of a preview of the reorganisation's statements.
 */
interface PreviewController {
    void handle(ActionEvent e);

    void handleAction(ActionEvent e);

    void handleActionOne(ActionEvent e);

    void refreshPreview(ActionEvent e);

    void printPreview(ActionEvent e);

    void closePreview();
}
