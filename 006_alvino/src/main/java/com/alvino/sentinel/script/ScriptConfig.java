package com.alvino.sentinel.script;

/**
 * A configuration entry of a script, known by its key; values are bound to it by key.
 */
public class ScriptConfig {
    public static int mode;

    private String key;

    public ScriptConfig(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
