/*
 * Renders list entries through a stock DefaultListCellRenderer, which supplies colors, font and
 * border, then replaces only the label text. A TEColumn shows its name, a null entry shows the
 * emptyText of the owner reached through the ColumnTypeCellEditor, and anything else shows its
 * toString.
 */
package com.alvino.ifxstudio.tableeditor.ui;

import com.alvino.ifxstudio.api.tableeditor.TEColumn;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * 实现TEColumn在列表中的显示,这里实现的列表可能显示TEColumn和String两种可能
 */
class ColumnListCellRenderer implements ListCellRenderer{

   protected DefaultListCellRenderer renderer;

   private final ColumnTypeCellEditor columnModel;

   ColumnListCellRenderer(ColumnTypeCellEditor _columnModel){
      columnModel = _columnModel;
      renderer = new DefaultListCellRenderer();
   }

   public Component getListCellRendererComponent(JList list, Object value,
         int index, boolean isSelected, boolean cellHasFocus){
      JLabel label = null;
      // The cast holds because DefaultListCellRenderer is itself a JLabel and returns itself.
      label = (JLabel)renderer.getListCellRendererComponent(list, value, index,
            isSelected, cellHasFocus);
      if(value instanceof TEColumn){
         label.setText( ( (TEColumn)value).getName());
      }
      else
         if(value == null){
            label.setText(ColumnTypeCellEditor.getOwner(columnModel).emptyText);
         }
         else{
            label.setText(value.toString());
         }
      return label;
   }

}
