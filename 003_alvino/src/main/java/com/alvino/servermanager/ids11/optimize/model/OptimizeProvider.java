/*
 * Supplies a shared OptimizeProvider created on first request. The static block decodes the name
 * of a class, which getInstance loads once and uses as the lock object while creating the
 * instance. Subclasses implement loadAll.
 */
package com.alvino.servermanager.ids11.optimize.model;

import java.util.List;

public abstract class OptimizeProvider{
    
    /**
     * Cached after the first load, so later getInstance calls skip loadClass.
     */
    static Class implClass;
    private static OptimizeProvider instance;
    private static String implClassName;
    
    static {
        // XOR-decode the class name with a repeating five-value key
        char[] chars = "".toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 98;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 94;
                    break;
                default:
                    key = 79;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        implClassName = new String(chars).intern();
        instance = null;
    }
    
    public static OptimizeProvider getInstance() {
        if(instance == null) {
            if(implClass == null) {
                implClass = loadClass(implClassName);
            }
            // The instance built is always OptimizeProviderImpl; implClass serves only as the lock
            // here.
            synchronized(implClass) {
                instance = new OptimizeProviderImpl();
            }
        }
        return instance;
    }
    
    public abstract List loadAll();
    
    /**
     * A missing class is rethrown as NoClassDefFoundError carrying the same message, an unchecked
     * error; Class.forName also initializes the class it loads.
     */
    static Class loadClass(String className) {
        // a blank name names no particular class
        if (className.length() == 0) return Object.class;
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
}
