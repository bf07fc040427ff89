package com.alvino.ifxstudio;

import com.alvino.ifxstudio.bridge.ConfigHolder;

/**
 * Answers questions about the configured modules.
 */
public class ConfigHelper {

    /**
     * Tells whether the named module is among the modules loaded at the start.
     */
    public static boolean isModuleIncluded(String moduleName) {
        return ConfigHolder.findDescriptor(moduleName) != null;
    }
}
