/*
 * An immutable record of one occurrence of a script variable: the variable, its index and the SQL
 * text, all set once by the constructor.
 */
package com.alvino.global.scriptvariables;

/**
 * One place of a script variable in an SQL statement.
 */
public class ScriptVariableSubstitution {

    private final ScriptVariable scriptVariable;

    /**
     * Kept as the caller gives it; it is not checked against originalSql.
     */
    private final int index;

    /**
     * The SQL text that the index refers to.
     */
    private final String originalSql;

    public ScriptVariableSubstitution(ScriptVariable scriptVariable, int index, String originalSql) {
        this.scriptVariable = scriptVariable;
        this.index = index;
        this.originalSql = originalSql;
    }

    public ScriptVariable getScriptVariable() {
        return this.scriptVariable;
    }

    public int getIndex() {
        return this.index;
    }

    public String getOriginalSql() {
        return this.originalSql;
    }
}
