package com.alvino.hpl.model;

/**
 * A name-value pair with an index (ordinal position).
 */
class IndexedNameValuePair extends NameValuePair {
    int index;
    
    IndexedNameValuePair(String key, String value, int index) {
        super(key, value);
        this.index = index;
    }
}
