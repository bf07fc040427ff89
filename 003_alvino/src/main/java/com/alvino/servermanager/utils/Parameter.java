/*
 * Holds one setting value with its fixed name, SQL type code and visibility; the value can be
 * replaced through setValue.
 */
package com.alvino.servermanager.utils;

/**
 * A named value of a setting, of an SQL type.
 */
public class Parameter {
    /**
     * Public and not final, so the optional flag, unlike name, type and visibility, can be changed
     * after construction.
     */
    public boolean optional;
    private final String name;
    private final int type;
    private final boolean visible;
    private Object value;

    public Parameter(String name, int type, Object value, boolean visible, boolean optional) {
        this.name = name;
        this.type = type;
        this.value = value;
        this.visible = visible;
        this.optional = optional;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public boolean isVisible() {
        return visible;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
