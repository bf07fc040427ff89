/*
 * Forwards three numbered operations to an extension library that ExtensionManager looks up by
 * name. Each call passes the caller's id and the node of the current workspace's properties
 * document. Each public method fetches the library first. When InspectorPanel.active is false, a
 * missing library raises an Exception carrying notFoundMessage; when it is true, nothing is
 * invoked. The library name and the message are produced once at class load by decodeString.
 */
package com.alvino.dbtree;

import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;
import com.alvino.ifxstudio.api.workspace.StudioApplication;

public class ExtensionBridge {
    private static final String LIBRARY_NAME = decodeString("".toCharArray());

    private static String notFoundMessage = decodeString("".toCharArray());

    /**
     * Operation 1 gets id as its only argument and the current properties node as its context;
     * GraphPanel calls this on a double-click.
     */
    public static void invokeOperation1(String id) throws Exception {
        ExtensionLibrary lib = getLibrary();
        if (!InspectorPanel.active) {
            if (lib == null)
                throw new Exception(notFoundMessage);
            lib.invokeMethod(1, new Object[] { id }, currentNode());
        }
    }

    /**
     * The workspace is read through on every call, so the node is whatever the properties document
     * shows at the moment of invocation.
     */
    private static StudioNode currentNode() {
        return StudioApplication.getCurrentWorkspace().getPropertiesDocument()
                .getNode();
    }

    public static void invokeOperation2(String id) throws Exception {
        ExtensionLibrary lib = getLibrary();
        if (!InspectorPanel.active) {
            if (lib == null)
                throw new Exception(notFoundMessage);
            lib.invokeMethod(2, new Object[] { id }, currentNode());
        }
    }

    public static void invokeOperation3(String id) throws Exception {
        ExtensionLibrary lib = getLibrary();
        if (!InspectorPanel.active) {
            if (lib == null)
                throw new Exception(notFoundMessage);
            lib.invokeMethod(3, new Object[] { id }, currentNode());
        }
    }

    /**
     * The library is looked up on every call instead of being cached, so each operation uses
     * whatever ExtensionManager holds under the name at that moment.
     */
    private static ExtensionLibrary getLibrary() {
        return ExtensionManager.getLibrary(LIBRARY_NAME);
    }

    //-----------------
    // Decryption code
    //-----------------
    private static String decodeString(char[] src) {
        // Each char is XORed in place with a five-key table that repeats; index 5, for example,
        // reuses keys[0], which is 0x1c.
        char[] chars = src;
        int[] keys = { 0x1c, 0x69, 0x5b, 0x08, 0x7f };
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= keys[i % keys.length];
        }
        return new String(chars).intern();
    }
}
