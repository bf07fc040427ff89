package com.alvino.ifxstudio.columns;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.PersistentTable;
import com.alvino.ifxstudio.util.SortableTableModel;
import com.alvino.ifxstudio.util.TableSorter;

import java.awt.Insets;
import java.text.DateFormat;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Acts as a table model for an array of Informix objects (as per
 * {@link DatabaseObject}).  Presents an array of <code>DatabaseObject</code>s as
 * a row-column based table. These objects can be sorted, and each column
 * provides the values of its cells.
 */
public class DatabaseObjectTableModel implements TableModel, SortableTableModel, PersistentTable.ID {

    /** Selection flag key. */
    public static final String SELECTION_KEY = decodeString(xorChars(""));

    /** Encoded strings. */
    private static String[] strings = new String[32];

    static {
        strings[0] = decodeString(xorChars(""));
        strings[1] = decodeString(xorChars(""));
        strings[2] = decodeString(xorChars(""));
        strings[3] = decodeString(xorChars(""));
        strings[4] = decodeString(xorChars(""));
        strings[5] = decodeString(xorChars(""));
        strings[6] = decodeString(xorChars(""));
        strings[7] = decodeString(xorChars(""));
        strings[8] = decodeString(xorChars(""));
        strings[9] = decodeString(xorChars(""));
        strings[10] = decodeString(xorChars(""));
        strings[11] = decodeString(xorChars(""));
        strings[12] = decodeString(xorChars(""));
        strings[13] = decodeString(xorChars(""));
        strings[14] = decodeString(xorChars(""));
        strings[15] = decodeString(xorChars(""));
        strings[16] = decodeString(xorChars(""));
        strings[17] = decodeString(xorChars(""));
        strings[18] = decodeString(xorChars(""));
        strings[19] = decodeString(xorChars(""));
        strings[20] = decodeString(xorChars(""));
        strings[21] = decodeString(xorChars(""));
        strings[22] = decodeString(xorChars(""));
        strings[23] = decodeString(xorChars(""));
        strings[24] = decodeString(xorChars(""));
        strings[25] = decodeString(xorChars(""));
        strings[26] = decodeString(xorChars(""));
        strings[27] = decodeString(xorChars(""));
        strings[28] = decodeString(xorChars(""));
        strings[29] = decodeString(xorChars(""));
        strings[30] = decodeString(xorChars(""));
        strings[31] = decodeString(xorChars(""));
    }

    /** Cell border. */
    static final Border CELL_BORDER = new javax.swing.border.EmptyBorder(2, 4, 2, 4);

    /** Constant for no insets. */
    static final Insets NO_INSETS = new Insets(0, 0, 0, 0);

    /** Date format. */
    private static final DateFormat DATE_FORMAT = DateFormat.getDateInstance(DateFormat.SHORT);

    /** Default renderer for columns. */
    private static DefaultRenderer defaultRenderer = new DefaultRenderer();

    /** Renderer for the row number column. */
    private static CounterRenderer counterRenderer = new CounterRenderer();

    /** Provides sorting functions. */
    private static ColumnSorter columnSorter = new ColumnSorter(null);

    /** Header rendering and editing handler. */
    private static HeaderEditor headerEditor = new HeaderEditor(null);

    /** Ascending icon. */
    private static Icon ascendingIcon = IconLoader.getIcon(decodeString(xorChars("")));

    /** Descending icon. */
    private static Icon descendingIcon = IconLoader.getIcon(decodeString(xorChars("")));

    /** Object array. */
    protected DatabaseObject[] objects;

    /** Column array. */
    private BaseColumn[] columns;

    private static final BaseColumn titleColumn = new TitleColumn(strings[9],
        95);

    private static final GenericColumn statusColumn = new GenericColumn(strings[10],
        60, strings[5]);

    private static final OwnerColumn sizeColumn = new OwnerColumn(strings[3], 55);

    private static final BaseColumn ownerColumn = new ServerColumn(strings[0], 120,
        strings[2]);

    private static final BaseColumn createdColumn = new DatabaseColumn(strings[1], 120,
        strings[11]);

    private static final GenericColumn modifiedColumn = new GenericColumn(strings[20],
        50, strings[13]);

    private static final BaseColumn typeColumn = new StateColumn(strings[17], 40, strings[15]);

    private static final BaseColumn lastUsedColumn = new CountColumn(strings[31], 65, strings[29]);

    private static final BaseColumn countColumn = new GenericColumn(strings[28], 40, strings[16]);

    private static final BaseColumn flagColumn = new GenericColumn(strings[23], 40, strings[30]);

    private static final BaseColumn dateColumn = new GenericColumn(strings[21], 75, strings[14]);

    private static final BaseColumn ratioColumn = new CountColumn(strings[26], 55, strings[25]);

    private static final BaseColumn usageColumn = new DatePropertyColumn(strings[6], 80,
        strings[8]);

    private static final BaseColumn idColumn = new PropertyColumn(strings[9], 110,
        strings[9]);

    private static final BaseColumn nameColumn = new PropertyColumn(strings[24], 75,
        strings[24]);

    private static final BaseColumn pathColumn = new PropertyColumn(strings[27], 75,
        strings[27]);

    private static final BaseColumn versionColumn = new PropertyColumn(strings[19], 100,
        strings[18]);

    private static final BaseColumn estimateColumn = new IntegerColumn(strings[19],
        55, strings[13]);

    /** Check box column shared by the created models. */
    private static final BaseColumn nodeColumn = new CheckBoxColumn(strings[22], 120);

    /** Persistent ID. */
    public static final String PERSISTENT_ID = decodeString(xorChars(""));

    /** Cached class. */
    static Class cachedClass1;

    /** Cached class. */
    static Class cachedClass2;

    /** Cached class. */
    static Class cachedClass3;

    /** Control-flow flag read by the classes of this package. */
    public static boolean skipChecks = false;


    /**
     * Creates a model with the given columns.
     */
    public DatabaseObjectTableModel(BaseColumn[] columns) {
        this.columns = columns;
    }

    /**
     * Returns the object array.
     */
    public DatabaseObject[] getObjects() {
        return objects;
    }

    /*
     * Implement the PersistentTable.ID interface.
     */

    /**
     * Returns a persistent ID for this table.
     */
    public String getPeristentID() {
        return PERSISTENT_ID;
    }

    /**
     * Returns the object that represents the given row.
     */
    public StudioNode getNode(int row) {
        boolean test = skipChecks;
        if (!test && row < 0) return null;

        if (row < objects.length) return objects[row];

        return null; // the row is out of range
    }

    public void addTableModelListener(TableModelListener l) {
        /* not supported: no events dispatched on set */
    }

    public Class getColumnClass(int row) {
        boolean test = skipChecks;
        Class result = columns[row].getValueClass();
        if (test) return result;

        if (result == null) {
            result = cachedClass3;
            if (test) return result;

            if (result == null) {
                result = loadClass(strings[12]);
                cachedClass3 = result;
            } else return result;
        }

        return result;
    }

    /**
     * Removes every object that equals the given one.
     */
    public void removeObject(Object object) {
        boolean test = skipChecks;
        if (objects == null) return;

        Vector current = new Vector();
        int i = 0;
        while (i < objects.length) {
            if (test) break;

            boolean equal = objects[i].equals(object);
            if (!equal) {
                current.add(objects[i]);
            }

            i++;
        }

        objects = (DatabaseObject[]) current.toArray(new DatabaseObject[current.size()]);
    }

    /*
     * Implement the TableModel interface.
     */

    /**
     * Returns the number of columns.
     */
    public int getColumnCount() {
        return columns.length;
    }

    /**
     * Returns the name for the given column index.
     */
    public String getColumnName(int columnIndex) {
        return columns[columnIndex].getName();
    }

    /**
     * Returns the current row count.
     */
    public int getRowCount() {
        if (skipChecks || objects != null) {
            return objects.length;
        } else {
            return 0;
        }
    }

    /**
     * Returns the object that represents the given row.
     */
    public DatabaseObject getObject(int row) {
        boolean test = skipChecks;
        if (!test && row < 0) return null;

        if (row < objects.length) {
            Object result = objects[row];
            if (test) {
                return ((DatabaseObject) result);
            } else if (result instanceof DatabaseObject) {
                return ((DatabaseObject) result);
            } else {
                return null;
            }
        } else {
            return null; // row unrecognized
        }
    }

    /**
     * Returns the column for the given index or <code>null</code> if this is not
     * recognized.
     */
    public BaseColumn getColumn(int index) {
        boolean test = skipChecks;
        if (!test && index < 0) return null;

        if (index < columns.length) {
            return columns[index];
        } else {
            return null; // index unrecognized
        }
    }

    /**
     * Gets the value at the given parameter location.
     */
    public Object getValueAt(int row, int column) {
        boolean test = skipChecks;
        DatabaseObject item = getObject(row);
        BaseColumn attribute = getColumn(column);

        if (item == null) return null;
        if (test) return attribute;
        if (attribute == null) return null;

        return attribute.getValue(item);
    }

    /**
     * Returns whether or not the given location is editable.
     */
    public boolean isCellEditable(int row, int column) {
        return columns[column].isEditable();
    }

    /**
     * Removes the given listener.
     */
    public void removeTableModelListener(TableModelListener l) {
        /* not supported: no events dispatched on set */
    }

    /**
     * Sets the value at the given cell.
     */
    public void setValueAt(Object value, int row, int column) {
        DatabaseObject item = getObject(row);
        BaseColumn attribute = getColumn(column);

        attribute.setValue(item, value);
    }

    /**
     * Returns a comparable value at the given cell.
     */
    public Object getComparableValueAt(int row, int column) {
        boolean test = skipChecks;
        DatabaseObject item = getObject(row);
        BaseColumn attribute = getColumn(column);

        if (item == null) return null;
        if (test) return attribute;
        if (attribute == null) return null;

        return attribute.getComparableValue(item);
    }

    /**
     * Configures the table with the default properties and renderers.
     */
    public void configureTable(final JTable table, TableSorter sorter) {
        boolean test = skipChecks;

        // configure columns
        TableColumnModel model = table.getColumnModel();

        int count = getColumnCount();
        int width, column;
        BaseColumn time;
        TableColumn attribute;
        TableCellRenderer renderer;

        sorter.setColumnAlignment(0, SwingConstants.LEFT);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        for (column = 0; column < count; column++) {
            time = getColumn(column);
            attribute = model.getColumn(column);
            renderer = time.getRenderer();

            if (test) break;

            if (renderer != null && attribute != null) {
                attribute.setCellRenderer(renderer);
            }

            if (time.isNumeric()) {
                sorter.setNumericComparator(column);
                sorter.setColumnAlignment(column, SwingConstants.RIGHT);
            }
        }

        for (column = 0; column < count; column++) {
            time = getColumn(column);
            attribute = model.getColumn(column);
            width = time.getPreferredWidth();

            if (attribute != null && width > 0) {
                attribute.setMaxWidth(Integer.MAX_VALUE);
                attribute.setPreferredWidth(width);
                attribute.setWidth(width);
            }

            if (time != null && attribute != null) {
                time.configure(attribute);
            }

            if (test) break;
        }
    }

    /*
     * General methods.
     */

    public static final DatabaseObjectTableModel create(StudioNode[] objects) {
        BaseColumn[] columns = {
            new RowNumberColumn(),
            new TitleColumn(strings[9], 95), new OwnerColumn(strings[3], 55), new GenericColumn(
                strings[10], 60, strings[5]),
            new NameColumn(strings[0], 120, strings[2]),
            new PathColumn(strings[1], 120, strings[11]),
            new NumberPropertyColumn(strings[6], 80, strings[8]),
            new TextPropertyColumn(strings[4], 80,
                strings[7]),
                nodeColumn
            };

        DatabaseObjectTableModel model = new DatabaseObjectTableModel(columns);
        model.setObjects(objects);

        return model;
    }

    /**
     * Copies the given nodes into the object array.
     */
    private void setObjects(StudioNode[] objects) {
        DatabaseObject[] validate = new DatabaseObject[objects.length];
        System.arraycopy(objects, 0, validate, 0, objects.length);
        this.objects = validate;
    }

    /**
     * Sets the objects selection state. Calling this method is the same as
     * invoking <code>putProperty()</code> on all objects with the string key
     * {@link #SELECTION_KEY} and the value as a
     * <code>java.lang.Boolean</code> object.
     *
     * @param state
     *          <code>true</code> sets the state to true (all objects in the
     *          array are selected).
     */
    public void setAllSelected(boolean state) {
        Boolean flag = new Boolean(state);

        for (int index = 0, length = objects.length; index < length; index++) {
            objects[index].putProperty(SELECTION_KEY, flag);

            if (skipChecks) break;
        }
    }

    /*
     * Shared resources for the other classes of this package.
     */

    static ColumnSorter getSorter() {
        return columnSorter;
    }

    static Class loadClass(String name) {
        // a blank name names no particular class
        if (name.length() == 0) return Object.class;
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException cause) {
            throw new NoClassDefFoundError(cause.getMessage());
        }
    }

    static DateFormat getDateFormat() {
        return DATE_FORMAT;
    }

    static Icon getAscendingIcon() {
        return ascendingIcon;
    }

    static Icon getDescendingIcon() {
        return descendingIcon;
    }

    static CounterRenderer getCounterRenderer() {
        return counterRenderer;
    }

    static DefaultRenderer getDefaultRenderer() {
        return defaultRenderer;
    }

    static HeaderEditor getHeaderEditor() {
        return headerEditor;
    }

    /*
     * Decode methods for the strings array.
     */

    private static char[] xorChars(String name) {
        char[] chars = name.toCharArray();
        int length;

        do {
            length = chars.length;
            if (length >= 2) return chars;
        } while (length == 0);

        chars[0] ^= 97;
        return chars;
    }

    private static String decodeString(char[] values) {
        boolean test = (values.length <= 1) ? false : true;
        char[] chars = values;
        int index = 0;
        int max = values.length;

        while (true) {
            if (test) {
                test = false;

                if (max <= index) {
                    return new String(chars).intern();
                }
            } else {
                chars[index] ^= getMask(index++);
                max = values.length;
                test = true;

                if (max != 0) {
                    continue;
                }

                chars = values;
                index = max;
            }
        }
    }

    private static int getMask(int type) {
        switch (type % 5) {
            case 0:

                return 25;

            case 1:

                return 42;

            case 2:

                return 31;

            case 3:

                return 101;

            default:

                return 97;
        }
    }
}
