/*
 * An immutable reference that pairs a setting name with its ItemName kind and an enabled flag
 * fixed at construction; with no setters, a change needs a new instance.
 */
package com.alvino.updatestats.model;

import com.alvino.updatestats.api.config.ConfigRef;
import com.alvino.updatestats.api.config.ItemName;

public class ConfigSetting extends ConfigRef {

    private String name;
    private ItemName parent;
    private boolean enabled;

    public ConfigSetting(ItemName parent, String name, boolean enabled) {
        this.parent = parent;
        this.name = name;
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public ItemName getKind() {
        return parent;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
