/*
 * Table model with two columns backed by a SessionList: column 0 shows and edits each entry's
 * title, column 1 its address, and every cell is editable. Headers come from two static constants,
 * and the class reported for every column is loaded once in a static initializer through loadClass
 * and cached in cachedClass.
 */
package com.alvino.tty;

import javax.swing.table.DefaultTableModel;

import com.alvino.shell.SessionList;

public class SessionTableModel extends DefaultTableModel {
    /**
     * The no-argument constructor starts with an empty list; the other constructor stores whatever
     * list it is given, including null.
     */
    protected SessionList rows;
    /**
     * Returned by getColumnClass for every column index; cachedClass lets the static initializer
     * set it only once.
     */
    protected static Class stringClass;
    static Class cachedClass;
    private static String[] encodedStrings={
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))
    };

    public SessionTableModel() {
        rows=new SessionList();
    }

    public SessionTableModel(SessionList rows) {
        this.rows=rows;
    }

    public int getRowCount() {
        // With enabled false a null list counts as zero rows and otherwise falls through to
        // size(); with enabled true size() is called directly, so a null list throws
        // NullPointerException.
        switch(TerminalBase.enabled?1:0){
            case 0:
                if(rows==null) return 0;

            default:
                return rows.size();
        }
    }

    public int getColumnCount() {
        return 2;
    }

    public String getColumnName(int column) {
        // Column 0 uses the second constant and column 1 the first; any other index gets an empty
        // header.
        switch(column){
            case 0:
                return encodedStrings[1];
            case 1:
                return encodedStrings[0];
        }
        return "";
    }

    public Object getValueAt(int row, int column) {
        // The row index is not range-checked here; columns other than 0 and 1 yield an empty
        // string.
        switch(column){
            case 0:
                return rows.get(row).getTitle();
            case 1:
                return rows.get(row).getAddress();
        }
        return "";
    }

    public void setValueAt(Object value, int row, int col) {
        // With enabled false a negative row is ignored; with it true that check is skipped. Either
        // way a row at or past size() is ignored, e.g. with 3 rows row 3 changes nothing, and the
        // value's toString is stored as title or address.
        switch(TerminalBase.enabled?1:0){
            case 0:
                if(row<0) return;
            default:

                if(row>=rows.size()) return;

            switch(col){
                case 0:
                    rows.get(row).setTitle(value.toString());
                    return;
                case 1:
                    rows.get(row).setAddress(value.toString());
                    return;
            }
        }
    }

    public Class getColumnClass(int c) {
        return stringClass;
    }

    public boolean isCellEditable(int row, int col) {
           return true;
    }

    static Class loadClass(String name) {
        // a blank name names no particular class
        if (name.length() == 0) return Object.class;
        try {
            // A missing class is rethrown as NoClassDefFoundError with the original message; being
            // an Error, it escapes the static initializer unchanged.
            return Class.forName(name);
        }catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    static {
        // The class is loaded only while cachedClass is null and is stored there, so
        // getColumnClass then returns the same Class for every column.
        stringClass = cachedClass == null
                ? (cachedClass = loadClass(decodeString(decodeChars(""))))
                : cachedClass;
    }



    private static char[] decodeChars(String a){
        char[] b = a.toCharArray();
        // Empty arrays and arrays of two or more characters come back unchanged; only a single
        // character is XORed with 92, e.g. 65 becomes 29.
        if(b.length<2){
            if(b.length==0)return b;
            b[0]^=92;
        }
        return b;
    }

    private static String decodeString(char[] a){
        for(int i=0;i<a.length;i++) {
            char c;
            // Same five-step key cycle as in SessionChannel but with other keys: index 4 uses 92
            // and index 5 starts over at 34.
            switch(i%5){
                case 0:c=34;break;
                case 1:c=14;break;
                case 2:c=101;break;
                case 3:c=52;break;
                default:c=92;
            }
            a[i]^=c;
        }
        return new String(a).intern();
    }
}
