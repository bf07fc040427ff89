package com.alvino.sentinel;

/**
 * An entry of the agent's monitoring core, grouped by key in an {@code EntryGroup}: its key, identity,
 * label, the minutes since it was raised and whether it is flagged. The core is not rebuilt and nothing
 * implements it.
 */
interface Entry {

    String getKey(boolean flag);

    Object getIdentity();

    Object getLabel();

    int getElapsed();

    boolean isFlagged();
}
