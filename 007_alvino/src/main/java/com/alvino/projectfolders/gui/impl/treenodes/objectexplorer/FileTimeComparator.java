/*
 * Orders File objects newest first by lastModified, and while ExplorerFlags.sortOrder is 0 never
 * reports two files as equal.
 */
package com.alvino.projectfolders.gui.impl.treenodes.objectexplorer;

import java.io.File;
import java.util.Comparator;

/**
 * Used to sort files according to last modification date/time.
 */
class FileTimeComparator implements Comparator {

    private final ExplorerNodeBase owner;

    FileTimeComparator(ExplorerNodeBase owner) {
        super();
        this.owner = owner;
    }

    public int compare(Object o1, Object o2) {
        long t1 = ((File) o1).lastModified();
        long t2 = ((File) o2).lastModified();
        long d = t2 - t1;
        // d is t2 minus t1, so a newer o1 gives -1 and sorts first; for t1=2000 and t2=1000,
        // d=-1000 and res=-1.
        int res = (d < 0) ? -1 : ((d == 0) ? 0 : 1);

        // With sortOrder 0, equal times (res 0) become -1, while 1 stays 1 and -1 stays -1.
        if (ExplorerFlags.sortOrder == 0) {
            res = (res > 0) ? 1 : -1;
        }

        return res;
    }
}
