/*
 * Checked exception that carries neither a message nor a cause.
 */
package com.alvino.datamanager;

public class DataManagerException extends Exception {
    public DataManagerException() {
        super();
    }
}
