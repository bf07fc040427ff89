package com.alvino.sentinel;

/**
 * An entry of an {@link ItemList}. Nothing calls a member of it and nothing implements it.
 */
public interface ItemEntry {
}
