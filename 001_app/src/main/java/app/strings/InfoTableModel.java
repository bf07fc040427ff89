/*
 * Serves a read-only two-column table describing one ProjectFile for a DetailDialog. Column 0
 * shows a fixed caption per row, while getValueAt computes column 1 per row from the file's
 * version, title, looked-up properties or a message built by the dialog. Timestamp properties pass
 * through formatDate, and every caption and property key comes from a private character-XOR
 * routine.
 */
package app.strings;

import java.text.DateFormat;

import javax.swing.table.AbstractTableModel;

class InfoTableModel extends AbstractTableModel {

    /**
     * Captions for column 0; its length fixes the row count, so a new row needs a caption here and
     * a case in getValueAt.
     */
    String[] labels;
    String[] headers;
    ProjectFile data;
    private final DetailDialog dialog;

    public InfoTableModel(final DetailDialog dialog, ProjectFile data) {
        this.dialog = dialog;
        this.labels = new String[] { decode(""), 
                decode(""), 
                decode(""), 
                decode(""), 
                decode(""), 
                decode(""), 
                decode("") };
        this.headers = new String[] { decode(""), decode(""), decode(""), decode(""), 
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), 
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), 
                decode(""), decode("") };
        this.data = data;
    }

    public int getRowCount() {
        return this.labels.length;
    }

    public int getColumnCount() {
        return 2;
    }

    public boolean isCellEditable(int row, int column) {
        return false;
    }

    public String getColumnName(int column) {
        if (column == 0)
            return decode("");
        return decode("");
    }

    public Object getValueAt(int row, int column) {
        if (column == 0)
            return this.labels[row];
        // Column 1 is chosen by row; a row with no case falls through to an empty string.
        switch (row) {
        case 0:
            return this.data.getVersion();
            case 1:
                return this.data.getTitle();
            case 2:
                return decode("");
            case 3:
                String str = this.data.lookupProperty(decode(""));
                // A missing or empty property shows a fixed fallback caption rather than a blank
                // cell.
                if ((str == null) || ("".equals(str)))
                    str = decode("");
                return str;
            case 4:
                str = this.data.lookupProperty(decode(""));
        return formatDate(str);
            case 5:
                str = this.data.lookupProperty(decode(""));
        return formatDate(str);
            case 6:
                return DetailDialog.formatMessageFor(this.dialog, 0, this.data);
        }
        return "";
    }

    /**
     * Reads the text as epoch milliseconds: "0" gives the full-style date of the epoch in the
     * default locale and time zone, while null or non-numeric text gives an empty string.
     */
    private String formatDate(String millis) {
        java.util.Date date;
        if (millis == null)
            return "";
        long time = 0L;
        try {
            time = Long.parseLong(millis);
        } catch (Exception exception) {
            return "";
        }
        date = new java.util.Date(time);
        return DateFormat.getDateInstance(DateFormat.FULL).format(date);
    }

    // XOR-decodes an obfuscated string literal
    private static String decode(String paramString) {
        // Each character is XORed with a key picked by its index mod 5, so positions 3 and 4 share
        // the default key; running the routine twice restores the input.
        char[] arrayOfChar = paramString.toCharArray();
        int j = arrayOfChar.length;
        int i = 0;
        while (i < j) {
            int k;
            switch (i % 5) {
            case 0:
                k = 4;
                break;
            case 1:
                k = 98;
                break;
            case 2:
                k = 79;
                break;
            default:
                k = 93;
                break;
            }
            arrayOfChar[i] = (char) (arrayOfChar[i] ^ k);
            i++;
        }
        return new String(arrayOfChar);
    }
}
