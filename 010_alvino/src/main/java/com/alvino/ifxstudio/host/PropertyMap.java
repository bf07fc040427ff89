/*
 * Keeps named properties in two separate maps, one read through getString and one through
 * getObject. When BuildFlags.flagged is zero and the object map has no entry for a name, getObject
 * falls back to the string map. putPair stores different values in each map and putBoth stores the
 * same value in both. putInt and putLong box their number into the object map only.
 */
package com.alvino.ifxstudio.host;

import java.util.HashMap;

public class PropertyMap {
    private final HashMap stringValues = new HashMap();
    private final HashMap objectValues = new HashMap();

    public PropertyMap() {
    }


    public String getString(String name) {
        Object value = stringValues.get(name);
        if(BuildFlags.flagged == 0 && value == null) {
            return null;
        } else {
            // Values come back through toString, so a non-String object stored by putString
            // returns as its text.
            return value.toString();
        }
    }

    public Object getObject(String name) {
        Object value = objectValues.get(name);
        if(BuildFlags.flagged == 0 && value == null) {
            return getString(name);
        } else {
            return value;
        }
    }


    public void putString(String name, Object value) {
        stringValues.put(name, value);
    }

    public void putObject(String name, Object value) {
        objectValues.put(name, value);
    }

    public void putPair(String name, Object stringValue, Object objectValue) {
        stringValues.put(name, stringValue);
        objectValues.put(name, objectValue);
    }

    public void putBoth(String name, Object value) {
        stringValues.put(name, value);
        objectValues.put(name, value);
    }

    public void putInt(String name, int value) {
        objectValues.put(name, new Integer(value));
    }

    public void putLong(String name, long value) {
        objectValues.put(name, new Long(value));
    }

    public void reserve(String name, Object something) {

    }
}
