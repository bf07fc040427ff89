package com.alvino.sentinel.checkpoint;

import java.util.Date;

/**
 * A checkpoint: when it was taken, its type and its value.
 */
public class CheckpointEntry {

    private final Date timestamp;
    private final String type;
    private final int value;

    public CheckpointEntry(Date timestamp, String type, int value) {
        this.timestamp = timestamp;
        this.type = type;
        this.value = value;
    }

    public long getTime() {
        return timestamp.getTime();
    }
}
