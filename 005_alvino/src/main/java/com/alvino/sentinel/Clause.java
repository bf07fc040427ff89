package com.alvino.sentinel;

/**
 * A clause a store or collector builds its statements from: its text or table name, and how many
 * times it was added and not yet removed.
 */
class Clause {
    String text;
    String name;
    int count;
    private final Object owner;

    Clause(Object owner) {
        this.owner = owner;
    }

    /** The clause as it stands in a statement: its text, or its table name. */
    public String toString() {
        return text != null ? text : name;
    }
}
