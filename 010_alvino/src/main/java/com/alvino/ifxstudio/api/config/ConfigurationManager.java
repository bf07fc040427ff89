package com.alvino.ifxstudio.api.config;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.AppPaths;
import com.alvino.ifxstudio.api.text.TextEditor;
import com.alvino.ifxstudio.editor.TextEditorArea;
import com.alvino.ifxstudio.profile.ui.UserProfile;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JScrollPane;

/**
 * Holds the configuration of the studio: the user, profile and global
 * configuration files, and the parameters and parameter groups that are
 * read from them and saved to them, each in the file of its category
 * (ConfigurationParameter.USER, PROFILE, GLOBAL).
 */
public class ConfigurationManager {

    private static final String[] fileNames = { "user.cfg", "profiles.cfg", "global.cfg" };

    private static ConfigFile[] files;
    private static Vector parameters = new Vector();
    private static Vector groups = new Vector();
    private static ConfigState configState;
    private static UserProfile currentUserProfile;

    /**
     * Opens the configuration files and reads what they hold.
     */
    public static synchronized void initialize() {
        if (files != null) {
            return;
        }
        File privateFolder = Folders.get(Folders.STUDIO_CONFIG_PRIVATE).getAbsoluteFile();
        File globalFolder = Folders.get(Folders.STUDIO_CONFIG_GLOBAL).getAbsoluteFile();
        files = new ConfigFile[] {
                new ConfigFile(privateFolder, fileNames[ConfigurationParameter.USER]),
                new ConfigFile(privateFolder, fileNames[ConfigurationParameter.PROFILE]),
                new ConfigFile(globalFolder, fileNames[ConfigurationParameter.GLOBAL]) };
        for (int i = 0; i < files.length; i++) {
            if (files[i].file.isFile()) {
                try {
                    files[i].load();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the configuration file of a category (ConfigurationParameter.USER, PROFILE or GLOBAL).
     */
    public static ConfigFile getConfigFile(int category) {
        initialize();
        return files[category];
    }

    public static ConfigFile getGlobalFile() {
        return getConfigFile(ConfigurationParameter.GLOBAL);
    }

    /**
     * Returns the current user profile: its preferences are the profile configuration file.
     */
    public static synchronized UserProfile getCurrentUserProfile() {
        if (currentUserProfile == null) {
            currentUserProfile = new UserProfile(getProfileFile());
        }
        return currentUserProfile;
    }

    /**
     * Returns the profile kept in the given file, with what the file holds if it exists.
     */
    public static UserProfile createUserProfile(File profileFile) {
        ConfigFile preferences = new ConfigFile(profileFile.getAbsoluteFile().getParentFile(), profileFile.getName());
        if (profileFile.isFile()) {
            try {
                preferences.load();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return new UserProfile(preferences);
    }

    /**
     * Writes the text values of a profile to its file and saves it.
     */
    public static void saveUserProfile(UserProfile profile) throws IOException {
        ConfigFile preferences = profile.getPreferences();
        for (Iterator i = profile.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            if (entry.getKey() instanceof String && entry.getValue() instanceof String) {
                preferences.putValue(UserProfile.PROFILE_SECTION, (String) entry.getKey(), entry.getValue());
            }
        }
        preferences.file.getAbsoluteFile().getParentFile().mkdirs();
        preferences.save();
    }

    /**
     * Returns the profile of the given name from the profiles folder.
     */
    public static UserProfile getUserProfile(String name) {
        return createUserProfile(new File(Folders.get(Folders.PROFILES), name));
    }

    /**
     * Returns the names of the profiles in the profiles folder, or null if there is no such folder.
     */
    public static String[] getProfileNames() {
        File[] found = Folders.get(Folders.PROFILES).listFiles();
        if (found == null) {
            return null;
        }
        Vector names = new Vector();
        for (int i = 0; i < found.length; i++) {
            if (found[i].isFile()) {
                names.add(found[i].getName());
            }
        }
        return (String[]) names.toArray(new String[names.size()]);
    }

    public static ConfigFile getProfileFile() {
        return getConfigFile(ConfigurationParameter.PROFILE);
    }

    public static String getHomePath() {
        return AppPaths.getHomePath();
    }

    /**
     * Returns the configuration context kept in the global file, or the newest one found on disk.
     */
    public static synchronized ConfigState getConfigState() {
        if (configState == null) {
            configState = ConfigState.createNewConfigState(getGlobalFile());
            if (configState == null) {
                configState = ConfigState.getDefaultConfigState();
            }
        }
        return configState;
    }

    /**
     * Registers a parameter and reads its value.
     */
    public static void addParameter(ConfigurationParameter parameter) {
        if (!parameters.contains(parameter)) {
            parameters.add(parameter);
        }
        readParameter(parameter);
    }

    public static void addParameterGroup(ParameterGroup group) {
        if (!groups.contains(group)) {
            groups.add(group);
        }
    }

    public static void removeParameterGroup(ParameterGroup group) {
        groups.remove(group);
    }

    public static ParameterGroup getParameterGroup(String name) {
        for (int i = 0; i < groups.size(); i++) {
            ParameterGroup group = (ParameterGroup) groups.elementAt(i);
            if (name.equals(group.getName())) {
                return group;
            }
        }
        return null;
    }

    public static ParameterGroup[] getParameterGroups() {
        return (ParameterGroup[]) groups.toArray(new ParameterGroup[groups.size()]);
    }

    /**
     * Reads the values of a group and its subgroups from the configuration files.
     */
    public static void rereadGroup(ParameterGroup group) {
        ConfigurationParameter[] items = group.getItems();
        for (int i = 0; items != null && i < items.length; i++) {
            readParameter(items[i]);
        }
        ParameterGroup[] subGroups = group.getGroups();
        for (int i = 0; subGroups != null && i < subGroups.length; i++) {
            rereadGroup(subGroups[i]);
        }
        group.configurationLoaded();
    }

    /**
     * Writes the values of a group and its subgroups and saves the configuration files.
     */
    public static void saveParameterGroup(ParameterGroup group) {
        putGroup(group);
        saveFiles();
    }

    /**
     * Writes every registered parameter and group and saves the configuration files.
     */
    public static void saveAllParameters() {
        for (int i = 0; i < parameters.size(); i++) {
            putParameter((ConfigurationParameter) parameters.elementAt(i));
        }
        for (int i = 0; i < groups.size(); i++) {
            putGroup((ParameterGroup) groups.elementAt(i));
        }
        saveFiles();
    }

    public static TextEditor createTextEditor(String name) {
        TextEditorArea editor = new TextEditorArea();
        editor.setName(name);
        return editor;
    }

    public static JScrollPane makeScrollableEditor(TextEditor editor) {
        return new JScrollPane(editor.getComponent());
    }

    private static void readParameter(ConfigurationParameter parameter) {
        String value = getConfigFile(parameter.getCategory()).getStringOrNull(parameter.getSectionName(),
                parameter.getKeyName());
        try {
            parameter.setValue(value != null ? value : parameter.defaultValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
        parameter.parameterLoaded();
    }

    private static void putParameter(ConfigurationParameter parameter) {
        String value = parameter.convertToString();
        if (value != null || parameter.saveIfEmpty()) {
            getConfigFile(parameter.getCategory()).putValue(parameter.getSectionName(), parameter.getKeyName(),
                    value != null ? value : "");
            parameter.parameterSaved();
        }
    }

    private static void putGroup(ParameterGroup group) {
        ConfigurationParameter[] items = group.getItems();
        for (int i = 0; items != null && i < items.length; i++) {
            putParameter(items[i]);
        }
        ParameterGroup[] subGroups = group.getGroups();
        for (int i = 0; subGroups != null && i < subGroups.length; i++) {
            putGroup(subGroups[i]);
        }
    }

    private static void saveFiles() {
        initialize();
        for (int i = 0; i < files.length; i++) {
            files[i].file.getParentFile().mkdirs();
            files[i].saveNoException();
        }
    }
}
