package com.alvino.sentinel;

import java.util.HashMap;

/**
 * A map of the agent's settings, and the test for an empty setting.
 */
public class ObjectUtil extends HashMap {

    public static boolean isEmpty(Object value) {
        return value == null || value.toString().length() == 0;
    }
}
