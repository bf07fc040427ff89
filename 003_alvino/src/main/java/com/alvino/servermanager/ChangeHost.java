package com.alvino.servermanager;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;

/**
 * Holds a query text and the object it runs against.
 */
abstract class ChangeHost {
    JTextField queryField = new JTextField();
    DatabaseObject hostInfo;

    abstract void handleChange(ChangeEvent e);

    static DatabaseObject getHostInfo(ChangeHost host) {
        return host.hostInfo;
    }
}
