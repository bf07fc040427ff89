package com.alvino.sentinel;

import org.apache.log4j.Logger;

/**
 * The Sentinel classes' log, under a tag.
 */
public class Log {

    public static void debug(String tag, String message) {
        Logger.getLogger(tag).debug(message);
    }
}
