package com.alvino.sentinel;

import com.cyvevel.xml.AxmlNode;
import com.cyvevel.xml.Exemelable;

import java.io.Serializable;
import java.util.HashMap;

/**
 * An item that a {@link Project} watches: its name, its value, how often it is read and whether it
 * is active, with run-time properties (its value, its timestamp) kept beside it and not saved.
 */
public class Attribute implements Serializable, Exemelable {
    public static final String TAG_NAME = "";
    private static final String NAME_TAG = "";
    private static final String VALUE_TAG = "";
    private static final String INTERVAL_TAG = "";
    private static final String ACTIVE_TAG = "";

    String name;
    int value;
    long interval;
    boolean active = true;
    transient HashMap properties = new HashMap();

    private Attribute() {
    }

    public Attribute(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public long getInterval() {
        return interval;
    }

    public boolean isActive() {
        return active;
    }

    public Object getProperty(String key) {
        return properties.get(key);
    }

    public void setProperty(String key, Object o) {
        if (o == null) {
            properties.remove(key);
        } else {
            properties.put(key, o);
        }
    }

    /** The name as shown: with its value when asked for. */
    public String toDisplayString(boolean nameOnly) {
        if (name == null) {
            return "";
        }
        return nameOnly ? name : name + "" + value;
    }

    public AxmlNode createXML(AxmlNode base) {
        AxmlNode node = base.addNode(TAG_NAME);
        node.addSubNode(NAME_TAG, name);
        node.addSubNode(VALUE_TAG, value);
        node.addSubNode(INTERVAL_TAG, interval);
        node.addSubNode(ACTIVE_TAG, active);
        return node;
    }

    public void loadXML(AxmlNode base) {
        name = base.getSubNodeText(NAME_TAG);
        value = base.getSubNodeInt(VALUE_TAG);
        interval = base.getSubNodeLong(INTERVAL_TAG);
        active = base.getSubNodeBoolean(ACTIVE_TAG);
    }

    public static Attribute fromXml(AxmlNode base) {
        Attribute a = new Attribute();
        a.loadXML(base);
        return a;
    }
}
