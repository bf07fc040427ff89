package com.alvino.ifxstudio.host;

import java.awt.event.ActionEvent;

/**
 * The owner of this package's action forwarders (find, clear, options, help and close)
 * and of its rank comparator; the forwarders hand it their events.
 */
interface MouseHandler {
    void findActionPerformed(ActionEvent event);
    void clearActionPerformed(ActionEvent event);
    void optionsActionPerformed(ActionEvent event);
    void helpActionPerformed(ActionEvent event);
    void closeActionPerformed(ActionEvent event);
}
