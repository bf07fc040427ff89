package com.alvino.ifxstudio.profile.ui;

import com.alvino.ifxstudio.api.config.ConfigFile;

import java.util.HashMap;
import java.util.Map;

/**
 * A user profile: the values it holds, and its preferences, kept in the
 * profile's own configuration file. The profile's values are read from and
 * saved to one section of that file.
 */
public class UserProfile extends HashMap {

    /** The section of the profile's file that holds the profile's values. */
    public static final String PROFILE_SECTION = "";

    private final ConfigFile preferences;

    public UserProfile(ConfigFile preferences) {
        this.preferences = preferences;
        Map values = preferences.getSectionMap(PROFILE_SECTION);
        if (values != null) {
            putAll(values);
        }
    }

    public ConfigFile getPreferences() {
        return preferences;
    }

    /**
     * Returns the name of the profile: the name of its file.
     */
    public String getDisplayName() {
        return preferences.file.getName();
    }
}
