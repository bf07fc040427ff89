/*
 * A test that decides whether an object node is kept.
 */
package com.alvino.servermanager.nodes;

public interface ObjectNodeFilter {
    public boolean accept(ObjectNode obj);
}
