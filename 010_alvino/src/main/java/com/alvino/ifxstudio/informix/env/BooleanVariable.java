/*
 * Describes a BOOLEAN-kind environment variable with a fixed default, and checks that a value
 * given for it is y, n, 1 or 0.
 */
package com.alvino.ifxstudio.informix.env;

/**
 * An Informix environment variable that is switched on or off (y/n, 1/0).
 */
public class BooleanVariable extends EnvironmentVariable {

    private final int style;
    private final String defaultValue;

    public BooleanVariable(String name, int style, String defaultValue) {
        super(name, EnvironmentVariable.BOOLEAN);
        this.style = style;
        this.defaultValue = defaultValue;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void validate(String value) throws Exception {
        // Case and surrounding spaces are ignored, so " Y " passes, while "yes" throws with the
        // value as given.
        String v = value.trim().toLowerCase();
        if (!(v.equals("y") || v.equals("n") || v.equals("1") || v.equals("0"))) {
            throw new Exception(value);
        }
    }
}
