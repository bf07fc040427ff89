package com.alvino.ifxstudio.tableeditor.ui;

import com.alvino.ifxstudio.api.tableeditor.DataType;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.tableeditor.TEConstraint;
import com.alvino.ifxstudio.api.tableeditor.TEMetaDataException;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.informix.tableeditor.IfxConstraint;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The foreign-key editor of the table editor. The left list holds the table's
 * foreign keys: Add makes a new one on the key chosen in the right list (the
 * referenced tables and their primary and unique keys), Edit opens the selected
 * one and Remove drops it. The grid pairs each column of the referenced key with a
 * column of this table of the same type; OK keeps the foreign key in the table's
 * meta data, Cancel drops the edit.
 */
public class ButtonPanel extends JPanel {

    static ResourceBundle bundle = ResourceBundle.getBundle("");

    static Class cachedClass;

    /** The item of the column lists that stands for no column. */
    final Object placeholder = "";

    /** The text shown for a cell without a column. */
    final String emptyText = "";

    /** The table's meta data, which gives the new names. */
    final TETableMetaData nameGenerator;

    private final TETableMetaData metaData;

    final JList foreignKeyList = new JList();

    final JList referenceList = new JList();

    final JTable columnTable = new JTable();

    private final JButton okButton = new JButton("");

    private final JButton cancelButton = new JButton("");

    /** The foreign key being edited, the one it replaces (null for a new one), and its columns. */
    private TEConstraint edited;

    private TEConstraint original;

    private ConstraintIndexTableModel columnModel;

    public ButtonPanel(TETableMetaData metaData, Object[] references) {
        super(new BorderLayout(4, 4));
        this.metaData = metaData;
        this.nameGenerator = metaData;
        referenceList.setModel(new ConstraintListModel(this, references));
        JButton add = new JButton("");
        add.addActionListener(new AddButtonListener(this));
        JButton edit = new JButton("");
        edit.addActionListener(new EditButtonListener(this));
        JButton remove = new JButton("");
        remove.addActionListener(new RemoveButtonListener(this));
        okButton.addActionListener(new EditorToolActionListener(this));
        cancelButton.addActionListener(new EditorToolActionListenerTwo(this));
        JPanel listButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        listButtons.add(add);
        listButtons.add(edit);
        listButtons.add(remove);
        JPanel lists = new JPanel(new GridLayout(1, 2, 4, 4));
        lists.add(new JScrollPane(foreignKeyList));
        lists.add(new JScrollPane(referenceList));
        JPanel editButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        editButtons.add(okButton);
        editButtons.add(cancelButton);
        JPanel grid = new JPanel(new BorderLayout());
        grid.add(new JScrollPane(columnTable), BorderLayout.CENTER);
        grid.add(editButtons, BorderLayout.SOUTH);
        add(listButtons, BorderLayout.NORTH);
        add(lists, BorderLayout.CENTER);
        add(grid, BorderLayout.SOUTH);
        refreshForeignKeys();
        endEdit();
    }

    /** The foreign keys of the table: the constraints that reference another key. */
    TEConstraint[] getForeignKeys() {
        Vector keys = new Vector();
        TEConstraint[] all = metaData.getConstraintList();
        for (int i = 0; all != null && i < all.length; i++) {
            if (all[i].getRefConstraint() != null) {
                keys.add(all[i]);
            }
        }
        return (TEConstraint[]) keys.toArray(new TEConstraint[keys.size()]);
    }

    /** The item selected in a list; the list shows it by its description. */
    private static Object selectedItem(JList list) {
        int index = list.getSelectedIndex();
        return index < 0 ? null : ((ConstraintListModel) list.getModel()).getItems()[index];
    }

    private void refreshForeignKeys() {
        foreignKeyList.setModel(new ConstraintListModel(this, getForeignKeys()));
    }

    /** Two columns can be paired when their types are of one generic type. */
    boolean isSameType(DataType first, DataType second) {
        return first != null && second != null && first.getGenericTypeCode() == second.getGenericTypeCode();
    }

    /**
     * The columns of this table for a foreign key on the referenced key: for each of its
     * columns, this table's column of the same name and type, or none.
     */
    static TEColumn[] getIndexColumns(ButtonPanel owner, TEConstraint source) {
        TEColumn[] referenced = source.getColumnList();
        TEColumn[] own = owner.metaData.getColumnList();
        TEColumn[] result = new TEColumn[referenced.length];
        for (int i = 0; i < referenced.length; i++) {
            for (int j = 0; own != null && j < own.length; j++) {
                if (own[j].getName().equalsIgnoreCase(referenced[i].getName())
                        && owner.isSameType(own[j].getColumnType(), referenced[i].getColumnType())) {
                    result[i] = own[j];
                }
            }
        }
        return result;
    }

    // a blank name names no particular class
    static Class classForName(String name) {
        if (name.length() == 0) {
            return Object.class;
        }
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /** Add: a new foreign key on the key selected among the references. */
    void onAdd(ActionEvent event) {
        Object selected = selectedItem(referenceList);
        if (!(selected instanceof TEConstraint)) {
            return;
        }
        TEConstraint key = (TEConstraint) selected;
        IfxConstraint foreignKey = new IfxConstraint(nameGenerator.createUniqueName(""),
                metaData.getTable().getOwner(), "R", metaData.getTable(), 0);
        beginEdit(key, foreignKey, null);
    }

    /** Edit: the selected foreign key, on a copy until OK. */
    void onEdit(ActionEvent event) {
        TEConstraint selected = (TEConstraint) selectedItem(foreignKeyList);
        if (selected != null) {
            beginEdit(selected.getRefConstraint(), selected.getClone(), selected);
        }
    }

    /** Remove: the selected foreign key goes from the table. */
    void onRemove(ActionEvent event) {
        TEConstraint selected = (TEConstraint) selectedItem(foreignKeyList);
        if (selected == null) {
            return;
        }
        try {
            metaData.deleteConstraint(selected);
        } catch (TEMetaDataException e) {
            JOptionPane.showMessageDialog(this, e.getMessage(), "", JOptionPane.ERROR_MESSAGE);
        }
        refreshForeignKeys();
    }

    private void beginEdit(TEConstraint key, TEConstraint foreignKey, TEConstraint replaced) {
        foreignKey.setRefConstraint(key);
        edited = foreignKey;
        original = replaced;
        columnModel = new ConstraintIndexTableModel(this, key, foreignKey, metaData);
        columnTable.setModel(columnModel);
        columnTable.getColumnModel().getColumn(1).setCellEditor(
                new ColumnTypeCellEditor(this, metaData, metaData.getColumnList()));
        okButton.setEnabled(true);
        cancelButton.setEnabled(true);
    }

    private void endEdit() {
        edited = null;
        original = null;
        columnModel = null;
        columnTable.setModel(new javax.swing.table.DefaultTableModel());
        okButton.setEnabled(false);
        cancelButton.setEnabled(false);
    }

    /** OK: the foreign key takes the paired columns and is kept in the table; every column must be paired. */
    void primaryActionPerformed(ActionEvent event) {
        if (edited == null) {
            return;
        }
        if (columnTable.isEditing()) {
            columnTable.getCellEditor().stopCellEditing();
        }
        TEColumn[] columns = columnModel.getIndex().getColumnList();
        for (int i = 0; i < columns.length; i++) {
            if (columns[i] == null) {
                return;
            }
        }
        edited.setColumnList(columns);
        try {
            if (original == null) {
                metaData.addConstraint(edited);
            } else {
                metaData.modifyConstraint(original, edited);
            }
        } catch (TEMetaDataException e) {
            JOptionPane.showMessageDialog(this, e.getMessage(), "", JOptionPane.ERROR_MESSAGE);
            return;
        }
        endEdit();
        refreshForeignKeys();
    }

    /** Cancel: the edit is dropped. */
    void secondaryActionPerformed(ActionEvent event) {
        endEdit();
    }
}
