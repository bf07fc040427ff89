/*
 * CheckpointEntry built with the given timestamp, an empty string and zero, holding a reference to
 * its CheckpointCache.
 */
package com.alvino.sentinel;

import com.alvino.sentinel.checkpoint.CheckpointEntry;

import java.util.Date;

class DatedCheckpoint extends CheckpointEntry {

    private final CheckpointCache owner;

    public DatedCheckpoint(CheckpointCache owner, Date timestamp) {
        super(timestamp, "", 0);
        this.owner = owner;
    }
}
