package com.alvino.hpl.model;

/**
 * A name and value.
 */
class NameValuePair {
    String key, value;
    
    NameValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
