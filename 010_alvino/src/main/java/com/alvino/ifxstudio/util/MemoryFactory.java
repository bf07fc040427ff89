package com.alvino.ifxstudio.util;

/** Creates the memory blocks that readers keep their text in. */
public class MemoryFactory {

    public static mblock createMemoryBlock(int capacity) {
        return new ByteArrayBlock(capacity);
    }
}
