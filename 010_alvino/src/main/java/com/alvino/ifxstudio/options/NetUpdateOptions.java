package com.alvino.ifxstudio.options;

import com.alvino.ifxstudio.api.config.AbstractParameterGroup;
import com.alvino.ifxstudio.api.config.BooleanParameter;
import com.alvino.ifxstudio.api.config.ConfigurationParameter;
import com.alvino.ifxstudio.api.config.IntegerParameter;

/**
 * The options of the online update: after how many days the studio looks
 * for updates again, and whether the Sentinel servers are updated from the
 * studio too.
 */
public class NetUpdateOptions extends AbstractParameterGroup {

    private static final String SECTION = "NetUpdate";

    public static final IntegerParameter periodToCheckForUpdates = new IntegerParameter(
            "Days between update checks", SECTION, "PeriodToCheckForUpdates", 30);
    public static final BooleanParameter remoteSentinelUpdate = new BooleanParameter(
            "Update the Sentinel servers too", SECTION, "RemoteSentinelUpdate", false);

    public String getName() {
        return "NetUpdate";
    }

    public ConfigurationParameter[] getItems() {
        return new ConfigurationParameter[] { periodToCheckForUpdates, remoteSentinelUpdate };
    }
}
