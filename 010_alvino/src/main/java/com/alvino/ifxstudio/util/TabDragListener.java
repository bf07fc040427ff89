/*
 * Starts a tab drag on a mouse-drag event over a StudioDocument tab by recording the tab index and
 * setting the dragging flag on the shared TabbedPaneFactory, which TabDragReleaseListener later
 * reads and resets. While a drag is in progress, further drag events return at once.
 */
package com.alvino.ifxstudio.util;

import com.alvino.ifxstudio.api.workspace.StudioDocument;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class TabDragListener extends MouseMotionAdapter
{
  private final TabbedPaneFactory owner;
  
  TabDragListener(TabbedPaneFactory owner)
  {
    this.owner = owner;
  }

  @Override
  public void mouseDragged(MouseEvent mec)
  {
    int tabNdx = -1;
    
    boolean dragging = this.owner.isDragging();
    
    if(dragging)
    {
      return;
    }
    
    tabNdx = this.owner.tabbedPane.getUI().tabForCoordinate(this.owner.tabbedPane,mec.getX(),mec.getY());
    
    if(tabNdx<0)
      return;
    
    if(!(this.owner.tabbedPane.getComponentAt(tabNdx) instanceof StudioDocument))
    {
      return;
    }
    
    if(!(tabNdx>=0))
    {
      return;
    }
    
    this.owner.setDragIndex(tabNdx);
    this.owner.setDragging(true);
    
    // Tab 0 is still marked as dragging but keeps the default cursor, and the release listener
    // never moves tab 0 because it requires an index above 0.
    if(!(this.owner.getDragIndex() > 0))
    {
      return;
    }
    
    this.owner.tabbedPane.setCursor(new Cursor(Cursor.HAND_CURSOR));
  }
}
