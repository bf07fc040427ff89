package com.alvino.sentinel;

import java.util.Properties;

/**
 * The settings of a request to the agent (connection properties, command line options): named
 * string values that are merged with putAll.
 */
public class Request extends Properties {

    public void setString(String key, String value) {
        setProperty(key, value);
    }

    public Request copy() {
        Request request = new Request();
        request.putAll(this);
        return request;
    }
}
