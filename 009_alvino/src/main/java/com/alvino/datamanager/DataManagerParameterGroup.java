/*
 * Defines a configuration parameter group that offers four static parameters through getItems: two
 * strings and two integers with defaults 500 and 0. It also reports a name, description and icon
 * drawn from its decrypt helper and IconLoader2. The parameters are static, so every instance
 * exposes the same objects through its own items array. Each constructor call stores the new group
 * in the static instance field, so that field refers to the most recently built group.
 * createEditor builds a new ImportOptionsPanel on every call.
 */
package com.alvino.datamanager;

import com.alvino.dataeditor.IconLoader2;
import com.alvino.ifxstudio.api.config.AbstractParameterGroup;
import com.alvino.ifxstudio.api.config.ConfigurationParameter;
import com.alvino.ifxstudio.api.config.IntegerParameter;
import com.alvino.ifxstudio.api.config.ParameterGroup;
import com.alvino.ifxstudio.api.config.ParameterGroupEditor;
import com.alvino.ifxstudio.api.config.StringParameter;

import javax.swing.Icon;
import javax.swing.JComponent;

public class DataManagerParameterGroup extends AbstractParameterGroup {
    /**
     * Loaded once, when the class is initialized, and shared by every instance.
     */
    static Icon icon = IconLoader2.getIcon(decrypt(""));
    public DataManagerParameterGroup() {
        // Replaces any previously stored group, so only the last one constructed is reachable
        // here.
        instance = this;
    }
    public static DataManagerParameterGroup instance;
    /**
     * All four parameters below are built with VALUE_0 as their first argument.
     */
    public static final int VALUE_0 = 0;
    public static final int VALUE_1 = 1;
    public static final int VALUE_2 = 2;
//[-------------------------------------------------------------------------]
//[-------------------------------------------------------------------------]
    public static StringParameter nameParameter = 
        new StringParameter(VALUE_0, decrypt(""), decrypt(""), "");
    /**
     * Integer parameter whose default is 500.
     */
    public static IntegerParameter maxRowsParameter = 
        new IntegerParameter(VALUE_0, decrypt(""), decrypt(""), 500);
    public static StringParameter pathParameter = 
        new StringParameter(VALUE_0, decrypt(""), decrypt(""), decrypt(""));
    /**
     * Integer parameter whose default is 0.
     */
    public static IntegerParameter limitParameter = 
        new IntegerParameter(VALUE_0, decrypt(""), decrypt(""), 0);
//[-------------------------------------------------------------------------]
    ConfigurationParameter items[] = {
        nameParameter,
        maxRowsParameter,
        pathParameter,
        limitParameter,
    };
//[-------------------------------------------------------------------------]
    public String getName() {
        return decrypt("");
    }
//[-------------------------------------------------------------------------]
    public String getDescription() {
        return decrypt("");
    }
//[-------------------------------------------------------------------------]
    public Icon getIcon() {
        return icon;
    }
//[-------------------------------------------------------------------------]
    public ConfigurationParameter[] getItems() {
        return items;
    }
//[-------------------------------------------------------------------------]
    public ParameterGroup[] getGroups() {
        // Returns null rather than an empty array, so callers must check for null before
        // iterating.
        return null;
    }
//[-------------------------------------------------------------------------]
    public boolean isEditable() {
        return true;
    }
//[-------------------------------------------------------------------------]
    public ParameterGroupEditor createEditor(JComponent background) {
        // The background component is not used, and each call returns a new panel.
        return new ImportOptionsPanel();
    }
//[-------------------------------------------------------------------------]
    // Restores an obfuscated string literal by XOR with a five-value key.
    private static String decrypt(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Each class's helper uses its own five keys, so the helpers in different classes give
            // different results for the same input.
            switch (i % 5) {
                case 0:
                    key = 71;
                    break;
                case 1:
                    key = 30;
                    break;
                case 2:
                    key = 82;
                    break;
                case 3:
                    key = 43;
                    break;
                default:
                    key = 102;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
//[-------------------------------------------------------------------------]
}
