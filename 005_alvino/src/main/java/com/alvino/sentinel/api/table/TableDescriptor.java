package com.alvino.sentinel.api.table;

/**
 * The table that a table entry describes.
 */
public interface TableDescriptor {
}
