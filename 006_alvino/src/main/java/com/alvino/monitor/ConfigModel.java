package com.alvino.monitor;

import java.awt.event.ActionEvent;

/**
 * The owner of the extracted listeners and task of this package that call it (a table model of
 * monitor entries with default, export and exit actions). It stands nowhere and nothing creates it;
 * what its actions do and the values of their codes are shown nowhere.
 */
abstract class ConfigModel {

    static int DEFAULT_ACTION;
    static int exportAction;
    static int EXIT_ACTION;

    /** Set once {@link #setEntries} has returned. */
    boolean entriesSet;

    abstract void performAction(int action);

    abstract void onAction(ActionEvent event);

    abstract void setEntries(MonitorEntry[] entries);
}
