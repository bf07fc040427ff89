/*
 * Orders File objects by File.getName using String.compareTo, so the order is case-sensitive and
 * follows character codes; the owner passed in is only stored.
 */
package com.alvino.projectfolders.gui.impl.treenodes.objectexplorer;

import java.io.File;
import java.util.Comparator;

/**
 * Used to sort files according to file names.
 */
class FileNameComparator implements Comparator {

    private final ExplorerNodeBase owner;

    FileNameComparator(ExplorerNodeBase owner) {
        super();
        this.owner = owner;
    }

    public int compare(Object o1, Object o2) {
        // Any argument that is not a File raises ClassCastException.
        return ((File) o1).getName().compareTo(((File) o2).getName());
    }
}
