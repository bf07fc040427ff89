package com.alvino.ifxstudio.constraints;

import java.awt.event.ActionEvent;

/**
 * Switch of the original build that selects the plain code path of the dependency ordering (0);
 * its extracted listeners hand it their actions.
 */
abstract class Config {

    static int mode = 0;

    abstract void onAction(ActionEvent event);

    abstract void onCommand(ActionEvent event);
}
