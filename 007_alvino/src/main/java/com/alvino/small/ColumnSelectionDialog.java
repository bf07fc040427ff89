package com.alvino.small;

import com.alvino.ifxstudio.util.TableSorter;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Lets the user pick columns of a data editor's table and give each a value.
 */
public class ColumnSelectionDialog extends JDialog {
    static boolean controlFlag;
    static Class booleanClass;
    static Class stringClass;
    private final TableSorter dataEditor;

    public ColumnSelectionDialog(TableSorter dataEditor) {
        super((Frame) null, true);
        this.dataEditor = dataEditor;
        getContentPane().add(new JScrollPane(new JTable(new ColumnSelectionTableModel(this))));
        pack();
    }

    static TableSorter getDataEditor(ColumnSelectionDialog dialog) {
        return dialog.dataEditor;
    }

    static Class loadClass(String name) {
        // a blank name names no particular class
        if (name.length() == 0) return Object.class;
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
