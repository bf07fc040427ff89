/*
 * A named configuration key bound to the entry that owns it, carrying an integer code that
 * UpdateConfig.findOptionByIndex compares against.
 */
package com.alvino.updatestats.model;

import com.alvino.updatestats.api.config.ConfigEntry;
import com.alvino.updatestats.api.config.ConfigKey;
import com.alvino.updatestats.api.config.StatsRecord;

public class ConfigOption extends ConfigKey {

    private String name;
    private int code;
    private ConfigEntry parent;

    public ConfigOption(ConfigEntry owner, String name, int code) {
        this.parent = owner;
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return code;
    }

    public ConfigEntry getOwner() {
        return parent;
    }

    /**
     * No label is kept, so this is always null.
     */
    public StatsRecord getLabel() {
        return null;
    }

    public String toString() {
        return name;
    }
}
