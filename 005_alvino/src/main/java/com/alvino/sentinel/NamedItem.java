package com.alvino.sentinel;

/**
 * An item of a handler, under the name read back from the server.
 */
class NamedItem {
    String name;
}
