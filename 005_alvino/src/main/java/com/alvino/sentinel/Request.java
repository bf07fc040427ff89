package com.alvino.sentinel;

import java.util.Properties;

/**
 * The settings of a request to the agent (connection properties, command line options): named
 * string values that are merged with putAll.
 */
public class Request extends Properties {

    /** The version of the row the request was read from, as stored. */
    String rawVersion;

    public String getRawVersion() {
        return rawVersion;
    }

    /** The source a collector's rows come from where it has no connection of its own. */
    public String getSource() {
        return getProperty("");
    }

    public void setString(String key, String value) {
        setProperty(key, value);
    }

    public Request copy() {
        Request request = new Request();
        request.putAll(this);
        return request;
    }
}
