package com.alvino.sentinel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * A Sentinel connection: its name, the login profile it runs under, its
 * connection parameters and the attributes it collects.
 */
public class ConnectionSettings implements Serializable {
    String name;
    String profileId;
    Map parameters = new HashMap();
    Vector attributes = new Vector();

    public ConnectionSettings(String name, String profileId) {
        this.name = name;
        this.profileId = profileId;
    }

    public String getName() {
        return name;
    }

    public String getProfileId() {
        return profileId;
    }

    public Map getParameters() {
        return parameters;
    }

    public Attribute[] getAttributes() {
        return (Attribute[]) attributes.toArray(new Attribute[0]);
    }

    public void addAttribute(Attribute a) {
        attributes.add(a);
    }

    public void removeAttribute(Attribute a) {
        attributes.remove(a);
    }
}
