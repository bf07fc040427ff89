package com.alvino.sentinel.utils;

import java.util.Collection;
import java.util.Iterator;

/**
 * Helpers of the agent's environment.
 */
public class Environment {

    /** The values, comma separated, in the collection's order. */
    public static String join(Collection values) {
        StringBuffer text = new StringBuffer();
        for (Iterator i = values.iterator(); i.hasNext();) {
            if (text.length() > 0)
                text.append(',');
            text.append(i.next());
        }
        return text.toString();
    }
}
