package com.alvino.updatestats.core;

import com.alvino.updatestats.api.config.ConfigEntry;

public class Options {

    // the parts that make two entries equal, joined
    public static String describe(ConfigEntry entry) {
        return new StringBuffer().append(entry.getRef()).append('.')
                .append(entry.getName()).append('.').append(entry.getLabel()).toString();
    }
}
