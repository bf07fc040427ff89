/*
 * Holds a mutable SQL statement and a preview flag, created through createScriptContext.
 */
package com.alvino.global.scriptvariables;

/**
 * The statement that script variables are substituted into.
 */
public class ScriptContext {

    private String statement;

    /**
     * False until setPreview is called.
     */
    private boolean preview;

    protected ScriptContext(String statement) {
        this.statement = statement;
    }

    public static ScriptContext createScriptContext(String statement) {
        return new ScriptContext(statement);
    }

    public String getStatement() {
        return this.statement;
    }

    public void setStatement(String statement) {
        this.statement = statement;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }
}
