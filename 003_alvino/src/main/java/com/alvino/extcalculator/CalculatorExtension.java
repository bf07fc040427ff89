/*
 * Connects a table-editor extension to the studio through one integer-dispatched entry point:
 * invokeMethod prepares a table's metadata and passes it to TableOps and TableHelper, runs a
 * calculation, relabels a button, batch-processes metadata or objects, or opens an index editor
 * dialog. Its property keys and user-visible texts are built once at class load by passing
 * literals through toXorChars and fromXorChars.
 */
package com.alvino.extcalculator;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.TEIndex;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.informix.tableeditor.IfxTableMetaData;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.servermanager.utils.IndexEditorDialog;

import javax.swing.JButton;
import javax.swing.JOptionPane;

public class CalculatorExtension implements ExtensionLibrary {
    /**
     * Property keys on DatabaseObject; fromXorChars interns its result, so equal texts yield the
     * identical String.
     */
    public static final Object newTableKey = fromXorChars(toXorChars(""));
    public static final Object tableDataKey = fromXorChars(toXorChars(""));
    public static final Object propertyKey = fromXorChars(toXorChars(""));

    /**
     * Index 0 labels the id 3 button, index 1 prefixes the error text, index 2 is the library ID.
     */
    private static String[] strings = {
        fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars(""))};

    public String getLibraryID()
    {
        return strings[2];
    }

    /**
     * Ids other than 0, 1, 3, 4 and 5 return null, and _object is never read.
     */
    public Object invokeMethod(int id, Object args[], Object _object)
        throws Exception
    {
        if(id == 0)
        {
            IfxTableMetaData tableMetaData = (IfxTableMetaData)args[0];
            if(tableMetaData.isNewTable)
                try
                {
                    TableCreator.createTempTable(tableMetaData);
                }
                catch(Exception e)
                {
                    // Failure shows an error dialog (message type 0) with the exception text after
                    // strings[1], and the table is not registered or processed.
                    JOptionPane.showMessageDialog(
                        StudioApplication.getCurrentFrame(),
                        (new StringBuffer()).append(strings[1]).
                            append(e.getMessage()).toString(),
                        StudioApplication.getTitle(),
                        0);
                    return null;
                }
            DatabaseObject table = tableMetaData.getTable();
            table.putProperty(tableDataKey, tableMetaData);
            table.putProperty(newTableKey, new Boolean(tableMetaData.isNewTable));
            if(ServerStudioUtils.isVersion7FeaturesEnabled())
            {
                TableHelper.processMetaData(new TETableMetaData[] {
                    tableMetaData
                });
                // With version 7 features on, processTable runs only while TableOps.flowFlag is
                // set.
                if(TableOps.flowFlag)
                    TableOps.processTable(table);
            } else
            {
                TableOps.processTable(table);
            }
            return Boolean.TRUE;
        } else
        if(id == 1)
            return TableOps.calculate((TETableMetaData)args[0]);
        else
        if(id == 3)
        {
            ((JButton)args[0]).setText(strings[0]);
            return null;
        } else
        if(id == 4)
        {
            // The whole args array is tested, not an element; an array of neither type makes the
            // cast throw ClassCastException.
            if(args instanceof TETableMetaData[])
            {
                TableHelper.processMetaData((TETableMetaData[])args);
                return null;
            } else
            {
                TableHelper.processObjects((DatabaseObject[])args);
                return null;
            }
        } else
        if(id == 5)
        {
            TETableMetaData meta = (TETableMetaData)args[0];
            Object object = args[1];
            TEIndex gIdx = null;
            if(object instanceof TEIndex)
                gIdx = (TEIndex)object;
            IndexEditorDialog dialog = new IndexEditorDialog(meta, gIdx);
            dialog.setVisible(true);
            return dialog.isCancelled() ? null : dialog.getResult();
        } else
        {
            return null;
        }
    }

    // a single character gets an extra xor before decoding
    private static char[] toXorChars(String s)
    {
        // Only one-character input changes: it is XORed with 0xe, then again with 79 by
        // fromXorChars.
        char chars[] = s.toCharArray();
        if(chars.length == 1)
            chars[0] ^= 0xe;
        return chars;
    }

    // XOR-decodes an obfuscated string with a five-value key
    private static String fromXorChars(char chars[])
    {
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            // The key cycles by position mod 5, e.g. index 7 gives 2 and key 113; XOR undoes
            // itself, so the same cycle applied twice restores the input.
            switch(i % 5)
            {
            case 0:
                key = 79;
                break;
            case 1:
                key = 96;
                break;
            case 2:
                key = 113;
                break;
            case 3:
                key = 123;
                break;
            default:
                key = 14;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return (new String(chars)).intern();
    }
}
