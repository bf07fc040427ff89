/*
 * Exposes PermissionWizard's string cache as a ResourceBundle, reading each value and the key list
 * straight from that cache.
 */
package com.alvino.permission.guiwizard;

import java.util.Enumeration;
import java.util.ResourceBundle;

class ResourceBundleAdapter extends ResourceBundle {

    @Override
    protected Object handleGetObject(String string) {
       return PermissionWizard.getStringCache().get(string);
    }

    @Override
    public Enumeration getKeys() {
     return PermissionWizard.getStringCache().keys();
    }

}
