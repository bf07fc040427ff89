package com.alvino.servermanager.utils;

/**
 * The parameters of a setting, with a limit that is not set (-1), none (0) or a number.
 */
public class ParameterSet {
    private final Parameter[] parameters;
    private int limit;

    public ParameterSet(Parameter[] parameters, int limit) {
        this.parameters = parameters;
        this.limit = limit;
    }

    public Parameter[] getParameters() {
        return parameters;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
