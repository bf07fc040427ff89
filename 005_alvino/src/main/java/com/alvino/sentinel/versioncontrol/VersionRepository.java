package com.alvino.sentinel.versioncontrol;

import com.alvino.sentinel.SecureProperties;
import com.alvino.sentinel.versioncontrol.dbobjects.VersionDetails;

/**
 * Stand-in for the Sentinel agent's version repository (the agent is a server that commands other
 * machines and is not rebuilt here): it holds no version, so reading or processing one fails, and its
 * notifications go to the error stream.
 */
class VersionRepository {

    static VersionDetails getVersion(int versionId) throws VersionControlException {
        throw new VersionControlException(new StringBuffer().append(versionId));
    }

    static void processVersion(int versionId) throws VersionControlException {
        throw new VersionControlException(new StringBuffer().append(versionId));
    }

    static void refresh() {
    }

    static void sendNotification(String text, boolean error, String label, String recipient,
            SecureProperties params, boolean html, String applications) {
        System.err.println(text);
    }
}
