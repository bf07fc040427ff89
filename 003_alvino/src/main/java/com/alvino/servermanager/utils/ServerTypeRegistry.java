/*
 * Builds a shared array of ObjectDefinition entries the first time getTypes is called, creating
 * each from a fixed code and then calling load on it. A twelfth definition is added only when a
 * named file exists in the global studio config folder. findByKey and findByDepth scan that array
 * in order and return the first entry that matches, or null if none does.
 */
package com.alvino.servermanager.utils;

import com.alvino.common.Folders;

public class ServerTypeRegistry {

    /**
     * Stays null until the first getTypes call. Once set, it is never rebuilt.
     */
    static ObjectDefinition[] types;

    private static String configFileName;
    static
    {
        // decode the masked string constant
        char[] tmpCharArray = "".toCharArray();
        for(int i = 0;i < tmpCharArray.length;i++)
        {
            int mask = 0;
            switch(i%5)
            {
                case 0: mask = 90; break;
                case 1: mask = 26; break;
                case 2: mask = 71; break;
                case 3: mask = 126; break;
                case 4: mask = 26; break;
            }
            tmpCharArray[i] = (char) (tmpCharArray[i] ^ mask);
        }
        String tmpString = new String(tmpCharArray);
        configFileName = tmpString.intern();
    }


    public static int typeId101 = 101;
    public static int typeId102 = 102;
    public static int typeId103 = 103;
    public static int typeId104 = 104;
    public static int typeId105 = 105;
    public static int typeId106 = 106;
    public static int typeId107 = 107;
    public static int typeId108 = 108;
    public static int typeId109 = 109;

    public static ObjectDefinition[] getTypes() {
        if (types == null) {
            loadTypes();
        }
        return types;
    }

    /**
     * With duplicate keys the entry with the lowest index wins. A missing key, or an empty array
     * after a failed load, gives null.
     */
    public static ObjectDefinition findByKey(int key) {
        ObjectDefinition[] types = getTypes();
        for(int i = 0;i < types.length;i++)
            if (types[i].getKey() == key)
                return types[i];
        return null;
    }

    public static ObjectDefinition findByDepth(int depth) {
        ObjectDefinition[] types = getTypes();
        for(int i = 0;i < types.length;i++)
            if (types[i].getDepth() == depth)
                return types[i];
        return null;
    }

    private static void loadTypes() {
        // The base set has 11 definitions, and 12 when the config file exists at this check.
        int total = 11;
        if (Folders.derive(Folders.STUDIO_CONFIG_GLOBAL,configFileName).exists()) {
            total = 12;
        }
        types = new ObjectDefinition[total];
        try {
                types[0] = ObjectDefinition.create(6);
                types[1] = ObjectDefinition.create(7);
                types[2] = ObjectDefinition.create(8);
                types[3] = ObjectDefinition.create(4);
                types[4] = ObjectDefinition.create(5);
                types[5] = ObjectDefinition.create(9);
                types[6] = ObjectDefinition.create(10);
                types[7] = ObjectDefinition.create(11);
                types[8] = ObjectDefinition.create(12);
                types[9] = ObjectDefinition.create(13);
                types[10] = ObjectDefinition.create(14);
            // The final slot is filled only if the file also exists at this second check.
            if (Folders.derive(Folders.STUDIO_CONFIG_GLOBAL,configFileName).exists()) {
                types[11] = ObjectDefinition.create(15);
            }
        } catch(Exception ex) {
            types = new ObjectDefinition[0];
            ex.printStackTrace();
        }
        // load is called only after all slots have been created.
        for(int i = 0;i < types.length;i++)
            types[i].load();
    }
}
