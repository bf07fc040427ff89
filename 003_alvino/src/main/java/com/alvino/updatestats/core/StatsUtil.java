/*
 * Static helpers that turn generic database objects into the update-statistics model and answer
 * small yes/no questions about it. toConfigs keeps only type-1 objects and wraps each one in an
 * UpdateConfig whose minimum comes from an object property. toDatabaseItems keeps only type-2
 * objects and turns them into DatabaseItem sources; both conversions keep the input order.
 * hasOption, isActive and isTrue are independent predicates that share no state.
 */
package com.alvino.updatestats.core;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.updatestats.StatsSource;
import com.alvino.updatestats.api.config.ConfigEntry;
import com.alvino.updatestats.api.config.ConfigKey;
import com.alvino.updatestats.api.config.HasConfigs;
import com.alvino.updatestats.api.config.ItemName;
import com.alvino.updatestats.model.DatabaseItem;
import com.alvino.updatestats.model.UpdateConfig;

import java.util.ArrayList;

public class StatsUtil {

    /**
     * Searches every facet's keys and matches by name only, so two distinct key objects with equal
     * names count as present; a fresh UpdateConfig has an empty facet array and yields false.
     */
    public static boolean hasOption(ConfigEntry configEntry, ConfigKey key) {
        HasConfigs[] facets = configEntry.getFacets();
        for (int i = 0; i < facets.length; i++) {
            ConfigKey[] configs = facets[i].getConfigs();
            for (int j = 0; j < configs.length; j++) {
                ConfigKey config = configs[j];
                if (config.getName().equals(key.getName())) return true;
            }
        }
        return false;
    }

    /**
     * Width 9 is active only with a height of 30 or more, any larger width is active, and any
     * smaller width is not. For an UpdatePolicy these are its warn and limit days, so the defaults
     * 7 and 30 give false while 9 and 30 give true.
     */
    public static boolean isActive(ItemName spec) {
        if (spec.getWidth() == 9 && spec.getHeight() < 30) return false;
        return spec.getWidth() >= 9;
    }

    public static UpdateConfig[] toConfigs(DatabaseObject[] req, boolean includeSchema) {
        ArrayList list = new ArrayList();
        for (int i = 0; i < req.length; i++) {
            DatabaseObject dobj = req[i];
            // Objects of any other type are skipped, so the result can be shorter than the input
            // and is empty for an empty array.
            if (dobj.getType() == 1) {
                UpdateConfig config = new UpdateConfig(null, null, dobj.getName(), dobj.getOwner());
                applyIntProperty(config, dobj);
                list.add(config);
            }
        }
        return (UpdateConfig[]) list.toArray(new UpdateConfig[0]);
    }
    private static String propertyKey = "";

    private static void applyIntProperty(UpdateConfig config, DatabaseObject dobj) {
        // Any failure, including a missing property, a non-String value or non-numeric text, sets
        // the minimum to Integer.MAX_VALUE instead of propagating.
        try {
            config.setMinimum(Integer.parseInt((String) dobj.getProperty(propertyKey)));
        } catch (Exception ex) {
            config.setMinimum(Integer.MAX_VALUE);
        }
    }

    public static StatsSource[] toDatabaseItems(DatabaseObject[] req) {
        ArrayList list = new ArrayList();
        for (int i = 0; i < req.length; i++) {
            DatabaseObject dobj = req[i];
            if (dobj.getType() == 2) {
                // Owner fills the description slot and the database fills the version slot; tags
                // start empty.
                list.add(
                        new DatabaseItem(
                        dobj.getName(),
                        dobj.getOwner(),
                        new String[0],
                        dobj.getDatabase()));
            }
        }
        return (StatsSource[]) list.toArray(new StatsSource[0]);
    }

    public static boolean isTrue(Boolean result) {
        // Treats null as false, so callers can pass a Boolean that was never set.
        boolean hasConfig = result != null;
        return hasConfig && result.booleanValue();
    }
}
