/*
 * Filters a Swing file chooser to directories plus files whose extension matches one of a list,
 * ignoring case.
 */
package com.alvino.ifxstudio.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ExtensionFileFilter
    extends FileFilter {

    String description;
    String[] extensions;

    public String getExtension() {
        return extensions[0];
    }

    public ExtensionFileFilter(String contentDescription, String extension) {
        this(contentDescription, new String[] {extension});
    }

    /**
     * The list is copied before lowercasing, so the caller's array keeps its values. Without a
     * description one is built from the first extension and the count, so {"sql","txt"} gives
     * sql{2}; in that case an empty list throws at extensionList[0].
     */
    public ExtensionFileFilter(String contentDescription, String[] extensionList) {
        if (contentDescription == null) {
            description = extensionList[0] + "{".intern() + extensionList.length + "}".intern();
        } else {
            description = contentDescription;
        }
        extensions = extensionList.clone();
        lowerCaseExtensions(extensions);
    }

    private void lowerCaseExtensions(String[] e) {
        for (int i = 0, imax = e.length; i < imax; i += 1) {
            e[i] = e[i].toLowerCase();
        }
    }

    public String getDescription() {
        return description;
    }

    /**
     * Directories always pass. The whole absolute path is lowercased and tested for a trailing dot
     * plus extension, so Data.SQL matches "sql" but datasql does not.
     */
    public boolean accept(File file) {
        if (file.isDirectory()) {
            return true;
        }
        String extension = "".intern();
        String s = file.getAbsolutePath().toLowerCase();

        for (int i = 0, imax = extensions.length; i < imax; i += 1) {
            extension = extensions[i];
            if (s.endsWith("".intern() + '.' + extension)) {
                return true;
            }
        }
        return false;
    }
}
