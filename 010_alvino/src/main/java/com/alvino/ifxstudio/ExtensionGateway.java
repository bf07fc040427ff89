package com.alvino.ifxstudio;

import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.monitoring.SentinelServer;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;

/**
 * This class acts as a proxy for an optional Studio extension library.
 * If the extension library cannot be loaded, this class throws an Error.
 */
public class ExtensionGateway {

    private ExtensionGateway() { }

    private static ExtensionLibrary getLibrary() {
        if (library == null)
            library = ExtensionManager.getLibrary(libraryName);
        if (library == null)
            throw new Error(errorMessage);
        return library;
    }

    /**
     * Invokes extension method 3 with the two given arguments.
     *
     * @param profileId    first argument passed to the extension.
     * @param profileName  second argument passed to the extension.
     */
    public static Object callService(String profileId, String profileName) {
        Object response = null;
        ExtensionLibrary lib = getLibrary();

        try {
            response = lib.invokeMethod(3, new Object[]{profileId, profileName}, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return response;
    }

    /**
     * Looks up a login profile through the extension library.
     *
     * @param serverId  server identifier passed to the extension.
     * @param userName  user name passed to the extension.
     */
    public static LoginProfile findProfile(String serverId, String userName) {
        LoginProfile profile = null;
        ExtensionLibrary lib = getLibrary();

        try {
            profile = (LoginProfile)lib.invokeMethod(23, new Object[]{serverId, userName}, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return profile;
    }

    /**
     * This method returns a specific sentinel server object if a valid id
     * is passed to the call.
     *
     * @param serverId  Unique server identifier to target.
     */
    public static SentinelServer findServer(String serverId) {
        SentinelServer server = null;
        ExtensionLibrary lib = getLibrary();

        try {
            server = (SentinelServer)lib.invokeMethod(22, new Object[]{serverId}, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return server;
    }

    /**
     * This method returns a list of registered sentinel servers to the caller.
     */
    public static SentinelServer[] listServers() {
        Object[] objs = null;
        ExtensionLibrary lib = getLibrary();
        try {
            objs = (Object[])lib.invokeMethod(21, null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (objs == null)
            return null;

        // Copy into a typed array
        SentinelServer[] outputArray = new SentinelServer[objs.length];
        System.arraycopy(objs, 0, outputArray, 0, objs.length);
        return outputArray;
    }

    /**
     * Returns the login profiles the extension library reports for the
     * given server id.
     */
    public static LoginProfile[] listProfiles(String serverId) {
        LoginProfile[] array = null;
        ExtensionLibrary lib = getLibrary();

        try {
            array = (LoginProfile[]) lib.invokeMethod(4, new Object[]{serverId}, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return array;
    }

    /**
     * Returns the login profile the extension library reports for the given name.
     *
     * @param name  Profile name to locate.
     */
    public static LoginProfile getProfile(String name) {
        LoginProfile profile = null;

        ExtensionLibrary lib = getLibrary();
        try {
            profile = (LoginProfile)lib.invokeMethod(24, new Object[]{name}, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return profile;
    }

    private static String errorMessage;
    static final String libraryName;
    static ExtensionLibrary library;

    static {
        char[] d = "".toCharArray();
        for (int i = 0, l = d.length; i < l; i++) {
            char c = d[i];
            switch (i % 5) {
                case 0:
                    c ^= 82;
                    break;
                case 1:
                    c ^= 118;
                    break;
                case 2:
                    c ^= 85;
                    break;
                case 3:
                    c ^= 52;
                    break;
                default:
                    c ^= 20;
            }
            d[i] = c;
        }
        errorMessage = new String(d).intern();
        d = "".toCharArray();
        for (int i = 0, l = d.length; i < l; i++) {
            char c = d[i];
            switch (i % 5) {
                case 0:
                    c ^= 82;
                    break;
                case 1:
                    c ^= 118;
                    break;
                case 2:
                    c ^= 85;
                    break;
                case 3:
                    c ^= 52;
                    break;
                default:
                    c ^= 20;
            }
            d[i] = c;
        }
        libraryName = new String(d).intern();
    }
}
