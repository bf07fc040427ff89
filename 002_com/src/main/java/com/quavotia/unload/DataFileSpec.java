package com.quavotia.unload;

import com.alvino.common.Folders;
import com.alvino.datamasking.MaskingValue;
import com.alvino.ifxstudio.api.db.ParsedStatement;

import java.io.File;

/**
 * Describes a data file used with an unload or load:
 * its path, delimiter and related settings.
 */

class DataFileSpec {
    ParsedStatement statement;
    String prefix;
    char delimiter;
    String suffix;
    long startOffset;
    boolean compressed;
    long byteLength;
    File file;
    boolean appendMode;
    boolean firstRowHeader;
    private String path;
    File tempFile;
    MaskingValue[] maskingValues;

    /**
     * Sets the path for the file; a relative path is resolved
     * against the studio data stage folder
     */
    public void setPath(String s) {
        this.path = s;
        File inPath = new File(s);
        file = inPath.isAbsolute() ? inPath : Folders.derive(Folders.STUDIO_DATA_STAGE, s);
    }

    /**
     * Converts the object's path name to a File object
     * @return the object's file.
     */
    public File getFile() {
        return file != null ? file : new File(path);
    }

    public String getFileName() {
        return getFile().getAbsolutePath();
    }

    /**
     * Provides a text description of this file specification
     */
    public String describe() {
        return decode("") + this.getFile().getAbsolutePath() +
                decode("") + delimiter +
                decode("") + suffix + "";
    }

    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 19;
                    break;
                case 1:
                    key = 117;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 15;
                    break;
                default:
                    key = 29;
                    break;
            }
            chars[index] ^= key;
            index++;
        }
        return new String(chars);
    }
}
