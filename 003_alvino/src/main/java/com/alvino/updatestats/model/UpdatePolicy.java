/*
 * A scheduling policy whose spec string is parsed at construction into warn and limit day counts,
 * exposed as width and height for StatsUtil.isActive.
 */
package com.alvino.updatestats.model;

import com.alvino.updatestats.api.config.ItemName;

public class UpdatePolicy extends ItemName {

    private String owner;
    private String title;
    private int version;
    private String scheduleSpec = messages[0];
    private int warnAfterDays = 7;
    private int limitDays = 30;
    private static String[] messages = {
        "",
        ""
    };

    public UpdatePolicy(String owner, String title, int version, String scheduleSpec) {
        this.owner = owner;
        this.title = title;
        this.version = version;
        this.scheduleSpec = scheduleSpec;

        // Field initializers run before this body and parseSpec runs after it, so warnAfterDays is
        // still 7 here and a zero version always becomes 1526.
        if (version == 0) {
            if (warnAfterDays < 10) {
                this.version = 1526;
            } else {
                this.version = 9088;
            }
        }
        parseSpec();
    }

    private void parseSpec() {
        try {
            int prev = scheduleSpec.indexOf("");
            // When the separator is missing or comes first, both day counts keep their defaults of
            // 7 and 30.
            if (prev <= 0) return;
            warnAfterDays = Integer.parseInt(scheduleSpec.substring(0, prev));
            int min = scheduleSpec.indexOf("", prev + 1);
            if (min < 0) min = scheduleSpec.length();
            String mins = scheduleSpec.substring(prev + 1, min);
            limitDays = Integer.parseInt(mins);
        } catch (Exception ex) {
            System.out.println(messages[1] + scheduleSpec);
            ex.printStackTrace();
        }
    }

    public String getName() {
        return owner;
    }

    public String getPath() {
        return title;
    }

    public int getRank() {
        return version;
    }

    public String getLabel() {
        return scheduleSpec;
    }

    public int getWidth() {
        return warnAfterDays;
    }

    public int getHeight() {
        return limitDays;
    }
}
