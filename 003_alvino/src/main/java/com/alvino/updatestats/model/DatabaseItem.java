/*
 * A StatsSource value built by StatsUtil.toDatabaseItems, holding a name, description, tag array
 * and version, of which only the version can change later.
 */
package com.alvino.updatestats.model;

import com.alvino.updatestats.StatsSource;

public class DatabaseItem implements StatsSource {

    private String name;
    private String description;
    private String[] tags;
    private String version;

    public DatabaseItem(String name, String description, String[] tags,
            String version) {
        this.name = name;
        this.description = description;
        this.tags = tags;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the stored array itself, so a caller's changes are seen by this item.
     */
    public String[] getTags() {
        return tags;
    }

    /**
     * Shows only the name.
     */
    public String toString() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
