/*
 * Creates a user profile for a file inside a folder that does not exist yet, and puts a text value
 * and a non-text value into it. After saving, the test checks that the file exists, that the
 * display name is the file name, and that the profile section holds only the text entry.
 */
package com.alvino.ifxstudio.api.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvino.ifxstudio.profile.ui.UserProfile;

import java.io.File;

import org.junit.Test;

public class UserProfileTest {

    @Test
    public void savedProfileKeepsItsTextValuesInItsFile() throws Exception {
        // The temporary file is deleted at once, which leaves an unused path; the save therefore
        // has to create the folder before it can write the file.
        File folder = File.createTempFile("profiles", "");
        folder.delete();
        File profileFile = new File(folder, "request.cfg");
        UserProfile profile = ConfigurationManager.createUserProfile(profileFile);
        profile.put("key", "value");
        // This value is not a string, and the section size of 1 below shows that it is left out of
        // the saved preferences.
        profile.put("project", new Object());

        ConfigurationManager.saveUserProfile(profile);

        assertTrue(profileFile.isFile());
        assertEquals("request.cfg", profile.getDisplayName());
        assertEquals(1, profile.getPreferences().getSectionMap(UserProfile.PROFILE_SECTION).size());
        assertEquals("value", profile.getPreferences().getString(UserProfile.PROFILE_SECTION, "key", null));
    }
}
