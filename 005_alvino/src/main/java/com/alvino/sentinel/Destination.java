package com.alvino.sentinel;

/**
 * A parameter of an agent query (see QueryDescriptor).
 */
public class Destination {
}
