/*
 * Holds the settings and running counters for one text file in a load or unload job: the character
 * source, delimiters, column metadata and binders, row and byte counts, offsets and flags. setPath
 * resolves the file location, which getFile and getFileName then report. describe builds a
 * one-line summary, and readLine pulls one line of text from charSource. Most fields have package
 * access and no accessor here.
 */
package com.quavotia.unload;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.api.db.ParsedStatement;

import java.io.File;
import java.io.IOException;

class RowFilter
{
    TextFileReader charSource;
    File outputFile;
    int columnWidths[];
    int columnTypes[];
    int columnIndexes[][];
    String columnNames[];
    /**
     * One binder per column; getColumnCount reports this array's length.
     */
    ColumnBinder unloaders[];
    String nullString;
    char delimiter;
    long rowCount;
    long byteCount;
    int rowLimit;
    int fieldCount;
    long startOffset;
    long endOffset;
    long minSize;
    long maxSize;
    String label;
    String primaryDelimiter;
    String secondaryDelimiter;
    boolean quoted;
    boolean windowsLineEnds;
    ParsedStatement statement;
    ParsedStatement unloadStatement;
    boolean firstRowHeader;
    boolean appendMode;
    boolean finished;
    int errorThreshold;
    long rowsRead;
    boolean prepared;
    private String path;
    private File file;

    RowFilter()
    {
    }

    /**
     * Relative paths are resolved under the STUDIO_DATA_STAGE folder with Folders.derive; absolute
     * paths are used as given. path keeps the text exactly as passed.
     */
    public void setPath(String s)
    {
        path = s;
        File target = new File(s);
        if(!target.isAbsolute())
            target = Folders.derive(Folders.STUDIO_DATA_STAGE, s);
        file = target;
    }

    /**
     * Falls back to a File built from path while file is unset. If path is also null, new
     * File(null) throws NullPointerException.
     */
    public File getFile()
    {
        if(file != null)
            return file;
        else
            return new File(path);
    }

    public String getFileName() {
        return getFile().getAbsolutePath();
    }

    /**
     * Uses secondaryDelimiter when it is set and primaryDelimiter otherwise. It joins that with
     * the absolute file path and the delimiter char, separated by labels from xorDecode.
     */
    public String describe()
    {
        if(secondaryDelimiter != null) {
            return (new StringBuffer()).append(xorDecode("")).append(getFile().getAbsolutePath()).append(xorDecode("")).append(delimiter).append(xorDecode("")).append(secondaryDelimiter).append("").toString();
        } else {
            return (new StringBuffer()).append(xorDecode("")).append(getFile().getAbsolutePath()).append(xorDecode("")).append(delimiter).append(xorDecode("")).append(primaryDelimiter).append("").toString();
        }
    }

    /**
     * Returns a single char, so with windowsLineEnds the result is the carriage return alone, not
     * a two-character pair.
     */
    public char getLineSeparator()
    {
        return windowsLineEnds ? '\r' : '\n';
    }

    /**
     * Reads characters from charSource into a buffer until a carriage return or line feed. When
     * limit is non-zero it also stops once the buffer holds limit characters; limit 0 means no
     * length cap. After the loop it skips the buffer's length in charSource, plus one more when a
     * terminator ended the read. Example: for "ab", line feed, "cd" with limit 0 it returns "ab"
     * and skips 2 then 1; with limit 1 it returns "a" and skips 1. On IOException the stack trace
     * is printed and the text read so far is returned.
     */
    public String readLine(int limit)
    {
        boolean stopped = ColumnBinder.stopped;
        StringBuffer buffer = new StringBuffer();
        try
        {
            // line terminator that ended the read, 0 if none
            int terminator = 0;
            while(true)
            {
                int ch;
                if(limit != 0)
                {
                    ch = buffer.length();
                    if(!stopped)
                    {
                        if(ch >= limit)
                            break;
                        ch = (char)charSource.read();
                    }
                } else
                {
                    ch = (char)charSource.read();
                }
                // With the stopped snapshot set, the loop appends one character and ends without
                // checking for a terminator.
                if(stopped)
                {
                    buffer.append((char)ch);
                    break;
                }
                if(ch == '\r' || ch == '\n')
                {
                    terminator = ch;
                    break;
                }
                buffer.append((char)ch);
            }
            charSource.skip(buffer.length());
            if(!stopped && terminator != 0)
                charSource.skip(1);
        }
        catch(IOException exception)
        {
            exception.printStackTrace();
        }
        return buffer.toString();
    }

    public int getColumnCount()
    {
        // A null binder array counts as zero columns.
        return unloaders != null ? unloaders.length : 0;
    }

    /**
     * Uses the same position-keyed XOR as the other unload classes but with its own five keys; for
     * example, position 3 uses key 22.
     */
    private static String xorDecode(String encoded)
    {
        char chars[] = encoded.toCharArray();
        int length = chars.length;
        int pos = 0;
        while (pos < length) {
            int key;
            switch(pos % 5)
            {
            case 0:
                key = 111;
                break;

            case 1:
                key = 74;
                break;

            case 2:
                key = 61;
                break;

            case 3:
                key = 22;
                break;

            default:
                key = 88;
                break;
            }
            chars[pos] = (char)(chars[pos] ^ key);
            pos++;
        }
        return new String(chars);
    }

}
