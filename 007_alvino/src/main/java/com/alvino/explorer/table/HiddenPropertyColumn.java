/*
 * A property column that marks itself hidden as soon as it is built.
 */
package com.alvino.explorer.table;

class HiddenPropertyColumn extends PropertyColumn {

    public HiddenPropertyColumn(String name, int width, String key) {
        super(name, width, key);
        setHidden(true);
    }

}
