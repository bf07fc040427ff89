package com.alvino.dbdiff.onconfig;

/**
 * One configuration parameter of the comparison: its name, its value on each
 * server and its status ('+' only on the right, '-' only on the left, '~' changed,
 * ' ' equal).
 */
class ConfigRow {
    String name;
    ConfigValue left;
    ConfigValue right;
    int status;

    ConfigRow(String name, ConfigValue left, ConfigValue right, int status) {
        this.name = name;
        this.left = left;
        this.right = right;
        this.status = status;
    }
}
