package com.alvino.monitor.grid.model;

/**
 * The table of a monitor document as {@code DocumentLoadTask} hands it on; nothing calls a member of it.
 */
public interface GridModel {
}
