/*
 * Package-private checked exception that carries a message supplied by the caller.
 */
package com.alvino.datamanager;

class DataManagerPackageException extends Exception {
    public DataManagerPackageException(String message) {
        super(message);
    }
}
