/*
 * Shows a ParameterSet as a two-column table and writes edits back to it. The constructor adds a
 * first row for the set's limit when getLimit() is above -1, then one row per visible parameter,
 * in array order. applyTableValues reads the limit row back into setLimit and then stores column 1
 * of each later row into the parameter at row plus offset. Only column 1 can be edited, and most
 * branches run only while ResourceUtil.flowFlag is zero.
 */
package com.alvino.servermanager;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Table model that lists the parameters of a parameter set as name/value rows.
 */
class SettingsTableModel extends DefaultTableModel {
    /**
     * Null when the constructor got a null set, in which case applyTableValues does nothing.
     */
    com.alvino.servermanager.utils.ParameterSet parameterSet;
    com.alvino.servermanager.utils.Parameter[] parameters;

    public SettingsTableModel(com.alvino.servermanager.utils.ParameterSet set, TableModel model) {
        if (ResourceUtil.flowFlag == 0) {
            // A null set leaves the model with no columns and no rows.
            if (set == null) {
                return;
            }

            parameterSet = set;
            parameters = set.getParameters();

            addColumn(decodedStrings[3]);
            addColumn(decodedStrings[4]);
            // Clears the rows so the model holds only the rows built below.
            getDataVector().clear();
        }

        // The limit row appears only for a limit above -1; 0 is shown as decodedStrings[0] and any
        // other value as its digits, e.g. 25 gives the row decodedStrings[2], "25".
        int val = set.getLimit();
        if (val > -1) {
            Vector v = new Vector(2);
            v.add(decodedStrings[2]);
            if (ResourceUtil.flowFlag == 0) {
                if (val == 0) {
                    v.add(decodedStrings[0]);
                }
                else {
                    v.add("" + val);
                }
            }

            addRow(v);
        }

        if (parameters == null) {
            return;
        }

        // Hidden parameters get no row.
        for (int i = 0; i < parameters.length; i++) {
            if (parameters[i].isVisible() || ResourceUtil.flowFlag != 0) {
                Vector v = new Vector(2);
                v.add(parameters[i].getName());
                v.add(parameters[i].getValue());

                addRow(v);
            }

            if (ResourceUtil.flowFlag != 0) {
                break;
            }
        }
    }

    public void setValueAt(Object value, int row, int column) {
        super.setValueAt(value, row, column);
    }

    /**
     * Throws when a required parameter's cell is null, or with NumberFormatException when a value
     * that must be numeric is not; rows before the failing one have already been stored.
     */
    public void applyTableValues() throws Exception {
        if (parameterSet == null) {
            return;
        }

        // i walks the table rows and offset turns a row number into a parameter index.
        int i = 0;
        int offset = 0;
        int val = parameterSet.getLimit();
        if (ResourceUtil.flowFlag != 0 || val > -1) {
            if (ResourceUtil.flowFlag == 0) {
                // row 0 holds the limit, so the parameter rows start at row 1
                i++;
                val = -1;
            }
            // With a limit row, offset is -1, so row 1 writes parameters[0]; without one, i and
            // offset both stay 0.
            offset = val;

            String first = (String) getValueAt(0, 1);

            if (ResourceUtil.flowFlag == 0) {
                // The text shown for a zero limit is turned back into 0.
                if (decodedStrings[0].equals(first)) {
                    parameterSet.setLimit(0);
                } else if (parameters == null || (parameters.length > 0 && !parameters[0].optional)) {
                    try {
                        val = Integer.parseInt(first);
                        if (val > -1) {
                            parameterSet.setLimit(val);
                        }
                    } catch (Exception e) {
                        parameterSet.setLimit(0);
                    }
                }
            }
        }

        if (parameters == null) {
            return;
        }


        int rCount = getRowCount();
        while (i < rCount) {
            if (ResourceUtil.flowFlag == 0) {
                if (i == rCount) {
                    break;
                }
            }

            Object o = getValueAt(i, 1);
            if (ResourceUtil.flowFlag == 0) {
                if (o == null) {
                    // A null cell is allowed only for an optional parameter.
                    if (!parameters[i + offset].optional) {
                        throw new Exception(decodedStrings[1]);
                    }
                } else if (parameters[i + offset].getType() != 12) {
                    // values of parameters other than type 12 must be numeric
                    Double.parseDouble(o.toString());
                }
            }
            // The cell value is stored as it is; the parse above only checks it and does not
            // convert it.
            parameters[i + offset].setValue(o);

            i++;
            if (ResourceUtil.flowFlag != 0) {
                break;
            }
        }
    }

    /**
     * Column 0 never can be edited and any other column can while flowFlag is zero; otherwise only
     * odd-numbered columns can.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        int column = columnIndex;
        if (ResourceUtil.flowFlag == 0) {
            if (column == 0) {
                return false;
            }
            column = 1;
        }

        return (column & 1) != 0;
    }
    /**
     * XOR keys applied in turn by unscrambleString, cycling every five characters.
     */
    private static final int[] scrambleKeys = {0x32, 0x57, 0x7d, 0x10, 0x4f};
    private static String[] decodedStrings;
    static {
        String[] decodedStrings1 = new String[5];
        decodedStrings1[0] = unscrambleString("");
        decodedStrings1[1] = unscrambleString("");
        decodedStrings1[2] = unscrambleString("");
        decodedStrings1[3] = unscrambleString("");
        decodedStrings1[4] = unscrambleString("");
        decodedStrings = decodedStrings1;
    }
    /**
     * Same key pass as in ItemNode, but taking a String and working on a new char array.
     */
    private static String unscrambleString(String source) {
        char[] array = source.toCharArray();
        for (int index = 0; index < array.length; ++index) {
            array[index] = (char) (array[index] ^ (scrambleKeys[index % scrambleKeys.length]));
        }
        return new String(array).intern();
    }
}
