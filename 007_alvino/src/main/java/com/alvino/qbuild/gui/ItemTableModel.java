/*
 * Backs a Swing table in which each row is a Flaggable condition with a left label, a category
 * (the operator), a right label and a connector link. Reads go through getValueAt, which maps the
 * four columns onto those parts. Edits go through setValueAt, which merges a chosen label with the
 * current one, adjusts the text or clears the unused side depending on the operator, stores the
 * value and then asks the panel's query to update from this model. isCellEditable keeps read-only
 * the sides that an operator does not use, which matches the clearing done when the category
 * changes. Column titles and classes come from a static string table that is built when the class
 * loads.
 */
package com.alvino.qbuild.gui;

import java.awt.Rectangle;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.table.AbstractTableModel;

import com.alvino.qbuild.model.Category;
import com.alvino.qbuild.model.Connector;
import com.alvino.qbuild.model.Flaggable;
import com.alvino.qbuild.model.Label;
import com.alvino.qbuild.model.Operators;
import com.alvino.qbuild.util.QBuildUtils;

class ItemTableModel
        extends AbstractTableModel {
    /**
     * Columns 0 and 2 share one title, strings[3]. The length of this array also fixes
     * getColumnCount at four.
     */
    String[] columnNames = {strings[3], strings[0], strings[3], strings[4]};
    /**
     * Each column's class is looked up by name through TablePanel.classForName; columns 0 and 2
     * use the same name, strings[5].
     */
    Class[] columnClasses = {TablePanel.classForName(strings[5]), TablePanel.classForName(strings[2]),
            TablePanel.classForName(strings[5]), TablePanel.classForName(strings[1])};
    /**
     * Holds the Flaggable rows in display order; getItems hands out this same list, so a caller
     * that changes it changes what getRowCount and getValueAt read.
     */
    List rows;

    /**
     * The panel whose query is updated after each edit and whose table is scrolled when a row is
     * added.
     */
    private final TablePanel panel;

    ItemTableModel(final TablePanel panel) {
        this.panel = panel;
        // Starts empty, and this class never adds to the list itself, so rows come from outside
        // through getItems or this field.
        this.rows = new LinkedList();
    }

    public String getColumnName(final int index) {
        return this.columnNames[index];
    }

    public Class getColumnClass(final int index) {
        return this.columnClasses[index];
    }

    public int getRowCount() {
        return this.rows.size();
    }

    public int getColumnCount() {
        return this.columnNames.length;
    }

    public Object getValueAt(final int row, final int column) {
        // A negative row yields null before the list is indexed.
        if (row < 0) {
            return null;
        }

        // Indexing a LinkedList walks the list, so each cell read costs time linear in the row
        // number.
        final Flaggable item = (Flaggable) this.rows.get(row);

        if (column == 0) {
            return item.getLeft();
        } else if (column == 1) {
            return item.getCategory();
        } else if (column == 2) {
            return item.getRight();
        } else if (column != 3) {
            return null;
        } else if (row == (this.rows.size() - 1)) {
            // the last row shows the new-row marker
            return Connector.NEW_ROW;
        } else {
            // For rows above the last the stored link is shown; e.g. with 3 rows, row 1 shows its
            // link and row 2 shows the marker instead.
            return item.getLink();
        }
    }

    public void setValueAt(Object o, final int row, final int column) {
        // Negative rows are ignored, as in getValueAt, so no merge, store or update happens.
        if (row < 0) {
            return;
        }

        // a chosen label is merged with the current one; a merged label replaces the chosen one
        if (o instanceof Label) {
            // resolveChoice receives the chosen label, the label currently shown in the same cell
            // and the panel's query; a null result keeps the chosen label as it is.
            final Label merged = QBuildUtils.resolveChoice((Label) o,
                    (Label) this.getValueAt(row, column), TablePanel.getQuery(this.panel));

            if (merged != null) {
                o = merged;
            }
        }

        final Flaggable item = (Flaggable) this.rows.get(row);

        if (column == 0) {
            // when the right side is a field, a matching left value is put inside single quotes
            if (item.getRight() != null) {
                if (item.getRight().isField()) {
                    // The text is rewritten on the passed label object itself, so the caller's
                    // label changes too.
                    String name = ((Label) o).getText();

                    // Only text that matchesExclusion accepts is touched; any other text is stored
                    // unchanged.
                    if (QBuildUtils.matchesExclusion(name)) {
                        final boolean inQuotes =
                                name.startsWith("") && name.endsWith("");

                        // if not in quotes already
                        if (!inQuotes) {
                            // if the leading quote is missing, add it
                            if (!name.startsWith("")) name = '\'' + name;

                            // if the trailing quote is missing, add it
                            if (!name.endsWith("")) name = name + '\'';
                            else if (name.length() == 1) name = name + '\'';
                        } else if (name.length() == 1) {
                            // a lone quote gets its closing quote
                            name = name + '\'';
                        }

                        ((Label) o).setText(name);
                    }
                }
            }

            item.setLeft((Label) o);
        } else if (column == 1) {
            // A side is cleared with a fresh empty Label before the category is stored, so nothing
            // stale stays on the side that the operator ignores; e.g. switching to IS_NULL empties
            // the right side, which isCellEditable then locks.
            final Category category = (Category) o;

            // these operators take no left side
            if (category == Operators.EXISTS || category == Operators.NOT_EXISTS)
                item.setLeft(new Label());

            // these operators take no right side
            else if (category == Operators.IS_NULL || category == Operators.IS_NOT_NULL)
                item.setRight(new Label());

            item.setCategory(category);
        } else if (column == 2) {
            // when the left side is a field, a matching value is put inside single quotes,
            // unless the operator takes a value inside parentheses
            if (item.getLeft() != null) {
                if (item.getLeft().isField()) {
                    // The quoting step is skipped for IN, NOT_IN, EXISTS and NOT_EXISTS, because
                    // their values are wrapped in parentheses below instead.
                    if (item.getCategory() != Operators.IN
                            && item.getCategory() != Operators.NOT_IN
                            && item.getCategory() != Operators.EXISTS
                            && item.getCategory() != Operators.NOT_EXISTS) {
                        String name = ((Label) o).getText();

                        if (QBuildUtils.matchesExclusion(name)) {
                            final boolean inQuotes =
                                    name.startsWith("") && name.endsWith("");

                            // if not in quotes already
                            if (!inQuotes) {
                                // if the leading quote is missing, add it
                                if (!name.startsWith("")) name = '\'' + name;

                                // if the trailing quote is missing, add it
                                if (!name.endsWith("")) name = name + '\'';
                            }

                            ((Label) o).setText(name);
                        }
                    }
                }
            }

            // these operators get their value inside parentheses
            if (item.getCategory() == Operators.IN ||
                    item.getCategory() == Operators.NOT_IN ||
                    item.getCategory() == Operators.EXISTS ||
                    item.getCategory() == Operators.NOT_EXISTS) {
                // This runs whether or not the left side is a field and uses the category already
                // stored, so choosing one of these operators after the value was entered does not
                // rewrap it.
                String vararg = ((Label) o).getText();

                final boolean inParens =
                        vararg.startsWith("") && vararg.endsWith("");

                if (!inParens) {
                    if (!vararg.startsWith("")) vararg = '(' + vararg;

                    if (!vararg.endsWith("")) vararg = vararg + ')';
                }

                ((Label) o).setText(vararg);
            }

            item.setRight((Label) o);
        } else if (column == 3) {
            // The link is stored as a Category, but the last-row check below reads the same value
            // as a Connector, so values in this column are expected to be Connectors.
            item.setLink((Category) o);
        }

        // choosing a connector in the last row appends a new row, unless it is the one named by strings[6]
        if (row == this.rows.size() - 1 && column == 3) {
            // Any other connector in the last row, or any connector on an earlier row, falls
            // through to the single update at the end.
            if (!((Connector) o).getName().equals(strings[6])) {
                // The blank row is added on the query, not to rows directly.
                TablePanel.getQuery(this.panel).addItem(new Flaggable());

                // After the update, a 10 by 10 rectangle ending at the table's preferred height is
                // scrolled into view through the table's parent; e.g. a height of 320 puts it at y
                // 310, near the bottom edge.
                TablePanel.getQuery(this.panel).update(this);

                // scroll to the bottom of the table so the new row shows
                ((JComponent) TablePanel.getTable(this.panel).getParent())
                        .scrollRectToVisible(new Rectangle(0,
                                (int) (TablePanel.getTable(this.panel).getPreferredSize().getHeight()
                                        - 10.0), 10, 10));

                // Returning here skips the final update, so adding a row triggers one update, not
                // two.
                return;
            }
        }

        // Every edit that does not add a row ends in exactly one update of the query from this
        // model.
        TablePanel.getQuery(this.panel).update(this);
    }

    /** The conditions the rows show. */
    List getItems() {
        // Returns the live list, not a copy.
        return this.rows;
    }

    /** Shows a change of the conditions in the builder's views and its SQL. */
    void refresh() {
        // This is the same update that setValueAt ends with, for changes made outside a cell edit.
        TablePanel.getQuery(this.panel).update(this);
    }

    public boolean isCellEditable(final int row, final int column) {
        // the left side cannot be edited for operators without one,
        // the right side cannot be edited for operators without one
        final Category category = ((Flaggable) this.rows.get(row)).getCategory();

        if (column == 0)
            if (category == Operators.EXISTS || category == Operators.NOT_EXISTS)
                return false;

        if (column == 2)
            if (category == Operators.IS_NULL || category == Operators.IS_NOT_NULL)
                return false;

        return true;
    }

    /**
     * Filled once by the static block below, before any instance exists, so the instance field
     * initializers above can read it.
     */
    private static String[] strings;

    // each string is decoded by XOR with a repeating five-value key
    static {
        // Seven slots; strings[6] is the connector name that does not add a row in setValueAt.
        final String[] decoded = new String[7];
        char[] chars = "".toCharArray();
        int index = 0;

        while (index < chars.length) {
            final int key;
            // The key is chosen by position modulo 5; e.g. the character at index 7 uses 7 % 5 =
            // 2, so key 115, and index 10 starts the cycle again at 11.
            switch (index % 5) {
                case 0:
                    key = 11;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 115;
                    break;
                case 3:
                    key = 114;
                    break;
                default:
                    key = 30;
            }

            // Each character is replaced in place in the same array, so the new String below is
            // built from the decoded characters.
            chars[index] = (char) (chars[index] ^ key);
            ++index;
        }

        // Interning makes each decoded string the shared canonical instance, so equal strings
        // elsewhere are the same object.
        decoded[0] = (new String(chars)).intern();
        // A fresh char array and a reset index restart the key cycle at 11 for the next string.
        chars = "".toCharArray();
        index = 0;

        while (index < chars.length) {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 11;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 115;
                    break;
                case 3:
                    key = 114;
                    break;
                default:
                    key = 30;
            }

            chars[index] = (char) (chars[index] ^ key);
            ++index;
        }

        decoded[1] = (new String(chars)).intern();
        chars = "".toCharArray();
        index = 0;

        while (index < chars.length) {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 11;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 115;
                    break;
                case 3:
                    key = 114;
                    break;
                default:
                    key = 30;
            }

            chars[index] = (char) (chars[index] ^ key);
            ++index;
        }

        decoded[2] = (new String(chars)).intern();
        chars = "".toCharArray();
        index = 0;

        while (index < chars.length) {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 11;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 115;
                    break;
                case 3:
                    key = 114;
                    break;
                default:
                    key = 30;
            }

            chars[index] = (char) (chars[index] ^ key);
            ++index;
        }

        decoded[3] = (new String(chars)).intern();
        chars = "".toCharArray();
        index = 0;

        while (index < chars.length) {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 11;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 115;
                    break;
                case 3:
                    key = 114;
                    break;
                default:
                    key = 30;
            }

            chars[index] = (char) (chars[index] ^ key);
            ++index;
        }

        decoded[4] = (new String(chars)).intern();
        chars = "".toCharArray();
        index = 0;

        while (index < chars.length) {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 11;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 115;
                    break;
                case 3:
                    key = 114;
                    break;
                default:
                    key = 30;
            }

            chars[index] = (char) (chars[index] ^ key);
            ++index;
        }

        decoded[5] = (new String(chars)).intern();
        chars = "".toCharArray();
        index = 0;

        while (index < chars.length) {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 11;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 115;
                    break;
                case 3:
                    key = 114;
                    break;
                default:
                    key = 30;
            }

            chars[index] = (char) (chars[index] ^ key);
            ++index;
        }

        decoded[6] = (new String(chars)).intern();

        // The field is assigned only after all seven entries are built.
        strings = decoded;
    }
}
