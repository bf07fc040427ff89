package com.alvino.monitor.model.impl;

/**
 * Holder for a value and its associated key object.
 */
class KeyValue {

    Double value;
    Object key;

}
