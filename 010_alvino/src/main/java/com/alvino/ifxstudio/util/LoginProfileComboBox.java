package com.alvino.ifxstudio.util;

import javax.swing.JComboBox;

import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.db.ProfileActionEvent;
import com.alvino.ifxstudio.api.db.ProfileManager;
import com.alvino.ifxstudio.api.db.ProfileManagerListener;

/**
 * A combo box listing the login profiles of the profile manager. A profile
 * may be selected by itself or by its name; the list follows the changes
 * made in the profile manager while the box is shown.
 */
public class LoginProfileComboBox extends JComboBox implements ProfileManagerListener {

    public LoginProfileComboBox() {
        reload();
    }

    /**
     * Fills the box anew from the profile manager, keeping the selection.
     */
    public void reload() {
        String selected = getSelectedName();
        removeAllItems();
        LoginProfile[] profiles = ProfileManager.getAllProfiles();
        for (int i = 0; i < profiles.length; i++) {
            addItem(profiles[i]);
        }
        if (selected != null) {
            setSelectedItem(selected);
        }
    }

    /**
     * Selects a profile, given either as a LoginProfile or by its name.
     */
    public void setSelectedItem(Object item) {
        if (item instanceof String) {
            item = findProfile((String) item);
        }
        super.setSelectedItem(item);
    }

    public LoginProfile getSelectedProfile() {
        Object item = getSelectedItem();
        return item instanceof LoginProfile ? (LoginProfile) item : null;
    }

    public String getSelectedName() {
        LoginProfile profile = getSelectedProfile();
        return profile == null ? null : profile.getProfileName();
    }

    /**
     * Opens the connection manager on the selected profile with the given
     * flags, then shows what it changed.
     */
    public void editSelectedItem(int flags) {
        String selected = getSelectedName();
        ConnectionManager.invokeConnectionManagerDialog(selected, null, flags);
        reload();
        if (selected != null) {
            setSelectedItem(selected);
        }
    }

    private LoginProfile findProfile(String name) {
        for (int i = 0; i < getItemCount(); i++) {
            Object item = getItemAt(i);
            if (item instanceof LoginProfile && name.equals(((LoginProfile) item).getProfileName())) {
                return (LoginProfile) item;
            }
        }
        return null;
    }

    public void profileActionPerfomed(ProfileActionEvent e) {
        reload();
    }

    public void addNotify() {
        super.addNotify();
        ProfileManager.addProfileManagerListener(this);
    }

    public void removeNotify() {
        ProfileManager.removeProfileManagerListener(this);
        super.removeNotify();
    }
}
