package com.alvino.ifxstudio.util;

import com.alvino.ifxstudio.GUIDefaults;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class UITool {
  public static int calculatePreferedSizeForColumn(JTable table, int columnIndex) {
    return calculatePreferedSizeForColumn(table, columnIndex, true);
  }

  /**
   * Calculates the prefered size for a specified column
   * on a JTable component.
   * @param table the table
   * @param columnIndex the index of the column
   * @param includeHeader whether the header width is taken into account
   * @return the prefered width of the column
   */
	//Estimate column widths by checking the width of data in each cell
  public static int calculatePreferedSizeForColumn(JTable table, int columnIndex, boolean includeHeader) {
    int lastRow = table.getModel().getRowCount();
    TableCellRenderer r = table.getColumnModel().getColumn(columnIndex).getCellRenderer();
    if (r == null) {
      r = table.getDefaultRenderer(table.getColumnClass(columnIndex));
    }
    int newColumnWidth = 0;
    float fontScaleFactor = GUIDefaults.getFontScaleFactor();
    if(includeHeader){
      JTableHeader header = table.getTableHeader();
      if(header != null){
        if(fontScaleFactor>1)
          newColumnWidth = (int)(header.getColumnModel().getColumn(columnIndex).getPreferredWidth() * fontScaleFactor)+20;
        else
          newColumnWidth = header.getColumnModel().getColumn(columnIndex).getPreferredWidth()+20;
      }
    }
    for (int y = 0; y < lastRow; y++) {
      Object val = table.getModel().getValueAt(y, columnIndex);
      Component comp = r.getTableCellRendererComponent(table, val, true, true, y, columnIndex);
      newColumnWidth = Math.max(comp.getPreferredSize().width + 10, newColumnWidth);
    }
    return newColumnWidth;
  }
  
   public static void calculateColumnsPreferedWidths(JTable table, int [] minimumWidths) {
      TableColumnModel columnModel  = table.getColumnModel();
      int n = columnModel.getColumnCount();
      for(int i=0; i<n; i++){
          int na = calculatePreferedSizeForColumn(table, i);
          if(minimumWidths != null && minimumWidths.length>i)
            na = Math.max(minimumWidths[i], na);
          columnModel.getColumn(i).setWidth(na);
          columnModel.getColumn(i).setPreferredWidth(na);
      }        
  }
  
  public static void calculateColumnsPreferedWidths(JTable table) {
    calculateColumnsPreferedWidths(table, null);
  }
  
}
