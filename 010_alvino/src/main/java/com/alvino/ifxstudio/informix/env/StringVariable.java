/*
 * Variable whose value is free text: it reports the default given at construction, which may be
 * null, and validate accepts any value.
 */
package com.alvino.ifxstudio.informix.env;

public class StringVariable extends EnvironmentVariable {
    String defaultValue;

    public StringVariable(String name, String defaultValue) {
        super(name, EnvironmentVariable.STRING);
        this.defaultValue = defaultValue;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void validate(String value) throws Exception {
    }

}
