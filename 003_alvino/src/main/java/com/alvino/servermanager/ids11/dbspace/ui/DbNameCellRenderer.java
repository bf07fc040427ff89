/*
 * Shows list entries that are DbSpaceInfo objects by their display name and passes any other value
 * through unchanged. DefaultListCellRenderer does the rest of the rendering.
 */
package com.alvino.servermanager.ids11.dbspace.ui;

import com.alvino.servermanager.ids11.dbspace.DbSpaceInfo;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class DbNameCellRenderer extends DefaultListCellRenderer
{
  private DbNameCellRenderer() {
    super();
  }

  /* (non-Javadoc)
   * @see javax.swing.DefaultListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
   */
  public Component getListCellRendererComponent(final JList list,
      final Object value,
      final int index,
      final boolean isSelected,
      final boolean cellHasFocus)
  {
    final Object val = value;
    Object dispVal;
    // Null values and values that are not DbSpaceInfo go to the default rendering as they are.
    if( val instanceof DbSpaceInfo ) {
      dispVal = ((DbSpaceInfo) val).getDisplayName();
    }
    else {
      dispVal = val;
    }
    return super.getListCellRendererComponent( list,
        dispVal,
        index,
        isSelected,
        cellHasFocus );
  }

  /**
   * The only non-private constructor. It requires an AccessTag, which it does not use, so
   * instances can only be made where one is at hand.
   */
  DbNameCellRenderer(final AccessTag tag) {
    this();
  }
}
