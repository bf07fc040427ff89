/*
 * A list cell renderer that keeps the default colours, font and focus border. For DatabaseObject
 * values it replaces the default text with the object's name and shows the object's icon at index
 * 0.
 */
package com.alvino.ifxstudio.informix;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

class InformixTablePropertiesViewer$24 extends DefaultListCellRenderer{

  private final InformixTablePropertiesViewer viewer;
  

  InformixTablePropertiesViewer$24(InformixTablePropertiesViewer viewer) {
    this.viewer = viewer;
  }


public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
  
  JLabel label = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
  
  // Any other value keeps what the default renderer set: its toString text, or an empty text for
  // null, with no icon unless the value is itself an Icon.
  if (value instanceof DatabaseObject) {
    label.setText(((DatabaseObject)value).getName());
    label.setIcon(((DatabaseObject)value).getIcon(0));
  }
  
  return label;
}

}
