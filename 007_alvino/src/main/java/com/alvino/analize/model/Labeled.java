/*
 * A cluster label: its display text plus the key under which a Cluster stores and serializes it.
 */
package com.alvino.analize.model;

public interface Labeled {
    String label();
    String key();
}
