/*
 * Renders selection items in a table. A SelectedItem gets text and an icon from its kind, its
 * DatabaseObject or a File property, and any other value shows its toString with no icon. Colors
 * depend on whether the row is the selection model's anchor and on the owning panel's
 * suppressEvents flag. The label is enabled or greyed from the Boolean in column 0 of the same
 * row. One label serves every cell, so each call resets text, icon, colors and enabled state.
 */
package com.alvino.hpl.wizard;

import com.alvino.ifxstudio.dbtools.SelectedItem;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.awt.Component;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

class ItemTableCellRenderer extends JLabel implements TableCellRenderer {

    /**
     * The owning panel; only its suppressEvents flag is read, once per paint.
     */
    private final ObjectSelectionPanel styles;

    public ItemTableCellRenderer(ObjectSelectionPanel styles) {
        this.styles = styles;
        setOpaque(true);
        // Pads the text by 2 pixels above and below and 4 at each side.
        setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
    }

    public Component getTableCellRendererComponent
            (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        if (value == null) value = "";
        if (value instanceof SelectedItem) {
            SelectedItem item = (SelectedItem) value;
            int kind = item.getKind();
            // A database item with no DatabaseObject still gets fixed text and the table icon
            // instead of failing.
            if (kind == SelectedItem.KIND_DATABASE) {
                DatabaseObject dbobj = item.getDatabaseObject();
                if (dbobj != null) {
                    String extraText = "";
                    String dbName = dbobj.getDatabase();
                    DatabaseAccessor accessor = dbobj.getAccessor();
                    if (accessor != null) {
                        if (dbName == null || dbName.length() == 0)
                            dbName = accessor.getDatabase();
                        // The database part is added only when an accessor exists, but the owner
                        // part below is appended in both cases.
                        extraText += (decode("") + dbName);
                    }

                    extraText += (decode("")  + dbobj.getOwner());

                    String text = dbobj.getName() + decode("") + extraText + "";
                    this.setText(text);
                    this.setIcon(dbobj.getIcon());
                }
                else {
                    setText(decode(""));
                    setIcon(ObjectSelectionPanel.getTableIcon());
                }
            }
            else {

                // The File test comes before the kind tests, so a File stored under OBJECT_KEY
                // decides the text and icon whatever the kind.
                if (item.getProperty(SelectedItem.OBJECT_KEY) instanceof File) {
                    setText(((File) item.getProperty(SelectedItem.OBJECT_KEY)).getAbsolutePath());
                    setIcon(ObjectSelectionPanel.getExtraIcon());
                }
                else if (kind == SelectedItem.KIND_SOURCE) {
                    setText(decode(""));
                    setIcon(ObjectSelectionPanel.getViewIcon());
                }
                else if (kind == SelectedItem.KIND_FILE) {
                    setText(decode(""));
                    setIcon(ObjectSelectionPanel.getSynonymIcon());
                }
                else {
                    setText(decode(""));
                    setIcon(ObjectSelectionPanel.getTableIcon());
                }
            }

        }
        else {
            setText(value.toString());
            this.setIcon(null);
        }

        //Check focus:
        if ((row == table.getSelectionModel().getAnchorSelectionIndex()) && !styles.suppressEvents) {
            //Selection and focus
            setForeground(UIManager.getColor(decode("")));
            // The highlight is tied to the anchor row, not to isSelected, and is switched off
            // while the panel's suppressEvents is set.
            setBackground(UIManager.getColor(decode("")));
        }
        else {
            setForeground(UIManager.getColor(decode("")));
            // Outside the highlighted row, column 0 gets its own background, separate from the
            // other columns.
            if (column == 0)
                setBackground(UIManager.getColor(decode("")));
            else
                setBackground(UIManager.getColor(decode("")));
        }

        // Column 0 must hold a Boolean or null, or this cast throws ClassCastException. The
        // enabled state is set after all branches, so it covers every kind of cell.
        Boolean included = (Boolean) table.getValueAt(row, 0);
        // A row without a value in the first column counts as included.
        if (included == null) included = Boolean.TRUE;
        setEnabled(included.booleanValue());

        return this;
    }

    // XORs each character with a key that repeats every five positions.
    private static String decode(String text) {
        // The while loop checks the length before indexing, so empty input returns at once.
        char[] chars = text.toCharArray();
        int length = chars.length;
        int i = 0;
        while (i < length) {
            int key;
            switch (i % 5) {
                // Keys cycle by i % 5: index 6 gives 6 % 5 = 1, so key 6.
                case 0: key = 7; break;
                case 1: key = 6; break;
                case 2: key = 118; break;
                case 3: key = 7; break;
                default: key = 40; break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
