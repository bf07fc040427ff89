package com.alvino.monitor;

/**
 * An item that a {@link ChildProvider} gives. Nothing calls a member of it and nothing implements it.
 */
public interface Widget {
}
