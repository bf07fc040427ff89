/*
 * Checked exception that carries only a message and is visible within this package.
 */
package com.alvino.sentinel.repdatamigration;

@SuppressWarnings("serial")
class MigrationException extends Exception {

    public MigrationException(String message) {
        super(message);
    }

}
