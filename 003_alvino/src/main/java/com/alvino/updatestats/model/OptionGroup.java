/*
 * A named group of configuration keys that UpdateConfig keeps among its facets and
 * StatsUtil.hasOption scans.
 */
package com.alvino.updatestats.model;

import com.alvino.updatestats.api.config.ConfigKey;
import com.alvino.updatestats.api.config.HasConfigs;

public class OptionGroup implements HasConfigs {

    private ConfigKey[] configs;
    private String name;

    public OptionGroup(String name, ConfigKey[] configs) {
        this.configs = configs;
        this.name = name;
    }

    public ConfigKey[] getConfigs() {
        return configs;
    }

    public String toString() {
        return name;
    }


    /**
     * Equality and hashing use the name alone, so groups with the same name but different keys are
     * equal; a null name makes both throw NullPointerException.
     */
    public int hashCode() {
        return name.hashCode();
    }

    public boolean equals(Object arg) {
        // A null or foreign argument fails instanceof, so the method returns false.
        boolean sameInstance = arg instanceof OptionGroup;
        if (sameInstance) {
            OptionGroup refer = (OptionGroup) arg;
            return name.equals(refer.name);
        }
        return sameInstance;
    }
}
