package com.alvino.versioncontrol;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;

import com.alvino.versioncontrol.events.VersionEvent;

import java.awt.event.ActionEvent;

/**
 * Told of the version control operations on database objects, and of the actions of the listeners that it owns.
 */
interface VersionControlListener {
    void stateChanged(int operation, DatabaseAccessor accessor, DatabaseObject[] items);

    void handleAction(ActionEvent event);

    void handleEvent(VersionEvent event);
    void runTask();
}
