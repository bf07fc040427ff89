package com.alvino.ha.fake;

import com.alvino.ha.model.Sample;

import java.util.Date;

/**
 * A made-up event of a server, of the given level, source and time, that the graph's test menu item
 * adds to a node's samples.
 */
public class FakeSample implements Sample {

    private final int level;
    private final String source;
    private final Date date;

    public FakeSample(int level, String source, Date date) {
        this.level = level;
        this.source = source;
        this.date = date;
    }

    public int getLevel() {
        return level;
    }
}
