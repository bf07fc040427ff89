/*
 * Exposes build metadata through static getters. Beta status is delegated to ServerStudioUtils,
 * the internal-build answer comes from disabledFlag, and the version string is fixed once during
 * class initialization.
 */
package app.strings;

import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.sql.Timestamp;

/**
 * 	Stores the Build Information for the whole project.
 */
public final class BuildInfo {
    
    static boolean enabledFlag = true;
    static boolean disabledFlag = false;
    
    static Timestamp buildTime;
    
    /**
     * Evaluated once at class load, so an exception thrown by decodeValue would surface as a class
     * initialization error.
     */
    private static final String versionString = (String) new StringCodec().decodeValue();
    private static final int versionNumber = 9;


    public static boolean isBetaEnabled() {
        return ServerStudioUtils.isBetaEnabledSoftware();
    }
    
    public static boolean isInternalBuild() {
        return disabledFlag;
    }

    public static java.sql.Timestamp getBuildTime() {
        return buildTime;
    }

    public static String getVersionString(){
        return versionString;
    }

    public static int getVersionNumber() {
        return versionNumber;
    }

}
