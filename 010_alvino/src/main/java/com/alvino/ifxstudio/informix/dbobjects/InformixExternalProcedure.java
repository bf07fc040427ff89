/*
 * Describes an external routine in the explorer, keeping its language and return type and storing
 * the parameter type in the inherited flags field; it reports itself as a PROCEDURE with an empty
 * type description.
 */
package com.alvino.ifxstudio.informix.dbobjects;

import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;

/**
 * An external routine (type 2) written in another language.
 */
public class InformixExternalProcedure extends BasicDatabaseObject {

    private final String language;
    private final int returnType;

    public InformixExternalProcedure(DatabaseAccessor accessor, String name, String owner, String language,
            int returnType, int parameterType) {
        // The arguments come as name then owner, while the base constructor takes owner first.
        super(accessor, owner, name);
        this.language = language;
        this.returnType = returnType;
        this.flags = parameterType;
    }

    public int getType() {
        return PROCEDURE;
    }

    public String getTypeDescription() {
        return "";
    }
}
