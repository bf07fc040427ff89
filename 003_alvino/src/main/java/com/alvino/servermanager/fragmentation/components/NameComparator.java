/*
 * Orders fragments by name with String.compareTo, so the order is case-sensitive and follows
 * character codes; FragmentationPanel uses it for the name sort.
 */
package com.alvino.servermanager.fragmentation.components;

import com.alvino.servermanager.treemaps.Fragment;

import java.util.Comparator;

class NameComparator implements Comparator {
    private final FragmentationPanel panel;
    
    NameComparator(FragmentationPanel panel) {
        this.panel = panel;
    }
    
    public int compare(Object a, Object b) {
        String fragmentA = new String(((Fragment) a).getName());
        String fragmentB = new String(((Fragment) b).getName());
        return fragmentA.compareTo(fragmentB);
    }
}
