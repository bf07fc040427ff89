/*
 * Label renderer for list entries. A DefaultListCellRenderer builds the label, then the text is
 * replaced by the TEColumn name or, for other values, by toString. The background is then set from
 * the list's selection color or its normal color.
 */
package com.alvino.ifxstudio.tableeditor.ui;

import com.alvino.ifxstudio.api.tableeditor.TEColumn;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * implements the details for each of the column when shown in a list
 * 用于ColumnOrderDialog编辑各个列的顺序的渲染器
 */
class ColumnValueRenderer implements ListCellRenderer{

   protected DefaultListCellRenderer renderer;

   private final ColumnOrderDialog columnModel;

   ColumnValueRenderer(ColumnOrderDialog _columnModel){
      columnModel = _columnModel;
      renderer = new DefaultListCellRenderer();
   }

   public Component getListCellRendererComponent(JList list, Object value,
         int index, boolean isSelected, boolean cellHasFocus){
      JLabel label = null;
      label = (JLabel)renderer.getListCellRendererComponent(list, value, index,
            isSelected, cellHasFocus);
      if(value instanceof TEColumn){
         label.setText( ( (TEColumn)value).getName());
      }
      else{
         label.setText(value.toString());
      }
      // The background is set on every call because DefaultListCellRenderer hands back the same
      // label for every row, so a color set for one row would otherwise carry over to the next.
      if(isSelected){
         label.setBackground(list.getSelectionBackground());
      }
      else{
         label.setBackground(list.getBackground());
      }
      return label;
   }

}
