package com.alvino.global;

import org.apache.log4j.Logger;

/**
 * Hands out the log4j logger of a class, of a named category, of an object's
 * class, or the root logger for null.
 */
public class SSLogger {

    public static Logger getLogger(Object owner) {
        if (owner == null) {
            return Logger.getRootLogger();
        }
        if (owner instanceof Class) {
            return Logger.getLogger((Class) owner);
        }
        if (owner instanceof String) {
            return Logger.getLogger((String) owner);
        }
        return Logger.getLogger(owner.getClass());
    }
}
