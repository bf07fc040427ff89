/*
 * Carries a SQLException and the AbstractDbHandler it came from, both in public fields.
 */
package com.alvino.sentinel;

import java.sql.SQLException;

public class ProbeException extends Exception {

    public AbstractDbHandler task = null;

    public SQLException sqlError = null;

    public ProbeException(SQLException ex, AbstractDbHandler task){
        sqlError = ex;
        this.task = task;
    }


}
