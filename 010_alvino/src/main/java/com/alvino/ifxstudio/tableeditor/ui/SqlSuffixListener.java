/*
 * Wraps the dialog's current type name between two static strings and builds a new InformixType
 * from that text with the column's table accessor. It makes that type the dialog's type and shows
 * its name as the dialog's HTML text. The strings are set once in the static block, which XORs
 * each character of two literals with a key picked by its index mod 5.
 */
package com.alvino.ifxstudio.tableeditor.ui;

import com.alvino.ifxstudio.informix.InformixType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SqlSuffixListener implements ActionListener {
    private final ColumnEditDialog dialog;

    SqlSuffixListener(ColumnEditDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent evt) {
        // strings[0] goes before the type name and strings[1] after it, and both are filled in
        // when the class is initialised.
        String typeName = ColumnEditDialog.getTypeName(dialog, ColumnEditDialog.getColumnType(dialog)), cls =
                strings[0] + typeName + strings[1];
        InformixType dt = new InformixType(
                ColumnEditDialog.getColumn(dialog).getTable().getAccessor(), cls);
        // The new type replaces the current one, so a second action wraps the name that is already
        // wrapped.
        ColumnEditDialog.setColumnType(dialog, dt);
        dialog.setHtmlText(ColumnEditDialog.getTypeName(dialog, ColumnEditDialog.getColumnType(dialog)));
    }

    private static String[] strings;
    // decodes the string constants
    static {
        String strData = "";
        final char[] strCh = strData.toCharArray();
        // The key for position i is picked by i % 5: positions 0 and 5 share the first key, 1 and
        // 6 the second, and so on. Because XOR undoes itself, running the same cycle again gives
        // back the input.
        for (int loop = 0; loop < strCh.length; loop++) {
            switch (loop % 5) {
                case 0:
                    strCh[loop] ^= '%';
                    break;
                case 1:
                    strCh[loop] ^= '\u0011';
                    break;
                case 2:
                    strCh[loop] ^= '3';
                    break;
                case 3:
                    strCh[loop] ^= '\u0014';
                    break;
                default:
                    strCh[loop] ^= '3';
                    break;
            }
        }
        strData = new String(strCh);
        final String[] decoded = {
            strData.intern(), null
        };
        strData = "";
        // The same five-key cycle is applied to the second literal, and the result fills slot 1.
        final char[] secondCh = strData.toCharArray();
        for (int index = 0; index < secondCh.length; index++) {
            switch (index % 5) {
                case 0:
                    secondCh[index] ^= '%';
                    break;
                case 1:
                    secondCh[index] ^= '\u0011';
                    break;
                case 2:
                    secondCh[index] ^= '3';
                    break;
                case 3:
                    secondCh[index] ^= '\u0014';
                    break;
                default:
                    secondCh[index] ^= '3';
                    break;
            }
        }
        strData = new String(secondCh);
        // strings and decoded are the same array, so setting decoded[1] after this line still
        // fills strings[1].
        strings = decoded;
        decoded[1] = strData.intern();
    }
}
