package com.alvino.sentinel.script;

import java.util.HashMap;

/**
 * The script configurations known by name: the first lookup of a name makes its configuration,
 * later ones give the same.
 */
class ConfigLookup {
    private static final HashMap configs = new HashMap();

    static synchronized ScriptConfig find(String name) {
        ScriptConfig config = (ScriptConfig) configs.get(name);
        if (config == null) {
            config = new ScriptConfig(name);
            configs.put(name, config);
        }
        return config;
    }
}
