package com.alvino.monitor.util;

import java.awt.event.ActionEvent;

/**
 * The owner of the extracted listeners of this package that call it; they hand it their events.
 */
interface ToolbarController {
    void fourthToolbarActionPerformed(ActionEvent event);
    void fifthToolbarActionPerformed(ActionEvent event);
    void secondToolbarActionPerformed(ActionEvent event);
    void thirdToolbarActionPerformed(ActionEvent event);
    void firstToolbarActionPerformed(ActionEvent event);
}
