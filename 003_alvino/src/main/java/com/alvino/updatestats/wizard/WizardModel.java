/*
 * Holds the wizard's settings, filled through setters and read back through getters; nothing is
 * validated or derived except the mode, which follows the operation. Until a setter runs, the
 * numbers read 0, the flags false, and the objects, connection and choice null.
 */
package com.alvino.updatestats.wizard;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.servermanager.ConnectionInfo;

/**
 * What the statistics wizard is asked to do: the objects, where they come
 * from, the operation and its mode.
 */
public class WizardModel {

    /**
     * This is the very array passed to setObjects, so later changes the caller makes to that array
     * show through getObjects.
     */
    private DatabaseObject[] objects;
    private ConnectionInfo connection;
    private int operation;
    private int sourceType;
    /**
     * Has no setter of its own: only setOperation changes it, so it always equals the last
     * operation set, or 0 before any.
     */
    private int mode;
    private boolean fromSelection;
    private boolean limitEnabled;
    /**
     * Stored whether or not limitEnabled is set; nothing here checks the flag or the range of the
     * value.
     */
    private int limit;
    private String choice;

    public DatabaseObject[] getObjects() {
        return objects;
    }

    public void setObjects(DatabaseObject[] objects) {
        this.objects = objects;
    }

    public ConnectionInfo getConnection() {
        return connection;
    }

    public void setConnection(ConnectionInfo connection) {
        this.connection = connection;
    }

    public int getOperation() {
        return operation;
    }

    // the operation is the mode the statements are made in
    public void setOperation(int operation) {
        this.operation = operation;
        this.mode = operation;
    }

    public int getMode() {
        return mode;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public boolean isFromSelection() {
        return fromSelection;
    }

    public void setFromSelection(boolean fromSelection) {
        this.fromSelection = fromSelection;
    }

    public boolean isLimitEnabled() {
        return limitEnabled;
    }

    public void setLimitEnabled(boolean limitEnabled) {
        this.limitEnabled = limitEnabled;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getChoice() {
        return choice;
    }

    public void setChoice(String choice) {
        this.choice = choice;
    }
}
