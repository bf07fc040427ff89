package com.alvino.unload;

/** Writes a row, set, multiset or list column with its elements. */
class CollectionWriter extends GenericWriter {
}
