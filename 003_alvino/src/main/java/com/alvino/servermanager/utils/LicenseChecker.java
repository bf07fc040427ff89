/*
 * Singleton that tests a connection the same way the module's actions do. It puts the accessor
 * into a map held as a studio property, keyed by the module instance, then looks up a studio
 * action whose property name ends with the module instance's text and calls the action's getCode.
 */
package com.alvino.servermanager.utils;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.servermanager.ServerManagerModule;

import java.util.Map;

/**
 * Asks the studio whether the server manager is licensed for a connection,
 * the way the module's actions do.
 */
public class LicenseChecker {

    private static final LicenseChecker instance = new LicenseChecker();

    private static String[] keys = {"", ""};

    public static LicenseChecker getInstance() {
        return instance;
    }

    public boolean isLicensed(DatabaseAccessor accessor) {
        try {
            ((Map) StudioApplication.getProperty(keys[0])).put(ServerManagerModule.instance, accessor);
            StudioAction action = (StudioAction) StudioApplication.getProperty(keys[1] + ServerManagerModule.instance.toString());
            action.getCode();
            // Reaching here means every lookup, cast and getCode succeeded; any exception, such as
            // a missing property or a wrong type, is taken as not licensed.
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
