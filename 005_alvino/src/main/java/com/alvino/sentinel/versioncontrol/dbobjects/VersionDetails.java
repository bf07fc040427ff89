package com.alvino.sentinel.versioncontrol.dbobjects;

/**
 * A version kept in the version-control repository: its name and the application it belongs to.
 */
public class VersionDetails {
    private final String name;
    private final String application;

    public VersionDetails(String name, String application) {
        this.name = name;
        this.application = application;
    }

    public String getName() {
        return name;
    }

    public String getApplication() {
        return application;
    }
}
