/*
 * Sets up the export masking table on top of InPlaceMaskingPanel. It names six columns and
 * attaches renderers and font-scaled widths to them. It gathers objects either from the database's
 * table list or from a masking file, collects error text for each row's configuration, and
 * prepares the save dialog. New rows are MaskingDataConfig items, and the object chooser and the
 * save dialog both use the masking extension filter from MaskingFileOpener. Several methods take a
 * different path depending on ExportMaskingWizard.flowState, which is read at each call.
 */
package com.alvino.datamasking.wizard.exportmasking;

import com.alvino.dataeditor.DataEditorSettings;
import com.alvino.datamanager.DataItem;
import com.alvino.datamanager.DataItemEditor;
import com.alvino.datamanager.ObjectTableModel;
import com.alvino.datamanager.SourceRef;
import com.alvino.datamanager.wizard.CheckBoxCellRenderer;
import com.alvino.datamanager.wizard.ObjectCellRenderer;
import com.alvino.datamasking.MaskingAbstractValue;
import com.alvino.datamasking.MaskingValue;
import com.alvino.datamasking.model.MaskingFileOpener;
import com.alvino.datamasking.wizard.BooleanCellRenderer;
import com.alvino.datamasking.wizard.MaskingDataConfig;
import com.alvino.datamasking.wizard.inplacemasking.InPlaceMaskingPanel;
import com.alvino.datamasking.wizard.inplacemasking.MaskingStatusRenderer;
import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.util.ExtensionFileFilter;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.TableSorter;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JFileChooser;

public class ExportMaskingTablePanel extends InPlaceMaskingPanel {


    public ExportMaskingTablePanel(ObjectTableModel tableModel, DataItemEditor dataEditor) {
        super(tableModel, dataEditor);
        // The options panel is made visible once the superclass constructor has finished.
        getOptionsPanel().setVisible(true);
    }

    /**
     * The order matters because configureColumns addresses columns 0 to 3 by position. The count
     * and status names from the overridable getters therefore sit at indexes 2 and 3, while the
     * remaining columns are found by name through indexOfColumn.
     */
    protected void initColumns() {
        columnNames.add(decodeText(""));
        columnNames.add(decodeText(""));
        columnNames.add(getCountColumnName());
        columnNames.add(getStatusColumnName());
        columnNames.add(decodeText(""));
        columnNames.add(decodeText(""));
    }

    public String getStatusColumnName() {
        return decodeText("");
    }

    public String getCountColumnName() {
        return decodeText("");
    }

    protected void configureColumns() {
        int holdi10 = com.alvino.datamasking.wizard.exportmasking.ExportMaskingWizard.flowState;
        // The panel itself becomes the table model before TableSorter.decorateTable wraps the
        // table, and the sorter it returns is kept in the sorter field.
        table.setModel(this);
        sorter = com.alvino.ifxstudio.util.TableSorter.decorateTable(table);
        table.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        table.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);

        table.getColumnModel().getColumn(0).setCellRenderer(new CheckBoxCellRenderer(this));
        table.getColumnModel().getColumn(1).setCellRenderer(new ObjectCellRenderer(this));
        table.getColumnModel().getColumn(2).setCellRenderer(new ObjectCellRenderer(this));
        table.getColumnModel().getColumn(3).setCellRenderer(new ObjectCellRenderer(this));

        // Each width is a base pixel value multiplied by the font scale factor, with the int cast
        // dropping any fraction; a factor of 1.5 turns 50 into 75 and 120 into 180.
        float fontSize = com.alvino.ifxstudio.GUIDefaults.getFontScaleFactor();
        int narrowColumn = indexOfColumn(decodeText(""));
        // Any index below 0 skips the setup for that named column.
        if(narrowColumn > -1) {
            table.getColumnModel().getColumn(narrowColumn).setCellRenderer(new ObjectCellRenderer(this));
            table.getColumnModel().getColumn(narrowColumn).setPreferredWidth((int) (fontSize * 50));
            table.getColumnModel().getColumn(narrowColumn).setWidth((int) (fontSize * 50));
        }

        int wideColumn = indexOfColumn(decodeText(""));
        if(wideColumn > -1) {
            table.getColumnModel().getColumn(wideColumn).setCellRenderer(new ObjectCellRenderer(this));
            table.getColumnModel().getColumn(wideColumn).setPreferredWidth((int) (fontSize * 100));
            table.getColumnModel().getColumn(wideColumn).setWidth((int) (fontSize * 100));
        }

        int statusColumn = indexOfColumn(decodeText(""));
        if(statusColumn > -1) {
            // The status column gets MaskingStatusRenderer instead of the plain object renderer.
            table.getColumnModel().getColumn(statusColumn).setCellRenderer(new MaskingStatusRenderer(this));
            table.getColumnModel().getColumn(statusColumn).setPreferredWidth((int) (fontSize * 50));
            table.getColumnModel().getColumn(statusColumn).setWidth((int) (fontSize * 50));

        }

        int booleanColumn = indexOfColumn(decodeText(""));
        if(booleanColumn > -1) {
            BooleanCellRenderer booleanRenderer = new BooleanCellRenderer();
            // The boolean column's renderer paints an opaque label.
            booleanRenderer.setLabelOpaque(true);
            table.getColumnModel().getColumn(booleanColumn).setCellRenderer(booleanRenderer);
            table.getColumnModel().getColumn(booleanColumn).setPreferredWidth((int) (fontSize * 80));
            table.getColumnModel().getColumn(booleanColumn).setWidth((int) (fontSize * 80));
        }
        // The fixed positions 0 to 3 are sized last, so these widths override anything the
        // name-based blocks above set on the same indexes.
        table.getColumnModel().getColumn(0).setPreferredWidth((int) (fontSize * 40));
        table.getColumnModel().getColumn(0).setWidth((int) (fontSize * 40));

        table.getColumnModel().getColumn(1).setPreferredWidth((int) (fontSize * 50));
        table.getColumnModel().getColumn(1).setWidth(50);

        table.getColumnModel().getColumn(2).setPreferredWidth((int) (fontSize * 120));
        table.getColumnModel().getColumn(2).setWidth((int) (fontSize * 120));

        table.getColumnModel().getColumn(3).setPreferredWidth((int) (fontSize * 120));
        table.getColumnModel().getColumn(3).setWidth((int) (fontSize * 120));

        // With a nonzero flowState, every call flips the shared DataEditorSettings.toggleFlag, so
        // its value depends on how many times the columns have been configured.
        if(holdi10 != 0) {
            com.alvino.dataeditor.DataEditorSettings.toggleFlag = !com.alvino.dataeditor.DataEditorSettings.toggleFlag;
        }
    }

    /**
     * Shows ExportMaskingObjectSource filled with the database's tables. A cancelled dialog
     * returns null, and choosing the manual option loads the selected file into the panel and also
     * returns null. Only a database selection returns a Vector of the chosen objects.
     */
    protected Vector chooseObjects(DatabaseAccessor dbAccessor) {

        ExportMaskingObjectSource objectChooser = new ExportMaskingObjectSource(null);
        objectChooser.setFileFilter(getFileFilter());
        try {
            objectChooser.setObjects(dbAccessor.getTables());
            objectChooser.setVisible(true);
            if(!objectChooser.isConfirmed()) return null;

            if(objectChooser.getManualRadio().isSelected()) {
                loadFile(objectChooser.getSelectedFile());
                return null;
            }
            Vector vector = new Vector();
            vector.addAll(Arrays.asList(objectChooser.getSelectedObjects()));
            return vector;
        } catch(SQLException exception) {
            exception.printStackTrace();
            NarrowOptionPane.showErrorDialog(this, decodeText("") + exception.getMessage());

            return null;
        }
    }

    protected void loadObjects(DatabaseObject[] dbObjects) {
        // Wraps the array in a Vector and passes it to addObjects with the flag false.
        addObjects(new Vector(Arrays.asList(dbObjects)), false);
    }

    /**
     * Appends this row's errors to a buffer shared across calls, where index is the 0-based row.
     * Returns whether the buffer holds any text, so true can also come from messages added for
     * earlier rows.
     */
    protected boolean appendValidationError(int index, StringBuffer errorMessage, DataItem dataItem) {
        int holdi10 = com.alvino.datamasking.wizard.exportmasking.ExportMaskingWizard.flowState;
        SourceRef primaryNode = dataItem.getPrimaryNode();

        MaskingDataConfig maskingData;
        // alternate path taken when the wizard phase flag is set
        if(holdi10 != 0) {
            SourceRef node = primaryNode != null ? dataItem.getPrimaryNode() : dataItem.getSecondaryNode();
            if(node.getErrorMessage() == null) {
                return (errorMessage.length() & 1) != 0;
            }
            errorMessage.append(decodeText("")).append(dataItem.getSecondaryNode().getErrorMessage());
            maskingData = (MaskingDataConfig) dataItem;
            MaskingValue[] aMaskingValues = maskingData.getMaskingValues();
            if(aMaskingValues != null && aMaskingValues.length > 0) {
                ((MaskingAbstractValue) aMaskingValues[0]).getXmlLoadException().printStackTrace();
                return true;
            }
            return false;
        }

        // The second test reassigns primaryNode to the secondary node, which is why the checks
        // below fetch each node again. The row header is written at most once per call, after a
        // newline if the buffer already holds text; row index 2 following an earlier error adds a
        // newline and then 3.
        if((primaryNode != null && primaryNode.getErrorMessage() != null) || ((primaryNode = dataItem.getSecondaryNode()) != null && primaryNode.getErrorMessage() != null)) {
            if(errorMessage.length() > 0) errorMessage.append('\n');
            errorMessage.append(decodeText("")).append(index + 1);
        }

        if((primaryNode = dataItem.getPrimaryNode()) != null && primaryNode.getErrorMessage() != null) {
            errorMessage.append(decodeText("")).append(dataItem.getPrimaryNode().getErrorMessage());
        }
        // masking values are only inspected when the secondary configuration reports an error
        if((primaryNode = dataItem.getSecondaryNode()) != null && primaryNode.getErrorMessage() != null) {
            errorMessage.append(decodeText("")).append(dataItem.getSecondaryNode().getErrorMessage());
            maskingData = (MaskingDataConfig) dataItem;

            MaskingValue[] aMaskingValues = maskingData.getMaskingValues();
            boolean hasXMLError = false;
            if(aMaskingValues != null) {
                // Every masking value is scanned and each XML load exception found is printed. The
                // decoded note below is still appended only once, however many columns failed.
                for(int columnIndex = 0; columnIndex < aMaskingValues.length; columnIndex++) {
                    if(aMaskingValues[columnIndex] instanceof MaskingAbstractValue && ((MaskingAbstractValue) aMaskingValues[columnIndex]).getXmlLoadException() != null) {
                        ((MaskingAbstractValue) aMaskingValues[columnIndex]).getXmlLoadException().printStackTrace();
                        hasXMLError = true;
                    }
                }
            }
            if(hasXMLError) {
                errorMessage.append(decodeText(""));
            }
        }

        return errorMessage.length() > 0;
    }

    protected String configureSaveChooser(JFileChooser saveChooser) {
        // Gives the chooser a title and both adds and selects the masking filter. The decoded
        // string returned is separate from the filter and is left for the caller to use.
        saveChooser.setDialogTitle(decodeText(""));
        String result = null;
        ExtensionFileFilter saveFilter = getFileFilter();
        result = decodeText("");
        saveChooser.addChoosableFileFilter(saveFilter);
        saveChooser.setFileFilter(saveFilter);
        return result;
    }

    protected ExtensionFileFilter getFileFilter() {
        return MaskingFileOpener.maskExtensionFilter;
    }

    protected DataItem newItem() {
        // Each new row gets an id from DataItem.randomDigits, together with the constant 2.
        return new MaskingDataConfig(DataItem.randomDigits(), 2);
    }

    /**
     * Uses the same five-position XOR as the sibling classes with its own key; for example,
     * position 3 uses 90.
     */
    private static String decodeText(String value) {
        char[] returnValue = value.toCharArray();
        int numLoops = returnValue.length;
        int keyIter = 0;
        while(keyIter < numLoops) {
            int xorPos = keyIter % 5;
            returnValue[keyIter] = (char) (returnValue[keyIter] ^ (xorPos == 0 ? 51 : xorPos == 1 ? 24 : xorPos == 2 ? 31 : xorPos == 3 ? 90 : 34));
            keyIter++;
        }
        return new String(returnValue);
    }
}
