package com.alvino.sentinel.identities;

import java.io.Serializable;
import java.util.Vector;

/**
 * The permissions of a Sentinel server's entry: the names of what it may do, in the order they
 * were set, each granted or not.
 */
public class Permissions implements Serializable
{
    private final Vector names = new Vector();
    private final Vector granted = new Vector();

    public boolean hasPermission(String name)
    {
        int index = names.indexOf(name);
        return index > -1 && ((Boolean)granted.elementAt(index)).booleanValue();
    }

    public void setPermission(String name, boolean isGranted)
    {
        int index = names.indexOf(name);
        if (index < 0)
        {
            names.add(name);
            granted.add(Boolean.valueOf(isGranted));
        }
        else
        {
            granted.set(index, Boolean.valueOf(isGranted));
        }
    }

    public String[] getNames()
    {
        return (String[])names.toArray(new String[0]);
    }
}
