package com.alvino.ifxstudio;

import com.alvino.common.Folders;

/**
 * The client side of the licence: where the installation stands.
 */
public class ClientLicenseManager {

    /**
     * Returns the root folder of the installation.
     */
    public static String getRootPath() {
        return Folders.getRoot().getAbsolutePath();
    }
}
