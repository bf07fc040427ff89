package com.alvino.tablereorg.ids11.v2;

/**
 * Loads the classes of the table's columns once.
 */
class ClassLoaderHelper {
    static Class cachedClass1;
    static Class cachedClass2;
    static Class cachedClass3;

    static Class loadClass(String name) {
        // a blank name names no particular class
        if (name.length() == 0) return Object.class;
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
