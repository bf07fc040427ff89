package com.alvino.tty;

import java.util.Properties;

/**
 * The settings of a shell document, handed to its views: a value may be
 * given for one view (by its name) or for all views of a kind.
 */
public class SettingsProperties {

    private final Properties properties;

    public SettingsProperties(Properties properties) {
        this.properties = properties;
    }

    /** The value of the key for the named view, else for its kind, else null. */
    public String getScopedProperty(String scope, String name, String key) {
        String value = properties.getProperty(scope + name + key);
        return value != null ? value : properties.getProperty(scope + key);
    }
}
