package com.alvino.global.scriptvariables;

/**
 * A named variable of an SQL script whose value is put in place of its name
 * when the script is prepared.
 */
public class ScriptVariable {

    private final String name;

    private String value;

    protected ScriptVariable(String name) {
        this.name = name;
    }

    public static ScriptVariable createScriptVariable(String name) {
        return new ScriptVariable(name);
    }

    public String getName() {
        return this.name;
    }

    public String getDisplayName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isValueNull() {
        return this.value == null;
    }

    /**
     * Puts the value in place of each occurrence of the name in the statement
     * of the context; a variable with no value leaves the statement unchanged.
     */
    public String replaceScriptVariable(ScriptContext context) {
        String statement = context.getStatement();
        if (statement == null || this.name == null || this.name.length() == 0 || this.value == null) {
            return statement;
        }
        return statement.replace(this.name, this.value);
    }

    public int hashCode() {
        return this.name == null ? 0 : this.name.hashCode();
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ScriptVariable)) {
            return false;
        }
        ScriptVariable other = (ScriptVariable) obj;
        return this.name == null ? other.name == null : this.name.equals(other.name);
    }
}
