package com.alvino.ha.model;

/**
 * An event recorded for a server; its level (0 none, 1 or 2) selects the alarm icon.
 */
public interface Sample {
    int getLevel();
}
