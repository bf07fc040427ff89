/*
 * Holds a spool file's name, open file, block list, count, current index (initially -1) and pipe
 * delimiter.
 */
package com.alvino.testdatagen;

import java.io.RandomAccessFile;
import java.util.Vector;

class SpoolFile
{
    String name;
    RandomAccessFile file;
    Vector blocks;
    int count;
    int currentIndex = -1;

    SpoolFile()
    {
        blocks = new Vector(10);
    }
    
    byte delimiter = (byte)'|';
}
