/*
 * Shows the rows of one parameterized SQL query, keyed by the current table's numeric ID, as a
 * read-only grid on a table-editor tab. A component listener keeps tabActive in step with the
 * panel's visibility. setTabActive always triggers loadData, and setTETableMetaData triggers it
 * only while the tab is active. loadData does nothing until metadata has been set. Before
 * querying, it puts the table's DatabaseAccessor into a shared property map and looks up a
 * StudioAction, and any failure in those steps ends the load without a message. Each load builds a
 * new model and swaps it onto the JTable, and first-column values go through an alias lookup.
 */
package com.alvino.servermanager;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.tableeditor.TETabComponent;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.servermanager.utils.NodeUtils;

import java.awt.BorderLayout;
import java.awt.event.ComponentEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class TableDataPanel extends JPanel implements TETabComponent {
    /**
     * This is null until setTETableMetaData is called, and loadData returns at once while it is
     * null.
     */
    private TETableMetaData tableMetaData;
    /**
     * Set by setTabActive and onShown and cleared by onHidden, this flag decides whether new
     * metadata reloads the data straight away.
     */
    private boolean tabActive;
    BorderLayout layout = new BorderLayout();
    JScrollPane scrollPane = new JScrollPane();
    JTable table = new JTable();
    // Maps raw values of the first result column to display text
    private static final String[][] columnAliases = new String[][]{
        new String[]{"", fromXorChars(toXorChars(""))},
        new String[]{fromXorChars(toXorChars("")), fromXorChars(toXorChars(""))},
        new String[]{"", fromXorChars(toXorChars(""))},
        new String[]{fromXorChars(toXorChars("")), fromXorChars(toXorChars(""))},
        new String[]{"", fromXorChars(toXorChars(""))},
        new String[]{fromXorChars(toXorChars("")), fromXorChars(toXorChars(""))},
        new String[]{fromXorChars(toXorChars("")), fromXorChars(toXorChars(""))},
        new String[]{"", fromXorChars(toXorChars(""))},
        new String[]{fromXorChars(toXorChars("")), fromXorChars(toXorChars(""))}
    };
    /**
     * loadData replaces this field with a new model on each load instead of clearing the old one.
     */
    DefaultTableModel tableModel = new ReadOnlyTableModel(this, null);

    public TableDataPanel() {
        try {
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Scans the alias pairs in order and returns element 1 of the first pair whose element 0
     * equals the argument, so the first of any duplicate keys wins. Names with no match come back
     * unchanged. A null argument throws at equals, and loadData's catch then ends that load.
     */
    private String translateColumn(String columnName) {
        int idx = 0;
        for(; idx < columnAliases.length; idx++) {
            if(columnName.equals(columnAliases[idx][0])) {
                return columnAliases[idx][1];
            }
        }
        return columnName;
    }
    
    private void jbInit() throws Exception {
        this.setLayout(layout);
        // With auto-resize off, columns keep the widths set by fitColumnWidths and the scroll pane
        // scrolls sideways instead of squeezing them.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setModel(tableModel);
        this.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                onShown(e);
            }
            public void componentHidden(ComponentEvent e) {
                onHidden(e);
            }
        });
        // The BorderLayout constraint is taken from the string table.
        this.add(scrollPane, encodedStrings[0]);
        scrollPane.getViewport().add(table, null);
    }
    
    private void loadData() {
        TETableMetaData metaData = this.tableMetaData;
        if(metaData == null) {
            return;
        }
        metaData = this.tableMetaData;
        int tableId = metaData.getTable().getID();
        DatabaseAccessor accessor = this.tableMetaData.getTable().getAccessor();
        StudioAction action = null;
        try {
            // If the property is missing or is not a Map, this throws, and the catch below returns
            // without loading.
            Map accessorMap = (Map)StudioApplication.getProperty(encodedStrings[2]);
            accessorMap.put(ServerManagerModule.instance, accessor);
            // The key is a prefix followed by the module instance's toString. If no action is
            // found, getCode throws and the load also stops.
            action = (StudioAction)StudioApplication.getProperty((new StringBuffer(encodedStrings[4])).append(ServerManagerModule.instance.toString()).toString());
            action.getCode();
        }catch(Exception e) {
             return;
        }
        String sqlStr = encodedStrings[3];
        try {
            PreparedStatement pst = accessor.prepare(sqlStr).getPreparedStatement();
            // The query has exactly one parameter, the table ID, bound at position 1.
            pst.setInt(1, tableId);
            ResultSet rs = pst.executeQuery();
            ResultSetMetaData rsMetaData = rs.getMetaData();
            int columnCount = rsMetaData.getColumnCount();
            // One array serves every row because DefaultTableModel.addRow copies the elements into
            // a new row Vector.
            Object[] rowValues = new Object[columnCount];
            String[] columnNames = new String[columnCount];
            int idx = 0;
        	while(idx < columnCount) {
        	    // JDBC column indexes start at 1, and underscores become spaces, so "col_name" is
        	    // shown as "col name".
        	    columnNames[idx] = rsMetaData.getColumnName(idx+1).replace('_', ' ');
        	    idx++;
        	}
        	// The old model stays on screen until setModel below, so the table never shows a
        	// partly filled model.
        	tableModel = new ReadOnlyTableModel(this, null);
        	tableModel.setColumnIdentifiers(columnNames);
        	while(rs.next()) {
        	    int colIdx = 0;
        	    for(; colIdx < columnCount; colIdx++) {
        	        String value = rs.getString(colIdx + 1);
        	        if(value != null) {
        	            value = value.trim();
        	        }
        	        if(colIdx == 0) {
        	            value = translateColumn(value);
        	        }
        	        rowValues[colIdx] = value;
        	    }
        	    tableModel.addRow(rowValues);
        	}
        	rs.close();
        	table.setModel(tableModel);
        	// Widths are fitted after the new model is installed, so they match the new data.
        	NodeUtils.fitColumnWidths(table);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    public void setTabActive() {
        tabActive = true;
        loadData();
    }
    
    /**
     * Nothing is released here.
     */
    public void close() {
    }
    
    public String getTabTitle() {
        return encodedStrings[1];
    }
    
    public void setTETableMetaData(TETableMetaData tableMetaData) {
        this.tableMetaData = tableMetaData;
        if(tabActive) {
            loadData();
        }
    }
    
    public JComponent getJComponent() {
        return this;
    }
    
    void onShown(ComponentEvent e) {
        this.tabActive = true;
    }
    
    void onHidden(ComponentEvent e) {
        this.tabActive = false;
    }


    // First stage of decoding the obfuscated string constants
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length != 1) {
            return chars;
        }
        // Only a string of exactly one char is changed, by XOR with 107, and strings of any other
        // length pass through as they are.
        chars[0] = (char)((int)chars[0] ^ 107);
        return chars;
    }

    // Second stage: XOR each char with a repeating five-value key
    private static String fromXorChars(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            // The key value depends on i % 5. For example, i = 7 gives 7 % 5 = 2 and so XOR 55,
            // and i = 9 gives 4 and so XOR 107.
            chars[i] = (char)((int)chars[i] ^ (i % 5 == 0 ? 102 : (i % 5 == 1 ? 65 : (i % 5 == 2 ? 55 : (i % 5 == 3 ? 13 : 107)))));
        }
        return new String(chars).intern();
    }

    /**
     * The entries are used by index: 0 is the layout constraint, 1 the tab title, 2 the
     * accessor-map property key, 3 the SQL text and 4 the action-key prefix.
     */
    private static String[] encodedStrings = new String[]{fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars(""))};
}
