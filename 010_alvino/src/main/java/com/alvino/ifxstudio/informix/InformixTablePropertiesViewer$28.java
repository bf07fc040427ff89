/*
 * A list cell renderer for index entries. TEIndex values show the text from getName, and any other
 * value keeps the text the default renderer produced.
 */
package com.alvino.ifxstudio.informix;

import com.alvino.ifxstudio.api.tableeditor.TEIndex;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

class InformixTablePropertiesViewer$28 extends DefaultListCellRenderer{

  private final InformixTablePropertiesViewer viewer;
  

  InformixTablePropertiesViewer$28(InformixTablePropertiesViewer viewer) {
    this.viewer = viewer;
  }


public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
  
  // The superclass sets colours, font and border for the selection and focus state, and it returns
  // the same label for every cell.
  JLabel label = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

  if (value instanceof TEIndex) {
    label.setText(((TEIndex)value).getName());
  }
  
  return label;
}

}
