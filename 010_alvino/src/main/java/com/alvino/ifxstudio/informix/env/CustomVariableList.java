package com.alvino.ifxstudio.informix.env;

import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.config.ConfigurationParameter;
import com.alvino.ifxstudio.api.config.StringListParameter;

/**
 * The environment variables the user added to the known ones: their names
 * are kept in a list parameter, and each stands as a string variable.
 */
public class CustomVariableList {

    private static StringListParameter names;

    public static synchronized ConfigurationParameter getListConfigParameter() {
        if (names == null) {
            names = new StringListParameter("Environment", "Environment", "CustomVariables", new String[0]);
            ConfigurationManager.addParameter(names);
        }
        return names;
    }

    /**
     * Adds the variables of a list in its saved form to the custom ones.
     */
    public static void importParameters(String value) {
        StringListParameter list = (StringListParameter) getListConfigParameter();
        StringListParameter imported = new StringListParameter(null, null, null, new String[0]);
        imported.setValue(value);
        java.util.Vector all = new java.util.Vector(java.util.Arrays.asList(list.getArray()));
        String[] add = imported.getArray();
        for (int i = 0; i < add.length; i++) {
            if (!all.contains(add[i])) {
                all.add(add[i]);
            }
        }
        list.setValue(all);
    }

    /**
     * Returns the custom variable of that name, or null.
     */
    public static EnvironmentVariable findVariable(String name) {
        String[] custom = ((StringListParameter) getListConfigParameter()).getArray();
        for (int i = 0; i < custom.length; i++) {
            if (custom[i].equals(name)) {
                return new StringVariable(name, null);
            }
        }
        return null;
    }
}
