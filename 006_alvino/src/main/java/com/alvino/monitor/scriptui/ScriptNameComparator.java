/*
 * Orders ScriptDescriptor objects by label, ignoring case; a null label throws
 * NullPointerException.
 */
package com.alvino.monitor.scriptui;

import java.util.Comparator;

class ScriptNameComparator implements Comparator {

    ScriptNameComparator() {
    }

    public int compare(Object o1, Object o2) {
        ScriptDescriptor sd1 = (ScriptDescriptor)o1;
        ScriptDescriptor sd2 = (ScriptDescriptor)o2;
        return sd1.getLabel().compareToIgnoreCase(sd2.getLabel());
    }
}
