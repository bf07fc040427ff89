/*
 * Pushes one fixed status text, decoded at class load, to a PanelDocument and then fires the
 * document's change notification. The status is synced before the change is fired, so listeners
 * reached by fireDocumentChange already see the new text.
 */
package com.alvino.regraph;

import com.alvino.ifxstudio.api.workspace.PanelDocument;

class StatusUpdateTask implements Runnable {

    private final PanelDocument document;
    private final DatabaseTree owner;
    
    StatusUpdateTask(DatabaseTree panel, PanelDocument doc) {
        owner = panel;
        document = doc;
    }
    private static String statusText;

    public void run() {
        document.syncStatus(statusText);
        document.fireDocumentChange();
    }
    static {
        statusText = decodeString("");
    }

    /**
     * xors every character with a five-value repeating key
     */
    private static String decodeString(String text) {
        char[] charArray = text.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            int key;
            switch (i % 5) {
                // The key cycles over i % 5: index 3 uses key 40, and index 5 wraps back to key
                // 117.
                case 0: key = 117; break;
                case 1: key = 55; break;
                case 2: key = 80; break;
                case 3: key = 40; break;
                default: key = 99; break;
            }
            charArray[i] ^= key;
        }
        return new String(charArray).intern();
    }
}
