/*
 * Orders fragments by total size from largest to smallest, because b is compared against a;
 * comparing Long values avoids overflow from subtraction.
 */
package com.alvino.servermanager.fragmentation.components;

import com.alvino.servermanager.treemaps.Fragment;

import java.util.Comparator;

class SizeComparator implements Comparator {
    private final FragmentationPanel panel;
    
    SizeComparator(FragmentationPanel panel) {
        this.panel = panel;
    }
    
    public int compare(Object a, Object b) {
        Long totalA = new Long(((Fragment) a).getTotalSize());
        Long totalB = new Long(((Fragment) b).getTotalSize());
        return totalB.compareTo(totalA);
    }
}
