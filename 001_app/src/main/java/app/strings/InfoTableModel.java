package app.strings;

import java.text.DateFormat;

import javax.swing.table.AbstractTableModel;

class InfoTableModel extends AbstractTableModel {

    String[] labels;
    String[] headers;
    ProjectFile data;
    private final DetailDialog dialog;

    public InfoTableModel(final DetailDialog paramDetailDialog, ProjectFile paramProjectFile) {
        this.dialog = paramDetailDialog;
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
        this.data = paramProjectFile;
    }

    public int getRowCount() {
        return this.labels.length;
    }

    public int getColumnCount() {
        return 2;
    }

    public boolean isCellEditable(int paramInt1, int paramInt2) {
        return false;
    }

    public String getColumnName(int paramInt) {
        if (paramInt == 0)
            return decode("");
        return decode("");
    }

    public Object getValueAt(int paramInt1, int paramInt2) {
        if (paramInt2 == 0)
            return this.labels[paramInt1];
        switch (paramInt1) {
        case 0:
            return this.data.getVersion();
            case 1:
                return this.data.getTitle();
            case 2:
                return decode("");
            case 3:
                String str = this.data.lookupProperty(decode(""));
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

    private String formatDate(String paramString) {
        java.util.Date localDate;
        if (paramString == null)
            return "";
        long l = 0L;
        try {
            l = Long.parseLong(paramString);
        } catch (Exception localException) {
            return "";
        }
        localDate = new java.util.Date(l);
        return DateFormat.getDateInstance(0).format(localDate);
    }

    // XOR-decodes an obfuscated string literal
    private static String decode(String paramString) {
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
