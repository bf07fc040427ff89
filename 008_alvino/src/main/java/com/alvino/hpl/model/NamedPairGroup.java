package com.alvino.hpl.model;

/**
 * An array of name-value pairs with a name.
 */
class NamedPairGroup {
    String name;
    NameValuePair[] pairs;
    
    NamedPairGroup(String name, NameValuePair[] pairs) {
        this.name = name;
        this.pairs = pairs;
    }
}
