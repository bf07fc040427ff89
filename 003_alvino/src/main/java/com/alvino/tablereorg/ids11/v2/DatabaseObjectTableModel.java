/*
 * Swing table model that lists database objects with a checkbox column, a type column and size,
 * extent and usage columns. setObjects loads metadata through MetaDataLoader and stores every
 * entry in objects. rebuildRows then copies the entries that pass the filters into visibleObjects,
 * and that list backs every row index. Selection lives in the separate selected set, so it
 * survives rebuilds; getSelectedObjects returns only selected entries that are still visible. Cell
 * text comes from object properties keyed by entries of the static strings table, and most
 * branches run only while RuntimeMode.mode is 0.
 */
package com.alvino.tablereorg.ids11.v2;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.informix.tableeditor.IfxTableMetaDataConstants;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The nine columns are matched by index across columnNames, columnClasses and the switch in
 * getValueAt.
 */
class DatabaseObjectTableModel extends AbstractTableModel {
    private final static String label;
    /**
     * Holds every loaded entry, both database objects and explorer nodes; rebuildRows only reads
     * it.
     */
    public List objects = new ArrayList();
    /**
     * The current rows in display order, rebuilt from objects on each filter pass; every row index
     * passed in by the table is an index into this list.
     */
    public List visibleObjects = new ArrayList();
    /**
     * A HashSet, so selecting the same object twice keeps one entry; membership relies on the
     * objects' equals and hashCode.
     */
    public Collection selected = new HashSet();
    public ColumnFilter filter = new ColumnFilter(-1);
    public SortState sortState = new SortState(null);
    /**
     * Nine names, one per case 0 to 8 of getValueAt; getColumnCount returns this length, so adding
     * a column means growing this array, columnClasses and the switch together.
     */
    public static String[] columnNames = new String[]{"", xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars(""))};
    /**
     * Entries 0, 1 and 2 each fill their own cache slot, while entries 3 to 8 all test and fill
     * cachedClass3, so those six columns share one resolved class.
     */
    public static Class[] columnClasses = new Class[]{ClassLoaderHelper.cachedClass1 == null ? (ClassLoaderHelper.cachedClass1 = ClassLoaderHelper.loadClass(xorDecode(toXorChars("")))) : ClassLoaderHelper.cachedClass1, ClassLoaderHelper.cachedClass2 == null ? (ClassLoaderHelper.cachedClass2 = ClassLoaderHelper.loadClass(xorDecode(toXorChars("")))) : ClassLoaderHelper.cachedClass2, ClassLoaderHelper.cachedClass3 == null ? (ClassLoaderHelper.cachedClass3 = ClassLoaderHelper.loadClass(xorDecode(toXorChars("")))) : ClassLoaderHelper.cachedClass3, ClassLoaderHelper.cachedClass3 == null ? (ClassLoaderHelper.cachedClass3 = ClassLoaderHelper.loadClass(xorDecode(toXorChars("")))) : ClassLoaderHelper.cachedClass3, ClassLoaderHelper.cachedClass3 == null ? (ClassLoaderHelper.cachedClass3 = ClassLoaderHelper.loadClass(xorDecode(toXorChars("")))) : ClassLoaderHelper.cachedClass3, ClassLoaderHelper.cachedClass3 == null ? (ClassLoaderHelper.cachedClass3 = ClassLoaderHelper.loadClass(xorDecode(toXorChars("")))) : ClassLoaderHelper.cachedClass3, ClassLoaderHelper.cachedClass3 == null ? (ClassLoaderHelper.cachedClass3 = ClassLoaderHelper.loadClass(xorDecode(toXorChars("")))) : ClassLoaderHelper.cachedClass3, ClassLoaderHelper.cachedClass3 == null ? (ClassLoaderHelper.cachedClass3 = ClassLoaderHelper.loadClass(xorDecode(toXorChars("")))) : ClassLoaderHelper.cachedClass3, ClassLoaderHelper.cachedClass3 == null ? (ClassLoaderHelper.cachedClass3 = ClassLoaderHelper.loadClass(xorDecode(toXorChars("")))) : ClassLoaderHelper.cachedClass3};
    /**
     * Reads strings at construction time, which works only because the static block has already
     * filled strings when the class was initialised.
     */
    private DecimalFormat sizeFormat = new DecimalFormat(strings[26]);
    /**
     * Filled as a whole by the static initializer; all 37 slots are assigned before the array is
     * published.
     */
    private static String[] strings;

    public int getColumnCount() {
        return columnNames.length;
    }

    /**
     * Marks requested objects as selected by matching them against the visible rows; a null array
     * is ignored and no change event is fired, so callers must trigger a redraw themselves.
     */
    public void selectObjects(DatabaseObject[] toSelect) {
        int mode = RuntimeMode.mode;
        if(toSelect == null) {
            return;
        }

        // Sorting a copy leaves visibleObjects, and so the displayed row order, untouched.
        List sorted = new ArrayList(this.visibleObjects.size());
        sorted.addAll(this.visibleObjects);
        ObjectComparator comparator = new ObjectComparator();
        Collections.sort(sorted, comparator);

        int index = 0;
        while(index < toSelect.length) {
            // Needs the list sorted by the same comparator; a miss returns a negative insertion
            // point, so found > -1 means a hit, and the stored row instance is added rather than
            // the argument.
            int found = Collections.binarySearch(sorted, toSelect[index], comparator);
            if(mode == 0) {
                if(found > -1) {
                    this.selected.add(sorted.get(found));
                }

                ++index;
            }

            // The index only advances in mode 0, so any other mode leaves the loop here.
            if(mode != 0) {
                break;
            }
        }

    }

    public Class getColumnClass(int column) {
        return columnClasses[column];
    }

    public String getColumnName(int column) {
        return columnNames[column];
    }

    public int getRowCount() {
        return this.visibleObjects.size();
    }

    /**
     * In mode 0 only the checkbox column is editable; in other modes the low bit of the column
     * number decides, so odd columns become editable.
     */
    public boolean isCellEditable(int row, int column) {
        int editable = column;
        if(RuntimeMode.mode == 0) {
            editable = column == 0?1:0;
        }

        return (editable & 1) != 0;
    }

    /**
     * Only a Boolean written to column 0 has an effect: true adds the row's object to selected and
     * false removes it; other columns and values are ignored and no event is fired.
     */
    public void setValueAt(Object value, int row, int column) {
        int mode = RuntimeMode.mode;
        int flag = column;
        if(mode == 0) {
            if(column != 0) {
                return;
            }

            flag = value instanceof Boolean?1:0;
        }

        if(mode == 0) {
            if(flag == 0) {
                return;
            }

            flag = ((Boolean)value).booleanValue()?1:0;
        }

        int checked = flag;
        if(mode == 0) {
            if(checked != 0) {
                this.selected.add(this.visibleObjects.get(row));
                if(mode == 0) {
                    return;
                }
            }

            this.selected.remove(this.visibleObjects.get(row));
        }

    }

    /**
     * Maps a row and column to a cell value; a negative row gives null, and unknown columns fall
     * through to null.
     */
    public Object getValueAt(int row, int column) {
        int mode = RuntimeMode.mode;
        int checkedRow = row;
        if(mode == 0) {
            if(row > this.visibleObjects.size()) {
                return null;
            }

            checkedRow = row;
        }

        if(checkedRow >= 0) {
            DatabaseObject object = (DatabaseObject)this.visibleObjects.get(row);
            switch(column) {
            case 0:
                // Built from selected membership, so the checkbox reflects selection even after
                // rows are refiltered.
                return new Boolean(this.selected.contains(object));
            case 1:
                // Returns the object itself rather than a text, leaving its display to the
                // renderer.
                return object;
            case 2:
                return object.getTypeDescription();
            case 3: {
                Object totalSize = object.getProperty(IfxTableMetaDataConstants.META_DATA_PROPERTY_TOTAL_SIZE_PAGE_WITH_BYTES);
                if(mode == 0) {
                    if(totalSize == null) {
                        // strings[34] is the shared placeholder returned whenever a size, extent
                        // or type-specific value is unavailable.
                        return strings[34];
                    }

                    totalSize = object.getProperty(IfxTableMetaDataConstants.META_DATA_PROPERTY_TOTAL_SIZE_PAGE_WITH_BYTES);
                }

                return totalSize;
            }
            case 4: {
                // When the property is a String containing '.', only the text before the first dot
                // is returned, so "12.5" shows as "12"; other values pass through unchanged.
                Object property = object.getProperty(strings[33]);
                Object value = property;
                if(mode == 0) {
                    if(property instanceof String) {
                        value = (String)property;
                        if(mode == 0) {
                            if(((String)value).indexOf(46) != -1) {
                                String text = (String)property;
                                return text.substring(0, text.indexOf(46));
                            }

                            value = property;
                        }
                    } else {
                        value = property;
                    }
                }

                // A null property yields the placeholder; any non-null value is returned as
                // originally read.
                return value == null?strings[34]:property;
            }
            case 5: {
                Object extents = object.getProperty(IfxTableMetaDataConstants.META_DATA_PROPERTY_NUMBER_OF_EXTENTS);
                if(mode == 0) {
                    if(extents == null) {
                        return strings[34];
                    }

                    extents = object.getProperty(IfxTableMetaDataConstants.META_DATA_PROPERTY_NUMBER_OF_EXTENTS);
                }

                return extents;
            }
            // Only objects of type 1 get a value here; every other type shows the placeholder.
            case 6: {
                Object value = object;
                if(mode == 0) {
                    if(((DatabaseObject)value).getType() != 1) {
                        return strings[34];
                    }

                    value = object.getProperty(strings[19]);
                }

                if(mode == 0) {
                    // A TRUE strings[19] property short-circuits to the fixed text strings[27];
                    // otherwise the raw strings[2] property is shown.
                    if(value == Boolean.TRUE) {
                        return strings[27];
                    }

                    value = object.getProperty(strings[2]);
                }

                return value;
            }
            // Usage column. For a type 1 object with strings[24] set, the used share is
            // strings[32] * 100 / strings[31], so 250 of 1000 gives 25.0 and 75.0 free. A type 1
            // object without strings[24] but with strings[7] shows strings[36]; anything else
            // falls through to the same calculation below.
            case 7: {
                Object value = object;
                lookup: {
                    if(mode == 0) {
                        if(((DatabaseObject)value).getType() == 1) {
                            value = object.getProperty(strings[24]);
                            if(mode == 0) {
                                if(value != null) {
                                    Long divisor = (Long)object.getProperty(strings[31]);
                                    // Both operands are converted to double before multiplying, so
                                    // large page counts cannot overflow long arithmetic.
                                    double percent = (double)((Long)object.getProperty(strings[32])).longValue() * 100.0D / divisor.doubleValue();
                                    double remainder = 100.0D - percent;
                                    Object result = divisor;
                                    if(mode == 0) {
                                        // A zero divisor would make the percentage NaN or infinite
                                        // rather than throw, so the used-size property is returned
                                        // instead.
                                        if(((Long)result).doubleValue() != 0.0D) {
                                            return (new StringBuffer()).append(percent).append("").append(remainder).append("").append(0).append("").append(0).append("").append(object.getProperty(IfxTableMetaDataConstants.META_DATA_PROPERTY_USED_SIZE_PAGE_WITH_BYTES)).toString();
                                        }

                                        result = object.getProperty(IfxTableMetaDataConstants.META_DATA_PROPERTY_USED_SIZE_PAGE_WITH_BYTES);
                                    }

                                    return result;
                                }

                                value = object.getProperty(strings[7]);
                            }

                            if(mode != 0) {
                                break lookup;
                            }

                            if(value != null) {
                                return strings[36];
                            }
                        }

                        try {
                            value = object.getProperty(strings[31]);
                        } catch (Exception e) {
                            return null;
                        }
                    }
                }

                // Catches a missing or non-Long property, since the unboxing and casts then throw,
                // and shows an empty cell rather than failing the paint.
                try {
                    Long divisor = (Long)value;
                    double percent = (double)((Long)object.getProperty(strings[32])).longValue() * 100.0D / divisor.doubleValue();
                    return (new StringBuffer()).append(percent).append("").append(100.0D - percent).append("").append(0).append("").append(0).append("").append(object.getProperty(IfxTableMetaDataConstants.META_DATA_PROPERTY_USED_SIZE_PAGE_WITH_BYTES)).toString();
                } catch (Exception e) {
                    return null;
                }
            }
            // Size column, only for type 1 objects; an object with strings[7] shows strings[29],
            // and one without strings[24] ends up as null.
            case 8: {
                Object value = object;
                if(mode == 0) {
                    if(((DatabaseObject)value).getType() != 1) {
                        break;
                    }

                    value = object.getProperty(strings[7]);
                }

                if(mode == 0) {
                    if(value != null) {
                        return strings[29];
                    }

                    value = object.getProperty(strings[24]);
                }

                if(mode == 0) {
                    if(value == null) {
                        break;
                    }

                    value = object.getProperty(strings[24]);
                }

                // Both size properties must be Float; a different type throws ClassCastException,
                // which this case does not catch.
                Float first = (Float)value;
                Float second = (Float)object.getProperty(strings[22]);
                float firstValue = first.floatValue();
                int sign = firstValue < 0.0F?-1:(firstValue == 0.0F?0:1);
                Object flag;
                checkSizes: {
                    if(mode == 0) {
                        // A negative value in either size makes the cell empty.
                        if(sign < 0) {
                            return null;
                        }

                        flag = second;
                        if(mode != 0) {
                            break checkSizes;
                        }

                        float secondValue = ((Float)flag).floatValue();
                        sign = secondValue < 0.0F?-1:(secondValue == 0.0F?0:1);
                    }

                    if(sign < 0) {
                        return null;
                    }

                    flag = object.getProperty(strings[2]);
                }

                Boolean expected = Boolean.TRUE;
                checkFlags: {
                    if(mode == 0) {
                        if(flag != expected) {
                            break checkFlags;
                        }

                        flag = object.getProperty(strings[19]);
                        expected = Boolean.TRUE;
                    }

                    // The two-value text with strings[24] and strings[22] appears only when
                    // strings[2] is TRUE, strings[19] is not TRUE and strings[24] is non-zero;
                    // e.g. 1.5 and 3.0 are both formatted with sizeFormat. Every other case
                    // reaches the single-value text below.
                    if(flag != expected && first.floatValue() != 0.0F) {
                        return (new StringBuffer()).append(strings[35]).append(this.sizeFormat.format((double)first.floatValue())).append(strings[28]).append(this.sizeFormat.format((double)second.floatValue())).append("").toString();
                    }
                }

                return (new StringBuffer()).append(strings[30]).append(this.sizeFormat.format((double)second.floatValue())).append("").toString();
            }
            default:
                break;
            }

            return null;
        } else {
            return null;
        }
    }

    /**
     * Loads properties, nodes and details before touching objects, so an SQLException from any
     * load leaves the previous rows intact. Nodes are later cast to DatabaseObject, so each node
     * passed in must also be one. Selection is not cleared here.
     */
    public void setObjects(DatabaseObject[] dbObjects, StudioNode[] nodes, DatabaseAccessor accessor) throws SQLException {
        MetaDataLoader loader = MetaDataLoader.create(accessor);
        loader.loadProperties(dbObjects, accessor.getDatabase());
        loader.loadNodes(nodes, accessor.getDatabase());
        loader.loadDetails(dbObjects, accessor.getDatabase());
        this.objects.clear();
        this.objects.addAll(Arrays.asList(dbObjects));
        this.objects.addAll(Arrays.asList(nodes));
        this.rebuildRows();
    }

    /**
     * Refills visibleObjects from objects. An entry must pass filter.accepts and
     * sortState.matchesFilter. Then, if the filter text equals strings[0], only entries whose
     * strings[2] property is TRUE are kept. If it equals strings[1], only those whose property is
     * not TRUE are kept. Any other text keeps every entry that passed.
     */
    private void rebuildRows() {
        int mode = RuntimeMode.mode;
        this.visibleObjects.clear();
        int index = 0;

        while(index < this.objects.size()) {
            DatabaseObject object = (DatabaseObject)this.objects.get(index);
            if(mode == 0) {
                if(mode != 0) {
                    break;
                }

                filtering: {
                    if(this.filter.accepts(object)) {
                        boolean matches = this.sortState.matchesFilter(object);
                        if(mode == 0) {
                            if(!matches) {
                                break filtering;
                            }

                            matches = strings[0].equals(this.filter.getText());
                        }

                        if(mode == 0) {
                            if(matches) {
                                if(object.getProperty(strings[2]) == Boolean.TRUE) {
                                    this.visibleObjects.add(object);
                                    // Leaving the labelled block skips the add at the bottom, so
                                    // an entry kept here is not added twice.
                                    break filtering;
                                }

                                if(mode == 0) {
                                    break filtering;
                                }
                            }

                            matches = strings[1].equals(this.filter.getText());
                        }

                        if(mode == 0 && (!matches || object.getProperty(strings[2]) != Boolean.TRUE || mode != 0)) {
                            this.visibleObjects.add(object);
                        }
                    }
                }

                ++index;
            }

            if(mode != 0) {
                break;
            }
        }

        // Fired after every rebuild, so the table re-reads the row count and cell values.
        this.fireTableDataChanged();
    }

    /**
     * Drops every selection, including objects that are currently filtered out, without firing an
     * event.
     */
    public void clearSelection() {
        this.selected.clear();
    }

    /**
     * Keeps only selected objects that are still in visibleObjects. The order follows the HashSet
     * iteration, not the row order. The contains check scans the whole list, so the cost grows
     * with selected times visible rows.
     */
    public DatabaseObject[] getSelectedObjects() {
        int mode = RuntimeMode.mode;
        ArrayList list = new ArrayList();
        Iterator iterator = this.selected.iterator();
        ArrayList result;

        while(true) {
            if(iterator.hasNext()) {
                Object item = iterator.next();
                if(!this.visibleObjects.contains(item)) {
                    continue;
                }

                result = list;
                if(mode != 0) {
                    break;
                }

                result.add(item);
                if(mode == 0) {
                    continue;
                }
            }

            result = list;
            break;
        }

        return (DatabaseObject[])result.toArray(new DatabaseObject[0]);
    }

    /** Builds the descriptive text shown for the given cell. */
    public String describeCell(int row, int column) {
        int mode = RuntimeMode.mode;
        DatabaseObject object = (DatabaseObject)this.visibleObjects.get(row);
        int actual = column;
        int expected = 7;
        if(mode == 0) {
            if(actual == expected) {
                return (new StringBuffer()).append(strings[9]).append((String)object.getProperty(IfxTableMetaDataConstants.META_DATA_PROPERTY_USED_SIZE_PAGE_WITH_BYTES)).toString();
            }

            actual = column;
            expected = 8;
        }

        sizeText: {
            Object value;
            loadValue: {
                if(mode == 0) {
                    if(actual != expected) {
                        break sizeText;
                    }

                    value = object;
                    if(mode != 0) {
                        break loadValue;
                    }

                    actual = ((DatabaseObject)value).getType();
                    expected = 1;
                }

                if(actual != expected) {
                    break sizeText;
                }

                value = object.getProperty(strings[7]);
            }

            if(mode == 0) {
                if(value != null) {
                    // The strings[7] text goes through three regex replacements before it is
                    // appended after strings[6].
                    return (new StringBuffer()).append(strings[6]).append(((String)object.getProperty(strings[7])).replaceAll("", strings[15]).replaceAll("", strings[18]).replaceAll(strings[8], strings[23])).toString();
                }

                value = object.getProperty(strings[24]);
            }

            if(mode == 0) {
                if(value == null) {
                    break sizeText;
                }

                value = object.getProperty(strings[24]);
            }

            Float first = (Float)value;
            Float second = (Float)object.getProperty(strings[22]);
            float firstValue = first.floatValue();
            int sign = firstValue < 0.0F?-1:(firstValue == 0.0F?0:1);
            Object flag;
            checkSizes: {
                if(mode == 0) {
                    if(sign < 0) {
                        return null;
                    }

                    flag = second;
                    if(mode != 0) {
                        break checkSizes;
                    }

                    float secondValue = ((Float)flag).floatValue();
                    sign = secondValue < 0.0F?-1:(secondValue == 0.0F?0:1);
                }

                if(sign < 0) {
                    return null;
                }

                flag = object.getProperty(strings[2]);
            }

            Boolean expectedFlag = Boolean.TRUE;
            checkFlags: {
                if(mode == 0) {
                    if(flag != expectedFlag) {
                        break checkFlags;
                    }

                    flag = object.getProperty(strings[19]);
                    expectedFlag = Boolean.TRUE;
                }

                // Same condition as the two-value branch of getValueAt case 8: strings[2] TRUE,
                // strings[19] not TRUE and a non-zero strings[24].
                if(flag != expectedFlag && first.floatValue() != 0.0F) {
                    return (new StringBuffer()).append(strings[13]).append(this.sizeFormat.format((double)first.floatValue())).append(strings[12]).append(strings[20]).append(this.sizeFormat.format((double)second.floatValue())).append("").toString();
                }
            }

            return (new StringBuffer()).append(strings[17]).append(this.sizeFormat.format((double)second.floatValue())).append("").toString();
        }

        // Builds a header, then one row per column of the object with its name, type name, data
        // type with precision, formatted size and nullability.
        StringBuffer buffer = new StringBuffer();
        buffer.append(strings[6]);
        buffer.append(strings[25]);
        buffer.append(strings[11]);
        buffer.append(strings[14]);
        buffer.append(strings[21]);
        // The strings[4] property must be a List of ColumnInfo; a missing list throws when its
        // size is read.
        List columns = (List)object.getProperty(strings[4]);
        int index = 0;

        StringBuffer result;
        while(true) {
            if(index < columns.size()) {
                buffer.append(strings[11]);
                ColumnInfo info = (ColumnInfo)columns.get(index);
                buffer.append(strings[10]);
                buffer.append(info.getName());
                buffer.append(strings[3]);
                buffer.append(strings[10]);
                buffer.append(info.getTypeName());
                buffer.append(strings[3]);
                buffer.append(strings[10]);
                buffer.append(info.getDataType());
                // The precision is wrapped between strings[16] and strings[5] directly after the
                // data type.
                buffer.append((new StringBuffer()).append(strings[16]).append(info.getPrecision()).append(strings[5]).toString());
                buffer.append(strings[3]);
                buffer.append(strings[10]);
                buffer.append(ServerStudioUtils.formatSize(info.getSize()));
                buffer.append(strings[3]);
                buffer.append(strings[10]);
                buffer.append(info.isNullable());
                buffer.append(strings[3]);
                result = buffer.append(strings[21]);
                if(mode != 0) {
                    break;
                }

                ++index;
                if(mode == 0) {
                    continue;
                }
            }

            result = buffer;
            break;
        }

        return result.toString();
    }

    /**
     * Removes each given object from the selection and fires a data change so the checkboxes
     * repaint; a null array throws from Arrays.asList.
     */
    public void deselectObjects(DatabaseObject[] toDeselect) {
        this.selected.removeAll(Arrays.asList(toDeselect));
        this.fireTableDataChanged();
    }

    /**
     * Gives same-package callers that changed filter or sortState a way to run the private rebuild
     * and its change event.
     */
    static void refreshRows(DatabaseObjectTableModel model) {
        model.rebuildRows();
    }

    /** First step of string decoding: flips the single character of one-character strings. */
    private static char[] toXorChars(String text) {
        char[] chars = text.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length >= 2 || length == 0) {
                return chars;
            }
        } while (length == 0);

        chars[0] ^= 0x38;
        return chars;
    }

    /** Decodes the characters with a repeating five-value XOR key. */
    private static String xorDecode(char[] chars) {
        int length = chars.length;
        int index = 0;

        while (index < length) {
            int key;
            switch(index % 5) {
            case 0:
                key = 115;
                break;
            case 1:
                key = 101;
                break;
            case 2:
                key = 26;
                break;
            case 3:
                key = 97;
                break;
            default:
                key = 56;
                break;
            }

            chars[index] = (char)(chars[index] ^ key);
            ++index;
        }

        return (new String(chars)).intern();
    }

    static {
        // Slots are assigned in scattered order, but strings is set only after all 37 are filled,
        // so no reader sees a partial table.
        String[] decoded = new String[37];
        label = xorDecode(toXorChars(""));
        decoded[0] = xorDecode(toXorChars(""));
        decoded[1] = xorDecode(toXorChars(""));
        decoded[6] = xorDecode(toXorChars(""));
        decoded[28] = xorDecode(toXorChars(""));
        decoded[4] = xorDecode(toXorChars(""));
        decoded[21] = xorDecode(toXorChars(""));
        decoded[3] = xorDecode(toXorChars(""));
        decoded[20] = xorDecode(toXorChars(""));
        decoded[29] = xorDecode(toXorChars(""));
        decoded[14] = xorDecode(toXorChars(""));
        decoded[26] = xorDecode(toXorChars(""));
        decoded[12] = xorDecode(toXorChars(""));
        decoded[17] = xorDecode(toXorChars(""));
        decoded[11] = xorDecode(toXorChars(""));
        decoded[25] = xorDecode(toXorChars(""));
        decoded[5] = xorDecode(toXorChars(""));
        decoded[16] = xorDecode(toXorChars(""));
        decoded[13] = xorDecode(toXorChars(""));
        decoded[10] = xorDecode(toXorChars(""));
        decoded[18] = xorDecode(toXorChars(""));
        decoded[27] = xorDecode(toXorChars(""));
        decoded[15] = xorDecode(toXorChars(""));
        decoded[19] = xorDecode(toXorChars(""));
        decoded[23] = xorDecode(toXorChars(""));
        decoded[2] = xorDecode(toXorChars(""));
        decoded[8] = xorDecode(toXorChars(""));
        decoded[33] = xorDecode(toXorChars(""));
        decoded[31] = xorDecode(toXorChars(""));
        decoded[32] = xorDecode(toXorChars(""));
        decoded[36] = xorDecode(toXorChars(""));
        decoded[22] = xorDecode(toXorChars(""));
        decoded[7] = xorDecode(toXorChars(""));
        decoded[24] = xorDecode(toXorChars(""));
        decoded[34] = xorDecode(toXorChars(""));
        decoded[9] = xorDecode(toXorChars(""));
        decoded[30] = xorDecode(toXorChars(""));
        decoded[35] = xorDecode(toXorChars(""));
        strings = decoded;
    }
}
