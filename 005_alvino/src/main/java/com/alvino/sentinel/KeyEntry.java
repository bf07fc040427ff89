package com.alvino.sentinel;

/**
 * An entry a store keeps under a key: its name and whether it is flagged or marked.
 */
class KeyEntry {
    String name;
    boolean flagged;
    boolean marked;
}
