/*
 * A table cell editor panel that shows a read-only text field with a button to its right, sized to
 * the cell being edited. getTableCellEditorComponent moves the panel onto the cell's rectangle,
 * copies the value's string form into the field and records the table; getCellEditorValue then
 * hands back that text. Stopping always succeeds and listener registration is ignored, so the
 * editor raises no editing events of its own, and callers react to the button through
 * addButtonListener. The background colour key, button font name and button label come from the
 * strings array built at class load.
 */
package com.alvino.monitor;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

/**
 * Cell widget that displays a text field and a button in the cell editor.
 */
public class ButtonTextCellEditor
        extends JPanel
        implements TableCellEditor {
    /**
     * The constructor makes this field non-editable, so its text changes only through setText, and
     * getCellEditorValue returns exactly what was last set.
     */
    JTextField textField = new JTextField();
    JButton button = new JButton();
    GridBagLayout layout = new GridBagLayout();


    /**
     * Built once at class load by decodeChars: index 0 is the UIManager colour key for the field
     * background, 1 the button font name and 2 the button label.
     */
    private static String[] strings = new String[]{
            decodeChars("".toCharArray()),
            decodeChars("".toCharArray()),
            decodeChars("".toCharArray())
    };
    /**
     * Overwritten on each getTableCellEditorComponent call with the table currently being served.
     */
    JTable table;

    public ButtonTextCellEditor() {
        super();

        setOpaque(true);
        textField.setEditable(false);
        textField.setBackground(UIManager.getColor(strings[0]));
        // An exception from building the layout is printed and swallowed, so construction still
        // completes, possibly without the child components.
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GridBagLayout skips invisible components, so hiding the button leaves the whole row to the
     * text field.
     */
    public void setButtonVisible(boolean vis) {
        button.setVisible(vis);
    }

    public void addButtonListener(ActionListener l) {
        button.addActionListener(l);
    }

    public void setText(String s) {
        textField.setText(s);
    }

    public String getText() {
        return textField.getText();
    }

    private void buildLayout() throws Exception {
        button.setFont(new Font(strings[1], Font.BOLD, 12));
        button.setMargin(new Insets(0, 2, 0, 2));
        button.setText(strings[2]);
        setLayout(layout);
        // Column 0 has weightx 1.0 and horizontal fill, so the text field takes all spare width;
        // column 1 has weight 0, so the button keeps its preferred width, kept narrow by the
        // 2-pixel side margins, and fills the row height.
        add(textField, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        add(button, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
    }

    public Component getTableCellEditorComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 int row,
                                                 int column) {
        // A null cell value is shown as an empty field instead of failing on toString.
        if (value == null) value = "";

        // get the rectangle of the specified table cell and set the bounds of this panel
        Rectangle bounds = table.getCellRect(row, column, false);

        // includeSpacing is false, so the panel covers the cell without the intercell gaps.
        setBounds(bounds);
        textField.setBorder(null);
        this.setText(value.toString());
        this.table = table;
        return this;
    }

    /**
     * Nothing is discarded on cancel because the field cannot be edited by the user.
     */
    public void cancelCellEditing() { }

    /**
     * Always accepts the stop and notifies no listeners, so the table has to read
     * getCellEditorValue itself.
     */
    public boolean stopCellEditing() {
        return true;
    }

    public Object getCellEditorValue() {
        return getText();
    }

    /**
     * Any event, including a single click, may start editing.
     */
    public boolean isCellEditable(EventObject anEvent) {
        return true;
    }

    public boolean shouldSelectCell(EventObject anEvent) {
        return true;
    }

    /**
     * Listeners are dropped, so no editingStopped or editingCanceled events ever reach them.
     */
    public void addCellEditorListener(CellEditorListener l) { }

    public void removeCellEditorListener(CellEditorListener l) { }

    /**
     * XORs each character in place with one of five constants picked by its index modulo 5, so the
     * pattern repeats every five characters; an empty array skips the loop. The argument array is
     * changed, and the interned result lets equal strings share one instance.
     */
    private static String decodeChars(char[] c) {
        boolean loop = c.length > 0;
        int iterator = 0;
        while (loop) {
            c[iterator] ^= (char) (iterator % 5 == 0 ? 13 : iterator % 5 == 1 ? 23 : iterator % 5 == 2 ? 117 : iterator % 5 == 3 ? 104 : 14);
            iterator++;
            loop = iterator < c.length;
        }
        return (new String(c)).intern();
    }

}
