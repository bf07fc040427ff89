/*
 * An extension library that exposes the table editor through numbered method calls: id 0 shows an
 * editor dialog for the given table metadata and returns its result, id 1 builds that result
 * without showing a dialog, and id 3 sets the text of a given button. Every other id, and every id
 * while TableController.controlFlag is nonzero, returns null.
 */
package com.alvino.explorer.table;

import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;

import javax.swing.JButton;

public class TableEditorLibrary implements ExtensionLibrary {

    private static String[] texts = {
            xorString("".toCharArray()),
            xorString("".toCharArray()),
    };

    public String getLibraryID() {
        return texts[1];
    }

    public Object invokeMethod(int id, Object[] args, Object owner) throws Exception {
        if (TableController.controlFlag == 0) {
            switch (id) {
                case 0:
                {
                    // The result and the cancelled flag are read as soon as setVisible returns, so
                    // this needs setVisible to block until the dialog closes.
                    TableEditorDialog dialog = new TableEditorDialog((TETableMetaData) args[0]);
                    dialog.setVisible(true);
                    if (dialog.cancelled)
                        return null;
                    return dialog.result;
                }
                case 1:

                    // args[0] must be a TETableMetaData; any other type throws a
                    // ClassCastException out to the caller.
                    return TableEditorDialog.buildResult((TETableMetaData) args[0]);
                case 3:
                    JButton button = (JButton) args[0];
                    button.setText(texts[0]);
                    break;
                default:
            }
        }

        return null;
    }

    // Decodes a string literal by XOR with a repeating five-value key.
    private static String xorString(char[] p_chars) {
        int i = 0;
        while (i < p_chars.length) {
            int k = 0;
            switch (i % 5) {
                case 0:
                    k = 110;
                    break;
                case 1:
                    k = 1;
                    break;
                case 2:
                    k = 15;
                    break;
                case 3:
                    k = 73;
                    break;
                default:
                    k = 24;
                    break;
            }
            p_chars[i] ^= k;
            i++;
        }
        return new String(p_chars).intern();
    }

}
