package com.alvino.servermanager;

/**
 * A node of the server manager whose children are read from the server.
 */
public interface ChildSource {
}
