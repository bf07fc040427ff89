package com.alvino.regraph;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;

/**
 * Dispatches invoked method IDs to the view factory.
 */
final class GraphExtensionLibrary implements ExtensionLibrary {

    final static String LIBRARY_ID;
    private ViewFactory factory;

    static {
        LIBRARY_ID = decodeString("");
    }

    public String getLibraryID() {
        return LIBRARY_ID;
    }

    /**
     * constructor
     * @param fact
     */
    GraphExtensionLibrary(ViewFactory fact) {
        factory = fact;
    }

    /**
     * Invokes the view factory method identified by the method ID
     * @param methodID method ID to use
     * @param params Parameter values to use with the call
     * @param instance unused
     * @return Return value from method call, or null for an unknown ID
     */
    public Object invokeMethod(int methodID,
                               Object[] params,
                               Object instance) throws Exception {
        Object value = null;
        switch (methodID) {
        case 1426861718:
            value = factory.createView(((Integer) params[0]).intValue());
            break;
        case 1950077161:
            value =
                    factory.createEditor((StudioWorkspace) params[0],
                                         (DatabaseObject[]) params[1],
                                         ((Integer) params[2]).intValue());
            break;
        case -1735550548:
            value = factory.getGraph((ReferenceViewPanel) params[0]);
            break;
        case 21416208:
            value = factory.getHelper((ReferenceViewPanel) params[0]);
            break;
        default:
            break;
        }
        return value;
    }

    /**
     * xors every character with a five-value repeating key
     */
    private static String decodeString(String text) {
        char[] charArray = text.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 65; break;
                case 1: key = 32; break;
                case 2: key = 63; break;
                case 3: key = 100; break;
                default: key = 101; break;
            }
            charArray[i] ^= key;
        }
        return new String(charArray).intern();
    }
}
