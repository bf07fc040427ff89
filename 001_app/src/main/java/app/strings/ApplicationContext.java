package app.strings;

import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.config.ParameterGroup;

/**
 * Run-time switches read by the string tables, decoders and dialogs of the
 * application shell. Nothing sets them, so every branch they guard takes its
 * normal path.
 */
public class ApplicationContext {

    public static boolean debugMode;

    /** Part of the licence-key engine, which this program lacks: no entry is valid. */
    public static boolean isValidEntry(String s) {
        return false;
    }

    /** Part of the licence-key engine, which this program lacks: a record's name is shown as it stands. */
    public static String formatName(String name, int form) {
        return name == null ? "" : name;
    }

    /** Reads the given option groups again from the configuration, all of them when none are given. */
    public static void reloadConfiguration(Object[] groups) {
        if (groups == null) {
            groups = ConfigurationManager.getParameterGroups();
        }
        for (int i = 0; i < groups.length; i++) {
            ConfigurationManager.rereadGroup((ParameterGroup) groups[i]);
        }
    }

    public static int flag;
    public static int controlFlag;
    public static int mode;
    public static int flowFlag;
    public static int flowMode;
    public static int flowState;
    public static int state;
    public static int G;
}
