/*
 * Backs a four-column editable table built from an XML string that can be written back out as text
 * for XMLParser. Unless ApplicationContext.debugMode is set, the constructor takes a default
 * status from BuildFlags' statusMap, reads indexed XML entries until the parser throws, then pads
 * with blank rows up to serviceItems.length. buildSummary turns the rows back into tagged text,
 * mapping column 0 back through statusMap, and extractValue re-parses that output to pull out one
 * entry. Captions and tags come from a private XOR routine.
 */
package app.strings;

import com.alvino.ifxstudio.util.XMLParser;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

class XmlTableModel extends DefaultTableModel {

    /**
     * Captions returned by getColumnName; their count also sets getColumnCount.
     */
    String[] columnNames;
    Vector rows;
    /**
     * Status taken from statusMap; it fills the first cell of the first padding row only when the
     * XML gave no rows, and stays empty in debug mode.
     */
    String defaultValue;
    private final BuildFlags buildFlags;

    public XmlTableModel(final BuildFlags paramBuildFlags, String paramString) {
        this.buildFlags = paramBuildFlags;
        this.columnNames = new String[] { getDecoderString(""), getDecoderString(""), 
                getDecoderString(""), getDecoderString("") };
        this.defaultValue = "";
        this.rows = new Vector(3);
        if (!ApplicationContext.debugMode) {
            this.defaultValue = BuildFlags.lookupKeyStatic(paramBuildFlags, paramBuildFlags.statusMap, getDecoderString(""));
            if (paramString != null) {
                XMLParser localXMLParser = new XMLParser(paramString);
                int i = 0;
                try {
                    // The loop ends only when getValue or addRowFromXml throws, and the empty
                    // catch treats that as the end of the list.
                    while (true) {
                        String str = localXMLParser.getValue(getDecoderString("") + i + getDecoderString(""));
                        addRowFromXml(str);
                        i++;
                    }
                } catch (Exception localException) {
                }
            }
        }

        // k counts the rows read from the XML; padding adds serviceItems.length - k rows, none if
        // k already reaches it, e.g. 5 items and 2 read rows give 3 padding rows.
        int k = this.dataVector.size();
        for (int j = 0; j < paramBuildFlags.serviceItems.length - k; j++) {
            Vector localVector = new Vector(4);
            if (!ApplicationContext.debugMode) {
                if (j == 0) {
                    if (!ApplicationContext.debugMode) {
                        // Only the first padding row of a table with no XML rows gets the default
                        // status; the other rows start blank.
                        if (k == 0)
                            localVector.add(this.defaultValue);
                        else
                            localVector.add("");
                        if (ApplicationContext.debugMode)
                            localVector.add("");
                    }
                }
                else
                    localVector.add("");
            }
            localVector.add("");
            localVector.add("");
            localVector.add("");
            addRow(localVector);
        }
    }

    public Object getValueAt(int paramInt1, int paramInt2) {
        return super.getValueAt(paramInt1, paramInt2);
    }

    /**
     * Serializes the table with buildSummary, then scans indexed entries for the first whose field
     * equals a fixed tag and returns its companion field; if the scan throws before a match, the
     * result is an empty string.
     */
    public String extractValue() {
        String str = buildSummary();
        XMLParser localXMLParser = new XMLParser(str);
        try {
            int i = 0;
            if (ApplicationContext.debugMode)
                ;
            while (true) {
                String str2 = localXMLParser.getValue(getDecoderString("") + i + getDecoderString(""));
                if (getDecoderString("").equals(str2)) {
                    String str3 = localXMLParser.getValue(getDecoderString("") + i + getDecoderString(""));
                    return str3;
                }
                i++;
            }
        } catch (Exception localException) {
        }
        return "";
    }

    /**
     * Appends a row of four empty cells and fires an insert event for that last index.
     */
    public void addEmptyRow() {
        Vector localVector = new Vector(4);
        localVector.add("");
        localVector.add("");
        localVector.add("");
        localVector.add("");
        addRow(localVector);
        fireTableRowsInserted(getRowCount() - 1, getRowCount() - 1);
    }

    public void addRowFromXml(String paramString) {
        Vector localVector = buildRow(paramString);
        addRow(localVector);
    }

    /**
     * Column 0 gets the raw XML value mapped to its display key through statusMap; the other three
     * cells are fixed captions.
     */
    private Vector buildRow(String paramString) {
        Vector localVector = new Vector(4);
        localVector.add(BuildFlags.lookupKeyStatic(this.buildFlags, this.buildFlags.statusMap, paramString));
        localVector.add(getDecoderString(""));
        localVector.add(getDecoderString(""));
        localVector.add(getDecoderString(""));
        return localVector;
    }

    public String buildSummary() {
        String str = "";
        // The loop stops before the last row, so a table with zero or one row yields an empty
        // string.
        for (int i = 0; i < getRowCount() - 1; i++) {
            String str2 = getDecoderString("") + getDecoderString("") + BuildFlags.lookupValueStatic(this.buildFlags, this.buildFlags.statusMap, (String)getValueAt(i, 0)) + getDecoderString("");
            
            String str3 = (String)getValueAt(i, 2);
            // A row whose third cell is null is skipped; a blank third cell is dropped later by
            // the emptiness check.
            if (str3 == null)
                continue;
            str3 = str3.trim();
            
            String str4 = (String)getValueAt(i, 3);
            String str5 = (String)getValueAt(i, 1);
            if (str5 == null)
                str5 = "";
            if (str4 == null)
                str4 = "";
            // Parentheses in the second cell become spaces and each 'X' in the fourth becomes a
            // space before trimming, e.g. "2X" becomes "2".
            str5 = str5.replace('(', ' ');
            str5 = str5.replace(')', ' ');
            str4 = str4.replace('X', ' ').trim();
            
            // A row contributes, with its status prefix, only when both the second cell and the
            // trimmed third cell are non-empty.
            if ((!str5.equals("")) && 
                    (!str3.equals(""))) {
                str2 = str2 + getDecoderString("") + str5 + getDecoderString("") + 
                        getDecoderString("") + str3 + getDecoderString("") + 
                        getDecoderString("") + str4 + getDecoderString("") + 
                        getDecoderString("");
                str = str + str2;
            }
        }
        return str;
    }

    public String getColumnName(int paramInt) {
        return this.columnNames[paramInt];
    }

    public int getColumnCount() {
        return this.columnNames.length;
    }

    // XOR-decodes an obfuscated string literal
    private static String getDecoderString(String paramString) {
        // XORs each character with a key chosen by its index mod 5; because XOR undoes itself, the
        // same routine both encodes and decodes.
        char[] arrayOfChar = paramString.toCharArray();
        int j = arrayOfChar.length;
        int i = 0;
        while (i < j) {
            int k;
            switch (i % 5) {
            case 0:
                k = 74;
                break;
            case 1:
                k = 81;
                break;
            case 2:
                k = 74;
                break;
            case 3:
                k = 102;
                break;
            default:
                k = 27;
                break;
            }
            arrayOfChar[i] = (char) (arrayOfChar[i] ^ k);
            i++;
        }
        return new String(arrayOfChar);
    }
}
