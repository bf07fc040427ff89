package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;

/**
 * The owner of the extracted listeners of this package that call it; they hand it their events.
 */
interface QueryPanel {
    void onQueryAction(ActionEvent event);
    void onQueryRefresh(ActionEvent event);
}
