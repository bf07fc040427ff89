package com.alvino.global;

import java.util.HashMap;

/**
 * <p>A factory class through which global access to SystemObjectList 
 * instances is provided.</p>
 *
 *
 */
public class SystemObjectListFactory {

    private static HashMap cache = new HashMap();


    /**
     * <p>Returns the cached SystemObjectList for the given URL, creating
     * it if needed.</p>
     */
    public static synchronized SystemObjectList getSystemObjectList(String jdbcURL) {
        SystemObjectList sol = (SystemObjectList)cache.get(jdbcURL);
        if (sol == null) {
            sol = createList(jdbcURL);
            cache.put(jdbcURL, sol);
        }

        return sol;
    }


    /**
     * <p>Creates a database specific flavor of the SystemObjectList.</p>
     */
    private static SystemObjectList createList(String jdbcURL) {
         return new IfxSystemObjectList();
    }

}
