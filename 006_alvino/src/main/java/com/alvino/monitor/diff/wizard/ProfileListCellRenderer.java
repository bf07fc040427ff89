/*
 * Renders a LoginProfile in a list by its profile name and any other value as it is. Null is shown
 * as an empty string, and the default label rendering handles colours and focus.
 */
package com.alvino.monitor.diff.wizard;

import com.alvino.ifxstudio.api.db.LoginProfile;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class ProfileListCellRenderer extends DefaultListCellRenderer
{
  public ProfileListCellRenderer()
  {
  }
  
  public Component getListCellRendererComponent(JList list, Object value, int index,
                  boolean isSelected, boolean cellHasFocus)
  {
    
    if(value instanceof LoginProfile)
      return super.getListCellRendererComponent(list, ((LoginProfile)value).getProfileName(), index, isSelected, cellHasFocus);
    Object o = value;
    if(o == null)
      o = "";
    return super.getListCellRendererComponent(list, o, index, isSelected, cellHasFocus);
  }
}
