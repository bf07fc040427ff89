/*
 * Checked exception whose only content is the message supplied by the caller.
 */
package com.alvino.datamanager;

public class DataManagerMessageException  extends Exception {
    public DataManagerMessageException(String message) {
        super(message);
    }
}
