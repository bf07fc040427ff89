package com.alvino.ifxstudio.tableeditor.ui;

import com.alvino.ifxstudio.informix.InformixType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SqlPrefixListener implements ActionListener {
    private final ColumnEditDialog dialog;

    SqlPrefixListener(ColumnEditDialog owner) {
        dialog = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        String typeName = ColumnEditDialog.getTypeName(dialog, ColumnEditDialog.getColumnType(dialog)), typeText =
                strings[1] + typeName + strings[0];
        InformixType dt =
                new InformixType(ColumnEditDialog.getColumn(dialog).getTable().getAccessor(), typeText);
        ColumnEditDialog.setColumnType(dialog, dt);
        dialog.setHtmlText(ColumnEditDialog.getTypeName(dialog, ColumnEditDialog.getColumnType(dialog)));
    }

    private static String[] strings;
    // decodes the string constants
    static {
        String strData = "";
        final char[] strCh = strData.toCharArray();
        for (int loop = 0; loop < strCh.length; loop++) {
            switch (loop % 5) {
                case 0:
                    strCh[loop] ^= 'V';
                    break;
                case 1:
                    strCh[loop] ^= 'Y';
                    break;
                case 2:
                    strCh[loop] ^= 'k';
                    break;
                case 3:
                    strCh[loop] ^= '\u0005';
                    break;
                default:
                    strCh[loop] ^= '/';
                    break;
            }
        }
        strData = new String(strCh);
        final String[] decoded = {
            strData.intern(), null
        };
        strData = "";
        final char[] secondCh = strData.toCharArray();
        for (int index = 0; index < secondCh.length; index++) {
            switch (index % 5) {
                case 0:
                    secondCh[index] ^= 'V';
                    break;
                case 1:
                    secondCh[index] ^= 'Y';
                    break;
                case 2:
                    secondCh[index] ^= 'k';
                    break;
                case 3:
                    secondCh[index] ^= '\u0005';
                    break;
                default:
                    secondCh[index] ^= '/';
                    break;
            }
        }
        strData = new String(secondCh);
        strings = decoded;
        decoded[1] = strData.intern();
    }
}
