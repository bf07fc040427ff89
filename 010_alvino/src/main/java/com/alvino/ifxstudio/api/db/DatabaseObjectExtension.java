package com.alvino.ifxstudio.api.db;

import java.sql.SQLException;

/**
 * Enhance the syntax for a DatabaseObject with custom syntax statements.
 */
public interface DatabaseObjectExtension {
    /**
     * Return true if this extension can modify the syntax of this database
     * object.
     */
    boolean matchObject(DatabaseObject obj);

    /**
     * Return the new syntax for this database object.
     *
     * @param obj     the database object
     * @param current the syntax text to extend
     */
    String getSyntax(DatabaseObject obj, String current, int flags, int syntaxOption) throws SQLException;
}
