/*
 * A table model for choosing attributes. It keeps every Attribute added through addRow, a filtered
 * visible subset that the table's row indexes refer to, and the names of the selected attributes.
 * Five columns show a selection checkbox, the display name, the value, a property stored under
 * strings[0], and a description; value and property appear as 0 and null while an attribute is
 * unselected. Edits update the Attribute and then tell the owner's table that the data changed.
 * After addRow, resetVisibleRows or applyFilter must run before rows appear, because getRowCount
 * reads only the visible list.
 */
package com.alvino.monitor.topn;

import com.alvino.monitor.AppContext;
import com.alvino.monitor.Messages;
import com.alvino.sentinel.Attribute;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

class TopNTableModel extends AbstractTableModel {
    /**
     * Filled at class load. Entry 0 is the property key used for column 3, entries 1 to 4 are
     * column headings, and entries 5 and 6 are the AssertionError messages in setValueAt.
     */
    private static String[] strings = new String[]{decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars(""))};
    /**
     * True when assertions are disabled for the class returned by ConnectionWizardPage.loadClass;
     * the lookup is cached in ConnectionWizardPage.cachedClassB. When this is false, setValueAt
     * rejects a null row attribute or a null cell value with AssertionError.
     */
    static final boolean assertionsDisabled = !(ConnectionWizardPage.cachedClassB == null
            ? (ConnectionWizardPage.cachedClassB = ConnectionWizardPage.loadClass(decode(toChars(""))))
            : ConnectionWizardPage.cachedClassB).desiredAssertionStatus();
    /**
     * Selection is tracked by attribute name, not by object, so it survives applyFilter replacing
     * visibleRows. getSelectedKeys exposes this live list.
     */
    private List selectedKeys = new LinkedList();
    private final String[] columnNames;
    private String filterText;
    private final ConnectionWizardPage owner;
    /**
     * The rows the table sees. Row indexes in getValueAt and setValueAt refer to this list, not to
     * allRows.
     */
    private List visibleRows;
    private List allRows;

    TopNTableModel(ConnectionWizardPage owner) {
        String[] names = new String[5];
        // Column 0 holds the selection checkbox, so its heading is blank.
        names[0] = " ";
        names[1] = strings[2];
        names[2] = strings[1];
        names[3] = strings[3];
        names[4] = strings[4];
        this.columnNames = names;
        this.allRows = new ArrayList();
        this.visibleRows = new ArrayList();
        this.owner = owner;
    }

    public int getColumnCount() {
        return this.columnNames.length;
    }

    public int getRowCount() {
        return this.visibleRows.size();
    }

    public String getColumnName(int column) {
        return this.columnNames[column];
    }

    /**
     * A row outside visibleRows throws from List.get. For an unselected attribute, column 2 shows
     * 0 and column 3 shows null. Example: an unselected attribute holding value 40 shows 0; after
     * its checkbox is ticked, it shows ConnectionWizardPage.defaultIntValue, because ticking
     * resets the value.
     */
    public Object getValueAt(int row, int column) {
        // With ControlFlags.flag nonzero, the checks below are skipped and only the last
        // comparison runs.
        int flag = ControlFlags.flag;
        Attribute attribute = (Attribute)this.visibleRows.get(row);
        int selected = this.selectedKeys.contains(attribute.getName()) ? 1 : 0;
        int current = column;
        if(flag == 0) {
            if(current == 0) {
                return selected != 0?new Boolean(true):new Boolean(false);
            }

            current = column;
        }

        int expected = 1;
        if(flag == 0) {
            if(current == expected) {
                // The name shown comes from AppContext, while selection and lookup keep using the
                // raw name.
                return AppContext.getDisplayName(attribute.getName());
            }

            current = column;
            expected = 2;
        }

        if(flag == 0) {
            if(current == expected) {
                int value = selected;
                if(flag == 0) {
                    value = value != 0 ? attribute.getValue() : 0;
                }

                return new Integer(value);
            }

            current = column;
            expected = 3;
        }

        if(flag == 0) {
            if(current == expected) {
                return selected != 0?attribute.getProperty(strings[0]):null;
            }

            current = column;
            expected = 4;
        }

        if(current == expected) {
            // The description is looked up by raw name, whether or not the attribute is selected.
            return Messages.getDescription(attribute.getName());
        }

        return null;
    }

    /**
     * With ControlFlags.flag at zero, columns 1 and 4 (name and description) are read-only, and
     * columns 0, 2 and 3 accept edits. With the flag nonzero, every column except 1 is editable.
     */
    public boolean isCellEditable(int row, int column) {
        int flag = ControlFlags.flag;
        int current = column;
        int readOnlyColumn = 1;
        if(flag == 0) {
            if(current == readOnlyColumn) {
                int editable = 0;
                return editable != 0;
            }

            current = column;
            if(flag != 0) {
                return current != 0;
            }

            readOnlyColumn = 4;
        }

        if(current != readOnlyColumn) {
            return true;
        } else {
            current = 0;
            return current != 0;
        }
    }

    /**
     * Column 0 expects a Boolean, and columns 2 and 3 expect an Integer. When assertions are off,
     * a null value there throws NullPointerException on unboxing. Any other column changes nothing
     * but still reaches the table update at the end.
     */
    public void setValueAt(Object value, int row, int column) {
        int flag = ControlFlags.flag;
        Attribute attribute = (Attribute)this.visibleRows.get(row);
        int check = assertionsDisabled ? 1 : 0;
        if(flag == 0) {
            // This check runs only when assertions are enabled, where a null attribute in the row
            // raises AssertionError.
            if(check == 0 && attribute == null) {
                throw new AssertionError(strings[5]);
            }

            check = column;
        }

        // The labelled blocks route by column. Column 0 runs the checkbox code right after the
        // switch, 3 jumps to the property code, 2 jumps to the value code, and any other column
        // goes straight to the table update.
        done: {
            valueColumn: {
                propertyColumn: {
                    if(flag == 0) {
                        switch(check) {
                        case 0:
                            check = assertionsDisabled ? 1 : 0;
                            break;
                        case 2:
                            break valueColumn;
                        case 3:
                            break propertyColumn;
                        default:
                            break done;
                        }
                    }

                    if(flag == 0) {
                        Object cell;
                        if(check == 0) {
                            cell = value;
                            if(flag == 0) {
                                if(cell == null) {
                                    throw new AssertionError(strings[6]);
                                }

                                cell = value;
                            }
                        } else {
                            cell = value;
                        }

                        check = ((Boolean)cell).booleanValue() ? 1 : 0;
                    }

                    int checked = check;
                    if(flag == 0) {
                        // Ticking resets both the property and the value to the
                        // ConnectionWizardPage defaults and records the name. Unticking only
                        // removes the name, so the stored values remain while getValueAt hides
                        // them.
                        if(checked != 0) {
                            attribute.setProperty(strings[0], ConnectionWizardPage.defaultValue);
                            attribute.setValue(ConnectionWizardPage.defaultIntValue);
                            this.selectedKeys.add(attribute.getName());
                            if(flag == 0) {
                                break done;
                            }
                        }

                        this.selectedKeys.remove(attribute.getName());
                    }

                    if(flag == 0) {
                        break done;
                    }
                }

                int propertyCheck = assertionsDisabled ? 1 : 0;
                if(flag == 0) {
                    Object cell;
                    if(propertyCheck == 0) {
                        cell = value;
                        if(flag == 0) {
                            if(cell == null) {
                                throw new AssertionError(strings[6]);
                            }

                            cell = value;
                        }
                    } else {
                        cell = value;
                    }

                    propertyCheck = (Integer)cell;
                }

                int propertyValue = propertyCheck;
                // The property is stored under the same strings[0] key that column 3 reads.
                attribute.setProperty(strings[0], new Integer(propertyValue));
                if(flag == 0) {
                    break done;
                }
            }

            int valueCheck = assertionsDisabled ? 1 : 0;
            if(flag == 0) {
                Object cell;
                if(valueCheck == 0) {
                    cell = value;
                    if(flag == 0) {
                        if(cell == null) {
                            throw new AssertionError(strings[6]);
                        }

                        cell = value;
                    }
                } else {
                    cell = value;
                }

                valueCheck = (Integer)cell;
            }

            int newValue = valueCheck;
            // A column 2 edit is written even for an unselected attribute, though getValueAt keeps
            // showing 0 until the attribute is selected.
            attribute.setValue(newValue);
        }

        // Every path ends here. A TableModelEvent with no row range means all rows may have
        // changed; it is sent straight to the owner's table instead of through fireTableChanged.
        ConnectionWizardPage.getPanelOf(this.owner).getTable().tableChanged(new TableModelEvent(this));
    }

    /**
     * Only allRows grows here. The new row stays hidden until resetVisibleRows or applyFilter
     * runs.
     */
    public void addRow(Attribute attribute) {
        this.allRows.add(attribute);
    }

    /**
     * Returns the live list. applyFilter swaps in a new list object, so a reference kept from
     * earlier then shows stale rows.
     */
    public List getVisibleRows() {
        return this.visibleRows;
    }

    /**
     * A fresh array holding every added row, with no filtering.
     */
    public Object[] getAllRowsArray() {
        return this.allRows.toArray();
    }

    public void resetVisibleRows() {
        // Clears and refills the current list object, so references from getVisibleRows stay in
        // sync.
        this.visibleRows.clear();
        this.visibleRows.addAll(this.allRows);
    }

    // Keeps rows whose group matches the filter, optionally only active ones and only selected ones.
    public void applyFilter(String filter, boolean selectedOnly, boolean activeOnly) {
        int flag = ControlFlags.flag;
        boolean onlySelected = selectedOnly;
        this.filterText = filter;
        Vector rows = new Vector();
        Object[] all = this.allRows.toArray();
        int index = 0;
        while (index < all.length) {
            String name = ((Attribute) all[index]).getName();
            // A nonzero flag leaves the method before visibleRows is assigned, so the previous
            // rows remain.
            if (flag != 0) {
                return;
            }
            String group = filter;
            next: {
                boolean keep;
                matched: {
                    if (flag == 0) {
                        if (group == null) {
                            keep = activeOnly;
                            break matched;
                        }
                        group = filter;
                    }
                    keep = group.equalsIgnoreCase(Messages.getGroup(name));
                    if (flag == 0) {
                        if (!keep) {
                            break next;
                        }
                        keep = activeOnly;
                    }
                }
                if (flag == 0) {
                    if (keep) {
                        keep = ((Attribute) all[index]).isActive();
                        if (flag == 0) {
                            if (!keep && flag == 0) {
                                break next;
                            }
                            keep = onlySelected;
                        }
                    } else {
                        keep = onlySelected;
                    }
                }
                if (flag == 0) {
                    if (keep) {
                        boolean contains = this.selectedKeys.contains(((Attribute) all[index]).getName());
                        if (flag == 0 && (contains || flag != 0)) {
                            rows.add(all[index]);
                        }
                    } else {
                        rows.add(all[index]);
                    }
                }
            }
            index++;
            if (flag != 0) {
                break;
            }
        }
        // Assigned only after the full pass, and it replaces the list object rather than editing
        // it.
        this.visibleRows = rows;
    }

    /**
     * A static accessor that gives other classes the live selection list rather than a copy.
     */
    static List getSelectedKeys(TopNTableModel model) {
        return model.selectedKeys;
    }

    // Applies the single-character key to strings shorter than two characters.
    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        char[] current = chars;
        int length;
        char[] result;
        do {
            length = current.length;
            result = chars;
            if (length >= 2 || length == 0) {
                return result;
            }
            chars = result;
            current = result;
        } while (length == 0);
        result = chars;
        current[0] ^= 0x75;
        return result;
    }

    // Decodes the characters with a repeating five-value XOR key.
    private static String decode(char[] chars) {
        // An empty array returns before the loop. Otherwise each position i is XORed in place with
        // 6, 14, 26, 90 or 117, chosen by i % 5, and the result is interned. Example: position 8
        // uses 90, since 8 % 5 is 3.
        int length = chars.length;
        if (length == 0) {
            return "";
        }
        int index = 0;
        int limit = length;
        char[] buffer = chars;
        int pending;
        // A single character is XORed at once. Longer arrays check index against limit before each
        // step.
        if (length <= 1) {
            pending = 0;
        } else {
            pending = 1;
        }
        while (true) {
            if (pending != 0) {
                if ((limit = limit) <= index) {
                    return new String(buffer).intern();
                }
                pending = 0;
                continue;
            }
            char[] target = buffer;
            int position = index;
            while (true) {
                char c = target[position];
                int key;
                switch (index % 5) {
                    case 0:
                        key = 6;
                        break;
                    case 1:
                        key = 14;
                        break;
                    case 2:
                        key = 26;
                        break;
                    case 3:
                        key = 90;
                        break;
                    default:
                        key = 117;
                        break;
                }
                target[position] = (char) (c ^ key);
                index++;
                // After each character, control returns to the outer loop, which stops once index
                // reaches limit.
                if ((limit = limit) != 0) {
                    pending = 1;
                    break;
                }
                target = buffer;
                position = limit;
            }
        }
    }

}
