package com.alvino.monitor.util;

import java.awt.event.ActionEvent;

/**
 * The owner of the extracted listeners of this package that call it; they hand it their events.
 */
interface ActionController {
    void secondActionPerformed(ActionEvent event);
    void sixthActionPerformed(ActionEvent event);
    void seventhActionPerformed(ActionEvent event);
    void thirdActionPerformed(ActionEvent event);
    void fifthActionPerformed(ActionEvent event);
    void firstActionPerformed(ActionEvent event);
    void fourthActionPerformed(ActionEvent event);
}
