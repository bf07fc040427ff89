package com.alvino.servermanager;

import com.alvino.ifxstudio.api.action.StudioAction;

import javax.swing.JToolBar;

/**
 * A tool bar whose buttons run studio actions.
 */
abstract class StudioToolbar extends JToolBar {

    abstract void runAction(StudioAction action);

    static StudioToolbar getActionRunner(StudioToolbar toolbar) {
        return toolbar;
    }
}
