/*
 * Stores strings and object references as records with a 4-byte header in a growable array of byte
 * pages, and hands back each record's start offset as an int handle. Strings are encoded with
 * charsetName and written after a header that holds their byte length. Other objects go into the
 * objects array, and their header holds the slot index with the high bit set. read checks that bit
 * to send a handle to readString or readObject. Handle 0 means null and 4 means the empty string,
 * and the first allocation moves the write cursor to 8 so no record is written at those handles.
 */
package com.alvino.sentinel;

import java.io.UnsupportedEncodingException;

public class PagedStore {

    /**
     * Pages before the last are this full size; ensureCapacity sizes the last page to the capacity
     * left over after the full pages.
     */
    private static final int PAGE_SIZE = 1048576;

    private transient byte[][] pages;
    private transient int capacity;
    /**
     * size is the write cursor, the offset where appendBytes puts the next byte; capacity is the
     * number of bytes the pages were last grown to hold.
     */
    private transient int size;

    private transient Object[] objects;
    private transient int objectCount;

    /**
     * Lengths and indexes are kept below this so they fit in the 30 bits the header keeps after
     * masking its first byte with 0x3F.
     */
    private static final int maxDataSize = 1073741822;
    private static final int maxDataSizeLimit = 1073741823;
    private static final int HEADER_SIZE = 4;

    private final XmlTableModel owner;
    private static String charsetName;

    public PagedStore(XmlTableModel owner) {
        this.owner = owner;
    }

    private int currentPage() {
        return size / PAGE_SIZE;
    }

    private int pageIndex(int offset) {
        return offset / PAGE_SIZE;
    }

    /**
     * Grows storage to hold at least requiredSize bytes, rounding up in 256 KiB steps below one
     * page and in whole pages above it; the final slot is then reallocated to the leftover size.
     * Example on an empty store with requiredSize 7: newCapacity is 262144, pagesNeeded is (262144
     * + 1048576) / 1048576 = 1, and pages becomes one page of 262144 bytes.
     */
    private void ensureCapacity(int requiredSize) {
        if (pages == null || requiredSize > capacity) {
            int growthChunk;
            if (requiredSize < PAGE_SIZE) {
                growthChunk = 256 * 1024;
            } else {
                growthChunk = PAGE_SIZE;
            }

            int newCapacity = (requiredSize / growthChunk + 1) * growthChunk;
            capacity = newCapacity;

            int currentPageCount = pages != null ? pages.length : 0;
            byte[] lastExisting = currentPageCount > 0 ? pages[currentPageCount - 1] : null;
            int lastPageStart = (currentPageCount - 1) * PAGE_SIZE;
            int currentBytes = currentPageCount * PAGE_SIZE;

            if (newCapacity > currentBytes) {
                int pagesNeeded;
                if (currentPageCount > 0) {
                    // A collection is requested whenever the existing page count is a multiple of
                    // eight, before more pages are allocated.
                    if (currentPageCount % 8 == 0) {
                        Runtime.getRuntime().gc();
                    }
                    pagesNeeded = (newCapacity - lastPageStart) / PAGE_SIZE;
                } else {
                    pagesNeeded = (newCapacity - lastPageStart) / PAGE_SIZE;
                }

                byte[][] expanded = new byte[currentPageCount + pagesNeeded][];
                for (int i = 0; i < pagesNeeded -1; i++) {
                    expanded[currentPageCount+i] = new byte[PAGE_SIZE];
                }
                if (pages != null) {
                    System.arraycopy(pages, 0, expanded, 0, pages.length);
                    for (int i = 0, len = pages.length; i < len; i++) {
                        pages[i] = null;
                    }
                    // the last page was cut to the old capacity: it is a whole page now
                    expanded[currentPageCount - 1] = new byte[PAGE_SIZE];
                    System.arraycopy(lastExisting, 0, expanded[currentPageCount - 1], 0, lastExisting.length);
                }
                pages = expanded;
            }

            // When the capacity is an exact multiple of PAGE_SIZE the remainder is 0, so the last
            // page is made full size rather than empty.
            int pageSize = newCapacity % PAGE_SIZE;
            if (pageSize == 0) {
                pageSize = PAGE_SIZE;
            }
            byte[] newLast = new byte[pageSize];

            byte[] oldLast = pages[pages.length - 1];
            if (oldLast != null) {
                // Only the first size % PAGE_SIZE bytes of the old last page are carried into the
                // resized one.
                if (size % PAGE_SIZE > 0) {
                    System.arraycopy(oldLast, 0, newLast, 0, size % PAGE_SIZE);
                }
            }
            // Moving the cursor from 0 to 8 on first allocation reserves offsets 0 to 7, so the
            // handles 0 and 4 never address a real record.
            if (size == 0) size = 8;
            pages[pages.length - 1] = newLast;
        }
    }

    /**
     * Grows objects past requiredSize in steps that widen as it grows, copying the objectCount
     * used slots. For example, 1 gives 64 slots and 300 gives (300 / 256 + 1) * 256 = 512.
     */
    private void ensureObjectCapacity(int requiredSize) {
        if (objects == null || requiredSize > objects.length) {
            int growthChunk;
            if (requiredSize > 32 * 1024) {
                growthChunk = 32 * 1024;
            } else if (requiredSize > 8 * 1024) {
                growthChunk = 8 * 1024;
            } else if (requiredSize > 1024) {
                growthChunk = 1024;
            } else if (requiredSize > 256) {
                growthChunk = 256;
            } else {
                growthChunk = 64;
            }

            Object[] replacement = new Object[(requiredSize / growthChunk + 1) * growthChunk];
            if (objects != null && objectCount > 0) {
                System.arraycopy(objects, 0, replacement, 0, objectCount);
            }
            objects = replacement;
        }
    }

    /**
     * Rewinds the cursor and drops object references but keeps the pages and capacity, so later
     * writes reuse the allocated pages over the bytes that older handles point at.
     */
    public synchronized void clearObjects() {
        size = 0;
        if (objects != null) {
            for (int i = 0, cnt = objectCount; i < cnt; i++) {
                objects[i] = null;
            }
        }
        objectCount = 0;
    }

    /**
     * Releases every page and the object array; the next write allocates from scratch and moves
     * the cursor back to 8.
     */
    public synchronized void reset() {
        size = 0;
        if (pages != null) {
            for (int i = 0, len = pages.length; i < len; i++) {
                pages[i] = null;
            }
            pages = null;
        }
        capacity = 0;
        size = 0;
        if (objects != null) {
            for (int i = 0, cnt = objectCount; i < cnt; i++) {
                objects[i] = null;
            }
        }
        objects = null;
        capacity = 0;
    }

    /**
     * Copies bytes at the cursor in chunks that stop at page boundaries, then advances the cursor
     * and returns the start offset. Example: with the cursor at 1048570 and 10 bytes, 6 bytes
     * finish page 0 and the other 4 go to page 1 from offset 0.
     */
    private int appendBytes(byte[] bytes) {
        int length = bytes.length;
        int pos = size;
        ensureCapacity(pos + length);
        int bytesWritten = 0;
        int startPage = pos / PAGE_SIZE;
        while (bytesWritten < length) {
            int currentPage = (pos + bytesWritten) / PAGE_SIZE;
            byte[] page = pages[currentPage];
            int remaining = length - bytesWritten;
            int pageOffset = currentPage == startPage ? pos - (startPage * PAGE_SIZE) : 0;
            int canWrite = PAGE_SIZE - pageOffset % PAGE_SIZE;
            int toWrite = remaining > canWrite ? canWrite : remaining;
            System.arraycopy(bytes, bytesWritten, page, pageOffset, toWrite);
            bytesWritten += toWrite;
        }
        size += length;
        return pos;
    }

    /**
     * Mirrors appendBytes: only the first chunk starts partway into a page, at offset % PAGE_SIZE,
     * and later chunks start at 0. Reading past the pages throws from the array access.
     */
    private byte[] readBytes(int offset, int length) {
        byte[] result = new byte[length];
        int bytesRead = 0;
        while (bytesRead < length) {
            int pageIdx = (offset + bytesRead) / PAGE_SIZE;
            byte[] page = pages[pageIdx];
            int pageOffset = bytesRead == 0 ? offset % PAGE_SIZE : 0;
            int canRead = PAGE_SIZE - pageOffset % PAGE_SIZE;
            int remaining = length - bytesRead;
            int toRead = remaining > canRead ? canRead : remaining;
            System.arraycopy(page, pageOffset, result, bytesRead, toRead);
            bytesRead += toRead;
        }
        return result;
    }

    /**
     * Returns the header offset as the handle, read after the first ensureCapacity so a fresh
     * store gives 8. Example: "abc" on an empty store puts the header at 8 to 11 and the bytes at
     * 12 to 14, leaves the cursor at 15, and returns 8.
     */
    public synchronized int writeString(String value)throws ArrayStoreException {
        if (value == null) {
            return 0;
        }

        int length = value.length();
        if (length == 0) {
            ensureObjectCapacity(8);
            return 4;
        }

        // The character count is checked before encoding, and the encoded length is checked again
        // below because one character can encode to several bytes.
        if (length >= maxDataSize) {
            throw new ArrayStoreException();
        }

        int remaining = PAGE_SIZE - (size / PAGE_SIZE);
        int totalSize;
        if (remaining < HEADER_SIZE ) {

            ensureCapacity(size + length + HEADER_SIZE+HEADER_SIZE);
            totalSize = (size/HEADER_SIZE+1)*HEADER_SIZE;
        } else {
            ensureCapacity(size + length + HEADER_SIZE);
            totalSize = size;
        }

        byte[] utf8Bytes = null;
        try {
            // Uses the platform default charset when charsetName is not supported; readString
            // falls back the same way, so both sides match.
            utf8Bytes = value.getBytes(charsetName);
        } catch (UnsupportedEncodingException exception) {
            utf8Bytes = value.getBytes();
        }

        int utf8Length = length;
        if (utf8Bytes != null) {
            utf8Length = utf8Bytes.length;
        }

        if (utf8Length >= maxDataSize) {
            throw new ArrayStoreException();
        }

        ensureCapacity(size + utf8Length + HEADER_SIZE);

        byte[] lengthHeader = new byte[HEADER_SIZE];
        // The length is stored big-endian, and masking the top byte with 0x3F keeps the high bit
        // clear, which read takes as the string marker.
        lengthHeader[0] = (byte)((utf8Length >> 24) & 0x3F);
        lengthHeader[1] = (byte)((utf8Length >> 16) & 0xFF);
        lengthHeader[2] = (byte)((utf8Length >> 8) & 0xFF);
        lengthHeader[3] = (byte)(utf8Length & 0xFF);
        appendBytes(lengthHeader);

        appendBytes(utf8Bytes);
        return totalSize;
    }

    public synchronized int writeObject(Object value) {
        if (value == null) return 0;

        int pos = PAGE_SIZE - (size / PAGE_SIZE);
        int totalSize;

        if (pos < HEADER_SIZE) {
            ensureCapacity(size + HEADER_SIZE +HEADER_SIZE);
            totalSize = (size/HEADER_SIZE+1)*HEADER_SIZE;
        } else {
            ensureCapacity(size + HEADER_SIZE);
            totalSize = size;
        }

        // The header records the object's slot index, not the object, and the returned handle is
        // that header's offset.
        int index = objectCount;
        if (index >= maxDataSize) {
            throw new ArrayStoreException();
        }

        ensureObjectCapacity(objectCount + 1);
        objects[index] = value;
        objectCount++;

        // the high bit of the header marks an object reference instead of string data
        byte[] header = new byte[HEADER_SIZE];
        header[0] = (byte)(((index >> 24) & 0x3F) | 0x80);
        header[1] = (byte)((index >> 16) & 0xFF);
        header[2] = (byte)((index >> 8) & 0xFF);
        header[3] = (byte)(index & 0xFF);
        appendBytes(header);
        return totalSize;
    }

    /**
     * Expects a handle from writeString; an object handle would have its slot index read as a byte
     * length, so mixed handles should go through read.
     */
    public synchronized String readString(int position) throws ArrayIndexOutOfBoundsException {
        if (position == 0) return null;
        if (position == 4) return "";

        byte[] headerBytes = readBytes(position, HEADER_SIZE);
        int utf8Length = ((headerBytes[0] & 0x3F) << 24) |
                        ((headerBytes[1] & 0xFF) << 16) |
                        ((headerBytes[2] & 0xFF) << 8) |
                        (headerBytes[3] & 0xFF);

        if (utf8Length == 0) return "";
        if (utf8Length < 0) {
            Thread.dumpStack();
            return "";
        }

        byte[] utf8Bytes = readBytes(position + HEADER_SIZE, utf8Length);
        try {
            return new String(utf8Bytes, charsetName);
        } catch (UnsupportedEncodingException exception) {
            return new String(utf8Bytes);
        }
    }

    /**
     * The 0x3F mask strips the 0x80 object marker, leaving the slot index; a slot cleared by
     * removeObject gives null.
     */
    public synchronized Object readObject(int position) throws ArrayIndexOutOfBoundsException {
        if (position == 0) return null;
        if (position == 4) return "";

        byte[] headerBytes = readBytes(position, HEADER_SIZE);
        int index = ((headerBytes[0] & 0x3F) << 24) |
                   ((headerBytes[1] & 0xFF) << 16) |
                   ((headerBytes[2] & 0xFF) << 8) |
                   (headerBytes[3] & 0xFF);

        return objects[index];
    }

    /**
     * Only the slot is nulled: the header stays in the pages, and the index is not given out again
     * because objectCount does not decrease here.
     */
    public synchronized void removeObject(int position) throws ArrayIndexOutOfBoundsException {
        if (position == 0) return;
        if (position == 4) return;

        byte[] headerBytes = readBytes(position, HEADER_SIZE);
        int index = ((headerBytes[0] & 0x3F) << 24) |
                   ((headerBytes[1] & 0xFF) << 16) |
                   ((headerBytes[2] & 0xFF) << 8) |
                   (headerBytes[3] & 0xFF);

        objects[index] = null;
    }

    /**
     * Strings are stored as encoded bytes; anything else, null included, goes to writeObject,
     * which returns 0 for null.
     */
    public int write(Object value) {
        if (value instanceof String) {
            return writeString((String) value);
        }
        return writeObject(value);
    }

    /**
     * The first header byte chooses the decoder: a clear high bit means a string length and a set
     * bit means an object index.
     */
    public Object read(int position) {
        if (position == 0) return null;
        if (position == 4) return "";

        int firstByte = pages[position / PAGE_SIZE][position % PAGE_SIZE];
        if ((firstByte & 0x80) == 0) {
            return readString(position);
        } else {
            return readObject(position);
        }
    }

    static {
        // Sets charsetName when the class loads, before any instance encodes or decodes a string.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char ch = chars[i];
            switch (i % 5) {
              case 0:
                ch ^= 127;
                break;
              case 1:
                ch ^= 24;
                break;
              case 2:
                ch ^= 40;
                break;
              case 3:
                ch ^= 124;
                break;
              default:
                ch ^= 95;
            }
            chars[i] = ch;
        }
        charsetName = new String(chars).intern();
    }
}
