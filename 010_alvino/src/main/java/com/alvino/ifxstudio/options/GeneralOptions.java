/*
 * Declares the general option parameters as shared static objects, each stored under the section
 * "General" with its key and default. getItems hands them to the configuration framework, and code
 * elsewhere reads an option through its static field.
 */
package com.alvino.ifxstudio.options;

import com.alvino.ifxstudio.api.config.AbstractParameterGroup;
import com.alvino.ifxstudio.api.config.BooleanParameter;
import com.alvino.ifxstudio.api.config.ConfigurationParameter;
import com.alvino.ifxstudio.api.config.IntegerParameter;
import com.alvino.ifxstudio.api.config.StringParameter;

/**
 * The general options: the look and feel and the placement of the tabs,
 * the CSV separator, the sizes the explorer shows, the server features
 * used, the SSH implementation and how deep the reference graph follows
 * the dependencies (-1 without limit).
 */
public class GeneralOptions extends AbstractParameterGroup {

    private static final String SECTION = "General";

    /**
     * Each parameter takes an empty first argument, the section, a key string and, last, its
     * default.
     */
    public static final StringParameter lookAndFeel = new StringParameter("", SECTION, "LookAndFeel", "");
    public static final StringParameter tabPlacement = new StringParameter("", SECTION, "TabPlacement",
            "");
    public static final IntegerParameter tabPlacementStyle = new IntegerParameter("", SECTION,
            "TabPlacementStyle", 0);
    /**
     * Defaults to a comma.
     */
    public static final StringParameter csvSeparator = new StringParameter("", SECTION, "CsvSeparator",
            ",");
    public static final BooleanParameter showTableSizes = new BooleanParameter("", SECTION,
            "ShowTableSizes", false);
    public static final BooleanParameter showIndexSizes = new BooleanParameter("", SECTION,
            "ShowIndexSizes", false);
    public static final BooleanParameter showDatabaseSize = new BooleanParameter("", SECTION,
            "ShowDatabaseSize", false);
    public static final BooleanParameter updateBLOBStats = new BooleanParameter("",
            SECTION, "UpdateBLOBStats", false);
    public static final StringParameter fastChunkTablesIDSVersion = new StringParameter("", SECTION, "FastChunkTablesIDSVersion", "");
    /**
     * The only boolean option in this group that defaults to true.
     */
    public static final BooleanParameter useNewSSH2 = new BooleanParameter("", SECTION,
            "UseNewSSH2", true);
    public static final BooleanParameter betaIDS14 = new BooleanParameter("",
            SECTION, "BetaIDS14", false);
    /**
     * Defaults to -1; the only other integer option, tabPlacementStyle, defaults to 0.
     */
    public static final IntegerParameter propertyDependLevel = new IntegerParameter("", SECTION,
            "PropertyDependLevel", -1);

    public String getName() {
        // Same text as SECTION.
        return "General";
    }

    public ConfigurationParameter[] getItems() {
        // Lists all twelve parameters; a new parameter must be added here as well to be part of
        // the group.
        return new ConfigurationParameter[] { lookAndFeel, tabPlacement, tabPlacementStyle, csvSeparator,
                showTableSizes, showIndexSizes, showDatabaseSize, updateBLOBStats, fastChunkTablesIDSVersion,
                useNewSSH2, betaIDS14, propertyDependLevel };
    }
}
